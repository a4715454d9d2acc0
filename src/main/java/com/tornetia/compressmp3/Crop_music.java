/*
 * Lets the user mark a start and an end point in an audio file by playing it, then cuts that range
 * into an MP3 with the LoadJNI loader on a background thread. onCreate loads the file into a
 * MediaPlayer, works out the free-cut allowance for unsubscribed users, looks for a removable
 * storage path and wires up the buttons. The play, rewind and forward handlers, together with the
 * 100 ms progressUpdater, move the markers and fill startTimeText, endTimeText and
 * progressTimeText. The cut button's name dialog builds the ffmpeg argument list and calls
 * startCutting. startCutting starts one thread running runTranscoding and one polling a
 * ProgressTracker, and both report back through progressHandler, the progress dialog and a
 * notification.
 */
package com.tornetia.compressmp3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.netcompss.loader.LoadJNI;

import app.helpers.AppHelpers;
import app.compressor.handlers.CropCancelListener;
import app.compressor.handlers.CropCallback;
import app.compressor.handlers.CropDismissListener;
import app.compressor.handlers.CropResultTask;
import app.compressor.handlers.CropRetryListener;
import d.d.b.a.g.h.nj;
import app.ffmpeg.progress.ProgressTracker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Playback, marker and job state live in public fields, which the helper listener and task classes
 * that receive this activity can reach, such as CropResultTask and the dialog listeners.
 */
@SuppressLint("NewApi")
public class Crop_music extends Activity {


	/**
	 * runTranscoding creates a new instance for each cut, and the cancel path in progressHandler
	 * uses whichever instance was set last.
	 */
	public LoadJNI ffmpegLoader;

	/**
	 * Argument vector for the native run, copied from ffmpegArgs in the cut dialog; its first
	 * element is the literal "ffmpeg".
	 */
	public String[] ffmpegArgsArray;
	/**
	 * The cut dialog's OK handler creates this before calling startCutting, which configures and
	 * shows it; it stays null until the first cut, and progressHandler checks for that.
	 */
	public ProgressDialog progressDialog;
	public NotificationManager notificationManager;
	public NotificationCompat.Builder notificationBuilder;
	/**
	 * Positions and lengths in milliseconds, held as doubles: currentPosition is the playhead,
	 * totalDuration the track length, and playLimit the point where progressUpdater pauses
	 * playback.
	 */
	public double currentPosition = 0, totalDuration = 0,playLimit;
	/**
	 * Handler on the UI thread that schedules progressUpdater every 100 ms.
	 */
	public Handler handler = new Handler();
	public Animation blinkAnimation;
	public TextView textViewStart, textViewStop,songNameText;
	public TextView songDurationText, cropSizeText,cutButtonMessage;
	/**
	 * Cut markers in ms; progressUpdater moves whichever one the checked radio button selects.
	 */
	public double startPosition, endPosition; 
	public SeekBar seekBar;
	public RadioButton rbtnStart, rbtnStop ;
	public MediaPlayer mediaPlayer;
	/**
	 * Timestamps in HH:MM:SS.mmm form that become the ffmpeg -ss and -to arguments; rewind sets
	 * both.
	 */
	public String startTimeText, endTimeText;
	public String durationText;

	public LinearLayout messageLayout;
	public TextView messageText;
	/**
	 * workFolder is the app files directory with a trailing slash and logPath is vk.log inside it,
	 * both set at the end of onCreate; defaultOutputDir is the internal AudioCutter folder and
	 * outputDir the current target, which the SD-card choices overwrite.
	 */
	public String workFolder = null;
	public String defaultOutputDir = null;
	public String outputDir = null;
	public String logPath = null;
	/**
	 * Expected length of the cut, passed to the ProgressTracker on every tick of the progress
	 * thread.
	 */
	public String progressTimeText;

	/**
	 * Detected removable paths joined with commas, or the "NO SD Card" sentinel text when none
	 * survive the filters.
	 */
	public String sdcardPath = "";
	public String[] storagePaths ;
	public CheckBox sdcardCheckBox;
	/**
	 * App-specific files folder on the SD card, filled in by the checkbox and cut handlers.
	 */
	public String sdcardFilesDir="" ;
	public String outputFileName,outputLabel,durationExtra = "";
	public File inputFile;

	/**
	 * Size of the input file, read once and compared against free space before a cut.
	 */
	public long fileSizeBytes;
	public ArrayList<String> ffmpegArgs = new ArrayList<String>() ;
	/**
	 * True once rewind has fixed a cut range; play then replays only that range, and forward
	 * clears it.
	 */
	public boolean hasCutRange = false;
	public TextView subscribedText;
	/**
	 * remainingFreeCuts is the smaller of savedCount, from the counter file, and prefCount, from
	 * the preferences.
	 */
	public int remainingFreeCuts,prefCount,savedCount;
	/**
	 * Starting allowance written into a newly created counter file.
	 */
	public int freeTrialLimit = 25;
	/**
	 * Null until an interstitial loads and again after a failed load; startCutting shows it only
	 * when it is set.
	 */
	public InterstitialAd interstitialAd; 
	public AdRequest adRequest;
	public String fontsPath = null;
	public SharedPreferences prefs = null;
	public Boolean  isSubscribed = false;

	/* The interstitial load callback; its outer is this screen */
	public abstract class AdLoadCallback extends InterstitialAdLoadCallback {
		/**
		 * Gives the callback object, which the load handler in onCreate passes to CropCallback, a
		 * way back to this activity.
		 */
		public final Crop_music outer = Crop_music.this;
	}

	/**
	 * Created on the UI thread, so messages are handled there. Message 0 comes from the worker
	 * when runTranscoding returns, and -1 comes from the Cancel button; both dismiss the progress
	 * dialog.
	 */
	@SuppressLint("HandlerLeak")
	public Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("ffmpeg4android", "Handler got message");
			// A message that arrives before any cut has created the dialog is ignored.
			if (progressDialog == null) {
				return;
			}
			progressDialog.dismiss();
			if (msg.what == -1) {
				Log.i("ffmpeg4android", "Got cancel message, calling fexit");
				// Stops only the running ffmpeg.
				ffmpegLoader.a(getApplicationContext());
			}
		}
	};

	/**
	 * Runs on the worker thread started by startCutting, so it blocks for the whole native run. It
	 * calls nj.k on the log path, takes a partial wake lock, and passes the argument array, work
	 * folder and context to a new loader's c method. It then reads the log through nj.z and hands
	 * it to CropResultTask on the UI thread.
	 */
	public static void runTranscoding(Crop_music activity) {
		Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");

		nj.k(activity.logPath);
		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = AppHelpers.acquireWakeLock(pm, PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK", "ffmpeg4android", "Acquire wake lock");

		activity.ffmpegLoader = new LoadJNI();
		try {
			// Catching Throwable lets both errors and exceptions from the run still reach the lock
			// release and the result step below.
			activity.ffmpegLoader.c(activity.ffmpegArgsArray, activity.workFolder, activity.getApplicationContext());
			Log.i("ffmpeg4android", "vk.run finished.");
			nj.f(activity.logPath, activity.defaultOutputDir);
		} 
		catch (Throwable e) {
			Log.e("ffmpeg4android", "vk run exeption.", e);
		} 
		finally {
			// finally frees the lock whether the run ended normally or threw; the isHeld test
			// keeps it from being released twice.
			if (wl.isHeld()) {
				wl.release();
				Log.i("ffmpeg4android", "Wake lock released");
			} 
			else {
				Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
			}
		}
		String ffmpegLog = nj.z(activity.logPath);
		// The result task touches the UI, so it is posted to the main thread rather than run here.
		activity.runOnUiThread(new CropResultTask(activity,ffmpegLog));

	}
	/**
	 * Needs progressDialog created and ffmpegArgsArray, logPath and progressTimeText set, as the
	 * cut dialog does before calling it. It shows the dialog, prepares a notification, shows a
	 * loaded interstitial, then starts the transcoding worker and a separate progress poller, and
	 * returns at once.
	 */
	public void startCutting()
	{
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("Audio Cut in Progress...");
		progressDialog.setMessage("Press Cancel button to Stop");
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		// The dialog closes only through its Cancel button or through progressHandler.
		progressDialog.setCancelable(false);

		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Message -1 makes progressHandler stop the native run.
				progressHandler.sendEmptyMessage(-1);
				progressDialog.dismiss();
			}
		});

		progressDialog.show();

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The progress thread shares this builder and manager and posts every update under id
		// 3318, so each update replaces the previous notification.
		notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), null);
		Intent notificationIntent = new Intent(getApplicationContext(), Crop_music.class);

		// The current time cast to int is the request code, so each cut gets its own
		// PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), notificationIntent, 0);

		notificationBuilder.setContentTitle("Audio Cutter");
		notificationBuilder.setContentText("Audio Cutting in progress");
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		notificationBuilder.setContentIntent(contentIntent);

		if (interstitialAd != null) 
		{
			interstitialAd.show( Crop_music.this);
		}

		// start thread for transcoding
		Thread workerThread = new Thread() {
			@Override
			public void run() {

				Log.d("ffmpeg4android", "Worker started");
				try{
					runTranscoding(Crop_music.this);
					// Sent only when runTranscoding returns without throwing; progressHandler then
					// dismisses the dialog.
					progressHandler.sendEmptyMessage(0);

				} catch (Exception e) {
					Log.e("threadmessage", String.valueOf(e.getMessage()));    
				}
			}
		};
		workerThread.start();
		// Start lengthy operation in a background thread to update the progress
		// notification with progress.

		Thread progressUpdateThread = new Thread() {
			// Built once per cut on the native log path, and reset when the cut reaches 100.
			ProgressTracker progressCounter = new ProgressTracker(logPath);

			@SuppressLint("NewApi")
			@Override
			public void run() {

				Log.d("ffmpeg4android", "Progress update started");
				try{
					// The loop ends only on a reading of 100 or more, or when an exception such as
					// an interrupted sleep escapes to the outer catch.
					do {
						Thread.sleep(100);
						int progress = progressCounter.getProgress(progressTimeText);
						// This branch is entered only for 0 or for 100 and up, so the inner test
						// passes only for 100 and up. For example, 0 continues without touching
						// the dialog, 57 falls through to the updates below, and 100 finishes.
						if (progress == 0 || progress >= 100) {
							if (progress >= 99) {
								Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
								progressCounter.reset();

								// fill the notification with last message and exit
								notificationBuilder.setContentText("Audio Cutting Complete");
								notificationBuilder.setProgress(0, 0, false); // 0,0,false cancels the progress bar in notification

								try {
									// Uses the same id as the running updates, so the finished
									// text replaces the progress notification.
									notificationManager.notify(3318, notificationBuilder.build());
								} catch (Exception e) {
									Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
								}

								break;
							}
							else 
							{
								continue;
							}
						}
						// Values from 1 to 99 reach this point and drive both the dialog bar and
						// the notification bar on a 0 to 100 scale.
						progressDialog.setProgress(progress);

						// update notification
						notificationBuilder.setProgress(100, progress, false);
						Log.i("ffmpeg4android", "setting progress notification: " + progress);
						try {
							notificationManager.notify(3318, notificationBuilder.build());
						} catch (Exception e) {
							Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
						}

					} while (true);

				}
				catch (Exception e) {
					Log.e("threadmessage", String.valueOf(e.getMessage()));     
				}

			}
		};

		progressUpdateThread.start();
	}

	/**
	 * Sets up the screen in a fixed order: views, the free-cut allowance, ads, the input file and
	 * player, the transport and marker handlers, storage detection, the cut and SD-card handlers,
	 * and last the work folder and log path. The player must be prepared before totalDuration and
	 * the seek bar range are read.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_music);

		blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animate);

		messageLayout = (LinearLayout) findViewById(R.id.Cut_messages);
		messageText = (TextView) findViewById(R.id.Cut_msg_desc);

		ImageButton closeImage = (ImageButton) findViewById(R.id.Cut_msg_close1);
		closeImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				messageLayout.setVisibility(View.GONE);
				messageText.setText("Hi..!! Welcome");
			}
		});
		// Reset before the promo block, so a subscribed user keeps all three at 0.
		remainingFreeCuts = 0;
		savedCount = 0;
		prefCount = 0;

		//promo -----------------

		prefs =  getSharedPreferences("mypref", MODE_PRIVATE);
		subscribedText = (TextView) findViewById(R.id.Subscribedtxt);
		// Only the exact stored value "subscribed" marks a subscriber; any other value, or a
		// missing key, leaves isSubscribed false.
		if(prefs.contains("subscribedKey"))
		{
			String subs = prefs.getString("subscribedKey", "s");
			if(subs.equals("subscribed"))
			{
				isSubscribed = true;
				subscribedText.setVisibility(View.VISIBLE);
				subscribedText=(TextView)findViewById(R.id.Subscribedtxt);
				Toast.makeText(this, "subscribed", Toast.LENGTH_LONG).show();
			}
		}

		if(!isSubscribed)
		{
			// the free-cut count is kept in a file and in the preferences; the smaller one counts
			fontsPath = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/.android/.fonts/");
			// When nj.d(fontsPath) is false, nj.j is called and savedCount keeps its 0 for this
			// launch; otherwise the counter file is read, or created if missing.
			if(!nj.d(fontsPath))
			{
				nj.j(fontsPath);
			}
			else 
			{
				File buyproFile = new File(AppHelpers.buildExternalPath(new StringBuilder(), "/.android/.fonts/wolf.txt"));

				if (buyproFile.exists())
				{
					BufferedReader buffReader = null;
					try {
						FileReader inFile = new FileReader(buyproFile.getAbsoluteFile());
						buffReader = new BufferedReader(inFile);
						// The first line must be a decimal integer; an empty file or a bad line
						// leaves savedCount at 0, and the error is only printed.
						savedCount = Integer.parseInt(buffReader.readLine());
						buffReader.close();
					} 
					catch (FileNotFoundException e) {
						e.printStackTrace();
					} 
					catch (NumberFormatException e) {
						e.printStackTrace();
					} 
					catch (IOException e) {
						e.printStackTrace();
					}

				}
				else 
				{
					try {
						// A missing file is created holding the full allowance, for example 25 on
						// a first run.
						buyproFile.createNewFile();

						FileWriter fw = new FileWriter(buyproFile.getAbsoluteFile());
						BufferedWriter bw = new BufferedWriter(fw);
						savedCount = freeTrialLimit;
						bw.write(String.valueOf(savedCount));
						bw.close();
					} catch (IOException e) {
						e.printStackTrace(); 
					}

				}
			}

			// If the preferences lack the count, they are seeded from savedCount, so on a first
			// run both stores agree.
			if(prefs.contains("nameKey"))
			{
				prefCount= prefs.getInt("nameKey", 0);
			}
			else
			{
				SharedPreferences.Editor ed = prefs.edit();
				prefCount = savedCount;
				ed.putInt("nameKey", prefCount);
				ed.commit();
			}



			// Takes the smaller count: a file value of 25 with 20 in the preferences gives 20, and
			// 10 with 18 gives 10.
			if (savedCount <= prefCount)
			{
				remainingFreeCuts = savedCount;
			}
			else
			{

				remainingFreeCuts = prefCount;
			}

			subscribedText.setText(getString(R.string.total_filecount)+getString(R.string.left_str)+"="+String.valueOf(remainingFreeCuts));
			subscribedText.setVisibility(View.VISIBLE);	 

			messageText.setText(getString(R.string.total_filecount_is));
			messageLayout.setVisibility(View.VISIBLE);
			messageLayout.setFocusable(true);
			messageLayout.startAnimation(blinkAnimation);
		}
		//end promo --------------

		sdcardCheckBox = (CheckBox) findViewById(R.id.Cut_checkBox_sdcard);

		// Hidden until storage detection below decides; detection makes it visible in both
		// outcomes.
		sdcardCheckBox.setVisibility(View.GONE);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequest = adRequestBuilder.build();
		// The load is asynchronous, so interstitialAd stays null until onAdLoaded runs, and a cut
		// started earlier shows no interstitial.
		InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new AdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				interstitialAd = null;
			}

			@Override
			public void onAdLoaded(InterstitialAd loadedAd) {
				interstitialAd = loadedAd;
				// this refers to the AdLoadCallback here, so CropCallback can reach the activity
				// through its outer field.
				interstitialAd.setFullScreenContentCallback( new CropCallback(this));
			}
		});

		AdView mAdView = (AdView) findViewById(R.id.adViewCut);
		adRequest = new AdRequest.Builder().build();
		// A separate banner request loads the AdView in the layout.
		mAdView.loadAd(adRequest);

		textViewStart = (TextView) findViewById(R.id.start_time);
		textViewStop = (TextView) findViewById(R.id.End_time);
		cropSizeText = (TextView) findViewById(R.id.cropSize);
		rbtnStart = (RadioButton) findViewById(R.id.checkBox1);
		rbtnStop = (RadioButton) findViewById(R.id.checkBox2);
		cutButtonMessage = (TextView) findViewById(R.id.cut_btn_msg1);
		ImageButton helpCloseButton = (ImageButton) findViewById(R.id.Cut_front_close);
		ImageButton helpCloseButton2 = (ImageButton) findViewById(R.id.Cut_sdcard_close);

		helpCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout normalLayout = (LinearLayout) findViewById(R.id.Cut_linearLayout1);
				LinearLayout helpLayout = (LinearLayout)findViewById(R.id.Cut_front);
				normalLayout.setVisibility(View.VISIBLE);	
				helpLayout.setVisibility(View.GONE);	

			}
		});	

		helpCloseButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout sdDialog = (LinearLayout) findViewById(R.id.Cut_sd_card_help);
				LinearLayout normalLayout= (LinearLayout) findViewById(R.id.Cut_linearLayout1);
				sdDialog.setVisibility(View.GONE);	
				normalLayout.setVisibility(View.VISIBLE);	

			}
		});	



		// Start is preselected, so the first playback moves the start marker.
		rbtnStart.setChecked(true);

		Bundle extras = getIntent().getExtras();
		// The extras must be present and Newfilepath_crop non-null, or the File constructor
		// throws; the duration extra is read only if the player reports 0.
		String inFileName = extras.getString("Newfilepath_crop");
		durationExtra = (extras.getString("Newfilepath_crop_dur"));
		inputFile = new File(inFileName);
		// nj.y is applied to the path, and a result containing "flac" shows a warning that the cut
		// will take longer.
		if (inputFile.isFile() && nj.y(inputFile.toString()).contains("flac"))
		{
			messageText.setText(".flac file may take some time while in Crop Process");
			messageLayout.setVisibility(View.VISIBLE);
			messageLayout.setFocusable(true);
			messageLayout.startAnimation(blinkAnimation);
		}


		String filePath = inputFile.getPath().toString();
		fileSizeBytes = inputFile.length();
		String fileName = inputFile.getName();

		Uri orig = Uri.parse(filePath); 
		songNameText=(TextView)findViewById(R.id.songName);

		// initialize the media player
		mediaPlayer = new MediaPlayer();

		try {
			mediaPlayer.setDataSource(getApplicationContext(), orig);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A file the player cannot open or decode closes the screen here, also when setDataSource
		// failed above, since prepare() then throws IllegalStateException.
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException | IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Something went wrong please try again", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// The initial start marker comes from the position read after this seek.
		mediaPlayer.seekTo(0);

		currentPosition = mediaPlayer.getCurrentPosition();
		totalDuration = mediaPlayer.getDuration(); 

		// Only an exact 0 from the player triggers the fallback. The extra must then be a number
		// of milliseconds, or parseDouble throws.
		if(totalDuration==0.0){
			totalDuration = Double.parseDouble(durationExtra);
		}
		songDurationText = (TextView) findViewById(R.id.songDuration);

		seekBar=(SeekBar)findViewById(R.id.seekBar);

		songNameText.setText(fileName);
		// The seek bar works directly in milliseconds, so one step equals one ms of audio.
		seekBar.setMax((int) totalDuration);
		seekBar.setClickable(false);
		startPosition= currentPosition;
		endPosition = totalDuration;
		// Before any range is set, the markers span the whole track and playback may run to the
		// end.
		playLimit = endPosition;

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar bar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {


			}

			@Override
			public void onProgressChanged(SeekBar bar, int progress,
					boolean fromUser) {
				// Only user drags move the player; progress that progressUpdater sets arrives with
				// fromUser false and is ignored here.
				if(fromUser ) {
					mediaPlayer.pause();
					mediaPlayer.seekTo(progress);

					currentPosition=mediaPlayer.getCurrentPosition();

				}

			}
		});


		ImageButton playButton = (ImageButton) findViewById(R.id.media_play);
		ImageButton fastforButton = (ImageButton) findViewById(R.id.media_ff);
		// performClick runs whatever click handlers these buttons have, as if the user had tapped
		// play and then fast-forward.
		playButton.performClick();
		fastforButton.performClick();

		rbtnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// progressUpdater keeps ticking while the player is paused, so the newly selected
				// marker takes the position where playback stopped.
				mediaPlayer.pause();
				rbtnStart.setChecked(true);
				rbtnStop.setChecked(false);

			}
		});

		rbtnStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				mediaPlayer.pause();
				rbtnStop.setChecked(true);
				rbtnStart.setChecked(false);


			}
		});

		int duration = (int) totalDuration;

		// Splits milliseconds into fields: 3723456 gives 1 h, 2 min, 3 s and 456 ms, shown as
		// 01:02:03.456.
		int hours = (duration / (3600 * 1000));
		int minutes = (duration - hours * 3600 * 1000) / (60 * 1000);
		int seconds = (duration - hours * 3600 * 1000 - minutes * 60 * 1000) / 1000;
		int millis = duration - hours * 3600 * 1000 - minutes * 60 * 1000- seconds * 1000;

		durationText = String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds,millis);

		textViewStop.setText(durationText);
		// Until rewind runs, the default range is the whole track.
		startTimeText = "00:00:00.000";
		endTimeText=durationText;
		
		// Both start as the internal folder; a detected SD path below may replace outputDir.
		outputDir = defaultOutputDir = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Audios/AudioCutter/");

		ArrayList<String> pathsT = AppHelpers.newEmptyList();
		String[] paths;
		// From Lollipop on, the first removable app-specific external directory is passed to
		// setVisibilityAndSplitPath with "/Android", and the first part is kept; null entries for
		// unavailable volumes are skipped.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			{
				File[] dirs=getExternalFilesDirs(null);
				for (File dir : dirs) {
					if(dir != null && Environment.isExternalStorageRemovable(dir)){
						String absoluteDir = AppHelpers.setVisibilityAndSplitPath(sdcardCheckBox, 0, dir, "/Android")[0];
						pathsT.add(absoluteDir);

						break;
					}
				}
			}
		} 
		else 
		{
				List<String> devList = Arrays.asList("sdcard","sdcard1","ext_card","external_sd","ext_sd","external","extSdCard","externalSdCard");

				// only the first candidate name is checked
				for(String item:devList){
					String parentPath = "/storage/";
					String extendedDataFolder = "/Android/data/com.tornetia.compressmp3/files";
					File root = new File("/storage/", item);
					File[] files = root.listFiles();

					// If /storage/<name> is a writable, non-empty directory, the data folder path
					// is the bare name joined to the app data path; otherwise it is built through
					// listAndConcat under /mnt/.
					if(root.exists() && root.isDirectory() && root.canWrite() && files.length > 0 ){
						File dataFolder = new File(AppHelpers.concat(item, extendedDataFolder));
						if(!dataFolder.exists()){
							dataFolder.mkdirs();
						}

					} else {
						parentPath = "/mnt/";

						File dataFolder = new File(AppHelpers.listAndConcat("/mnt/", item, item, extendedDataFolder));
						if(!dataFolder.exists()){
							dataFolder.mkdirs();
						}
					}

					// The recorded path is parentPath followed by the name, for example
					// /storage/sdcard or /mnt/sdcard.
					String path = AppHelpers.appendTwo(AppHelpers.setCheckBoxVisibility(sdcardCheckBox, 0),parentPath,item);

					pathsT.add(path);
					break;

				}
		}

		// Runs only when neither probe found a path: it asks the shell for vold-backed mounts and
		// keeps the third space-separated field of each output line.
		if(pathsT.isEmpty()){
			String output = "";
			try {
				Process process = new ProcessBuilder()
				.command("sh", "-c", "mount | grep /dev/block/vold")
				.redirectErrorStream(true)
				.start();
				process.waitFor();

				// The output is read after the shell exits, in 1024-byte chunks appended to one
				// string.
				InputStream is = process.getInputStream();
				byte[] buffer = new byte[1024];

				int read;
				while ((read = is.read(buffer)) != -1){
					output = output + new String(buffer, 0, read);
				}

				is.close();

			} catch (Exception e){
				e.printStackTrace();
			}
			if(!output.trim().isEmpty()) {
				String devicePoints[] = output.split("\n");
				for(String voldPath:devicePoints){
					pathsT.add(voldPath.split(" ")[2]);
				}
			}
		}

		// From Marshmallow on, only paths ending in four hex digits, a dash and four more hex
		// digits are kept, for example /storage/1a2b-3c4d. Any other path shows the warning and
		// goes to animateAndRemove, whose result replaces the loop index.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			for(int i = 0; i<pathsT.size(); i++){
				boolean matchCase = pathsT.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}");


				if(!matchCase){
					messageText.setText("might not be extSDcard");
					messageLayout.setVisibility(View.VISIBLE);
					messageLayout.setFocusable(true);
					i = AppHelpers.animateAndRemove(messageLayout, blinkAnimation, i, -1, pathsT, i);

				}

			}
		} else {
			// Earlier versions keep only paths that contain "ext" or "sdcard" in lower case; for
			// any other path, the index returned by animateAndRemove is removed from the list and
			// the loop index is set one below it.
			for(int i = 0; i<pathsT.size(); i++){
				if(!(pathsT.get(i).toLowerCase().contains("ext") || pathsT.get(i).toLowerCase().contains("sdcard"))){
					messageText.setText("might not be extSDcard");
					messageLayout.setVisibility(View.VISIBLE);
					messageLayout.setFocusable(true);
					int removeIndex = AppHelpers.animateAndRemove(messageLayout, blinkAnimation, i, -1, pathsT, i);
					i = removeIndex - 1;
					pathsT.remove(removeIndex);

				}
			}
		}


		paths = new String[pathsT.size()];
		for(int i = 0; i < pathsT.size(); i++){
			paths[i] = pathsT.get(i);
		}

		storagePaths = paths;

		// Arrays.toString with the brackets stripped joins the paths with ", ", so
		// [/storage/1a2b-3c4d] becomes /storage/1a2b-3c4d, and an empty list gives an empty
		// string.
		sdcardPath = Arrays.toString(paths);
		sdcardPath = sdcardPath.replace("[", "");
		sdcardPath = sdcardPath.replace("]", "");
		if(sdcardPath.equals("") || sdcardPath.equals(null) || sdcardPath.equals("[]")){
			sdcardPath = "NO SD Card Mounted / Available";
			sdcardCheckBox.setVisibility(View.VISIBLE);
		} else {
			sdcardCheckBox.setVisibility(View.VISIBLE);
			// With a card detected, the output target starts on it, but the cut dialog still falls
			// back to the internal folder unless the checkbox is ticked.
			outputDir = sdcardPath;
		}

		Log.i("ffmpeg4android", getString(R.string.app_name) + " version: " + nj.D(getApplicationContext()));

		// cut button
		View cutButton = findViewById(R.id.cut);
		cutButton.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {

				// Unsubscribed users with no free cuts are sent to the Buyapp screen, and this
				// screen closes. The message shows the number used as the limit minus the
				// remaining count, for example 25 minus 0 gives 25 of 25.
				if(remainingFreeCuts <= 0 && (!isSubscribed))
				{
					messageText.setText(getString(R.string.ohsnap_u_hv_already_used1)+String.valueOf(freeTrialLimit-remainingFreeCuts)+getString(R.string.ohsnap_u_hv_already_used2)+String.valueOf(freeTrialLimit)+getString(R.string.ohsnap_u_hv_already_used3));
					messageLayout.setVisibility(View.VISIBLE);
					messageLayout.setFocusable(true);
					messageLayout.startAnimation(blinkAnimation);
					Intent intent=new Intent();

					intent.setClass(Crop_music.this, Buyapp.class);
					intent.putExtra("Newfilepath", "buyproversion_crop");
					startActivity(intent);
					finish();
					return;
				}
				AlertDialog.Builder alert = new AlertDialog.Builder( Crop_music.this);


				alert.setTitle("New File Name");  
				alert.setMessage("Enter File Name");  

				final EditText input = new EditText(Crop_music.this);

				input.setInputType(InputType.TYPE_CLASS_TEXT);
				input.setText("NewCutFile");
				alert.setView(input);  

				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int whichButton) {  
						String enteredName = input.getText().toString();  

						// An empty name shows the edit message and starts nothing.
						if(!enteredName.equals("") && !enteredName.equals(null))
						{

							// The extension is added here and removed again below by dropping the
							// last four characters, so "Song" ends up as "Song_<stamp>.mp3".
							outputFileName = AppHelpers.concat(enteredName,".mp3");

							progressDialog = new ProgressDialog( Crop_music.this);

							outputLabel = "[Internal Storage]/AVT/Audios/AudioCutter/";

							//if target is SD card, get the export path
							if (outputDir.contains(sdcardPath) && sdcardCheckBox.isChecked()) {
								if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH){
									outputDir =  AppHelpers.appendTwo(new StringBuilder(), sdcardFilesDir, "/") ;
									outputLabel = "[SDcard]/Android/data/com.tornetia.compressmp3/files/";
								} else {
									File[] dirs=getExternalFilesDirs(null);

									if(dirs != null && dirs.length >= 2){
										File f1=dirs[1];      
										sdcardFilesDir = f1.getAbsolutePath();
										outputDir =  AppHelpers.appendTwo(new StringBuilder(), sdcardFilesDir, "/") ;
										outputLabel = "[SDcard]/Android/data/com.tornetia.compressmp3/files/";
									}
								}


							}
							else {//else default output directory
								// Every other case, including an unticked box, resets the target
								// to the internal AudioCutter folder.
								outputDir = defaultOutputDir;
							}


							String timeStamp = AppHelpers.currentTimeDivided(1000L);
							outputFileName = outputFileName.substring(0,outputFileName.length()-4)+"_"+timeStamp+".mp3";

							String sourcePath = inputFile.getPath().toString();


							// Rebuilt on every cut. The order gives ffmpeg the input, the -ss
							// start and -to end times, MP3 encoding with the volume raised 1.5
							// times, title and album tags, two channels, the mp3 format, and last
							// the output path, outputDir followed by the name.
							ffmpegArgs.clear();
							ffmpegArgs.add("ffmpeg");
							ffmpegArgs.add("-i");
							ffmpegArgs.add(sourcePath);
							ffmpegArgs.add("-ss");			
							ffmpegArgs.add(startTimeText);
							ffmpegArgs.add("-to");
							ffmpegArgs.add(endTimeText);
							ffmpegArgs.add("-codec:a");
							ffmpegArgs.add("libmp3lame");
							ffmpegArgs.add("-filter:a");
							ffmpegArgs.add("volume=1.5");
							ffmpegArgs.add("-metadata");
							AppHelpers.appendToList(AppHelpers.startBuilder("title="),outputFileName, ffmpegArgs);
							ffmpegArgs.add("-metadata");
							ffmpegArgs.add("album=AVTAudioCutter");
							ffmpegArgs.add("-ac");
							ffmpegArgs.add("2");
							ffmpegArgs.add("-f");
							ffmpegArgs.add("mp3");
							AppHelpers.appendToList(new StringBuilder().append(outputDir).append("/"),outputFileName, ffmpegArgs);

							ffmpegArgsArray = new String[ffmpegArgs.size()];
							for (int i=0; i<ffmpegArgs.size(); i++) {
								ffmpegArgsArray[i] = ffmpegArgs.get(i);
							}


							// Free space is measured on the parent of the output folder and
							// compared with the size of the input file.
							File parDir = new File(outputDir).getParentFile();
							long usableSpace = parDir.getUsableSpace();
							String spaceS = nj.o(usableSpace);

							Toast.makeText( Crop_music.this, "Available Space :" + spaceS, Toast.LENGTH_LONG).show();
							// Zero space on a ticked SD card shows the unmounted dialog with
							// CropCancelListener; this check does not return, so the size check
							// below still runs.
							if (sdcardCheckBox.isChecked() && usableSpace <= 0) {

								AlertDialog.Builder dlg = new AlertDialog.Builder( Crop_music.this);
								dlg.setTitle("Need Action");
								dlg.setMessage("SD Card is unmounted or connected to USB ");
								dlg.setPositiveButton("OK", new CropCancelListener( Crop_music.this));
								dlg.show();
							}
							// When space is short, the user chooses through CropRetryListener or
							// CropDismissListener instead of the cut starting; otherwise the cut
							// starts at once.
							if (usableSpace < fileSizeBytes) {
								AlertDialog.Builder dlg = new AlertDialog.Builder( Crop_music.this);
								dlg.setTitle("Need Action");
								dlg.setMessage("Availabe free space might not be sufficient: " + spaceS + "\n\nTranscoding may stop in between");
								dlg.setPositiveButton("OK", new CropRetryListener( Crop_music.this));
								dlg.setNegativeButton("Cancel", new CropDismissListener( Crop_music.this));
								dlg.show();
							}
							else {
								Log.i("ffmpeg4android", "run clicked.");								
								startCutting() ;
							}




						}
						else
						{
							messageText.setText(getString(R.string.edit_file_msg));
							messageLayout.setVisibility(View.VISIBLE);
							messageLayout.setFocusable(true);

							messageLayout.startAnimation(blinkAnimation);

						}
					}  
				});  

				alert.setNegativeButton("Cancel",  
						new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog,  
							int which) {  
						dialog.cancel();
						// Cancel leaves the screen the same way Back does, returning to
						// crop_front.
						onBackPressed();
					}  
				});  

				alert.show();



				// The cut prompt and the bottom layout are hidden as soon as the dialog opens,
				// whatever the user picks.
				cutButtonMessage.setVisibility(View.GONE);
				LinearLayout normalLayout = (LinearLayout) findViewById(R.id.Cut_linearLayout1);
				normalLayout.setVisibility(View.GONE);	

			}


		});
		sdcardCheckBox.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {

				// The sentinel text means no card was found, so the tick is undone and the
				// internal path is shown.
				if(sdcardPath.contains("NO SD Card Mounted / Available")){
					messageText.setText("NO SD Card Mounted / Available"+"\n\nStorage Path:\n[internal_storage]/AVT/Audios/AudioCutter/");
					messageLayout.setVisibility(View.VISIBLE);
					messageLayout.setFocusable(true);
					messageLayout.startAnimation(blinkAnimation);
					sdcardCheckBox.setChecked(false);
				} else if(!sdcardCheckBox.isChecked()){
					outputDir = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Audios/AudioCutter/");
					messageText.setText("Storage Path:\n[internal_storage]/AVT/Audios/AudioCutter/");
					messageLayout.setVisibility(View.VISIBLE);
					messageLayout.setFocusable(true);
					messageLayout.startAnimation(blinkAnimation);
				} else {

					// The SD files folder is worked out only while outputDir still points at the
					// detected card path. Before Lollipop it is built under the card and created
					// if missing; later it is the second external files directory.
					if (outputDir.contains(sdcardPath)) { 
						if(Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP){
							sdcardFilesDir = AppHelpers.appendTwo(new StringBuilder(), sdcardPath, "/Android/data/com.tornetia.compressmp3/files");
							File dataFolder = new File(sdcardFilesDir);
							if(!dataFolder.exists()){
								dataFolder.mkdirs();
							}
							sdcardCheckBox.setVisibility(View.VISIBLE);
						} else {
							File[] dirs=getExternalFilesDirs(null);

							if(dirs != null && dirs.length >= 2){
								File f1=dirs[1];      
								sdcardFilesDir = f1.getAbsolutePath();
								sdcardCheckBox.setVisibility(View.VISIBLE);
							}
						}

					}
					AlertDialog.Builder dlgAlert = new AlertDialog.Builder( Crop_music.this);
					dlgAlert.setTitle("Important Message");
					dlgAlert.setMessage("Please be sure to have sufficient free space in sdcard.\n\nYour files will be stored in \n\n"+"\"[SDcard]/Android/data/com.tornetia.compressmp3folder/files/\" "+"\n\nDo not un-install this app before copying compressed file/files.\nFor more information check \"Menu\" on Right-top. ");					

					dlgAlert.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							messageText.setText("Storage Path:\n[SDcard]/Android/data/com.tornetia.compressmp3folder/files/");
							messageLayout.setVisibility(View.VISIBLE);
							messageLayout.setFocusable(true);
							messageLayout.startAnimation(blinkAnimation);

						}
					});
					// Cancel undoes the tick and returns the output to the internal folder.
					dlgAlert.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							outputDir = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Audios/AudioCutter/");
							messageText.setText("Storage Path:\n[internal_storage]/AVT/Audios/AudioCutter/");
							messageLayout.setVisibility(View.VISIBLE);
							messageLayout.setFocusable(true);
							messageLayout.startAnimation(blinkAnimation);
							sdcardCheckBox.setChecked(false);


							dialog.cancel();
						} 

					});

					dlgAlert.show();

				}
			}

		});

		// Set last in onCreate; the native run and the progress polling read these values when a
		// cut starts.
		workFolder = getApplicationContext().getFilesDir()+"/";
		Log.i("ffmpeg4android", "workFolder (license and logs location) path: " + workFolder);

		logPath = AppHelpers.appendTwo(new StringBuilder(), workFolder, "vk.log");
		AppHelpers.appendAndLog(AppHelpers.startBuilder("vk log (native log) path: "), logPath, "ffmpeg4android");

		if(!nj.d(defaultOutputDir)){
			nj.j(defaultOutputDir);
		}
	}
	/**
	 * Resets the markers to the whole track, hides the cut button and clears hasCutRange, so
	 * rewind must run again before a cut. It sets endTimeText to zero, and only rewind restores a
	 * real end time.
	 */
	public void forward(View v) {

		mediaPlayer.pause();
		View cutButton = findViewById(R.id.cut);
		cutButton.setVisibility(View.GONE);
		cutButtonMessage.setVisibility(View.VISIBLE);
		currentPosition = startPosition = 0.0;
		endPosition = totalDuration;
		rbtnStop.setChecked(false);
		rbtnStart.setChecked(false);

		int duration = (int) endPosition;


		int hours = (duration / (3600 * 1000));
		int minutes = (duration - hours * 3600 * 1000) / (60 * 1000);
		int seconds = (duration - hours * 3600 * 1000 - minutes * 60 * 1000) / 1000;
		int millis = duration - hours * 3600 * 1000 - minutes * 60 * 1000- seconds * 1000;

		durationText = String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds,millis);

		textViewStart.setText("00:00:00.000");
		textViewStop.setText(durationText);
		AppHelpers.appendAndSetText(AppHelpers.startBuilder("CuttingSize: "), durationText, cropSizeText);
		songDurationText.setText("00:00:00");
		startTimeText="00:00:00.000";
		endTimeText="00:00:00.000";

		// The player and the seek bar both return to 0.
		mediaPlayer.seekTo((int)startPosition);
		seekBar.setProgress((int)startPosition);
		View checkSongButton=findViewById(R.id.cut_CheckSong);
		checkSongButton.setVisibility(View.GONE);
		rbtnStart.setChecked(true);
		hasCutRange = false;


	}

	@Override
	protected void onDestroy() {
		// The pending tick is removed before release, because progressUpdater calls the player and
		// would otherwise run against a released one.
		handler.removeCallbacks(progressUpdater);
		mediaPlayer.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		if(mediaPlayer.isPlaying()){
			mediaPlayer.stop();
		}

		// CLEAR_TOP brings back an existing crop_front instance and clears the activities above
		// it, and finish closes this one.
		Intent intent = new Intent(this, crop_front.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.crop_help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.Cut_linearLayout1);
		LinearLayout helpLayout;

		int id = item.getItemId();
		switch(id){
		// Each help panel replaces the bottom layout; their close buttons, wired in onCreate, swap
		// them back.
		case R.id.Crop_action_help:
			helpLayout = (LinearLayout) findViewById(R.id.Cut_front);
			helpLayout.setVisibility(View.VISIBLE);
			helpLayout.setFocusable(true);
			bottomLayout.setVisibility(View.GONE);
			return true;
		case R.id.Crop_action_sdcard:
			helpLayout = (LinearLayout) findViewById(R.id.Cut_sd_card_help);
			helpLayout.setVisibility(View.VISIBLE);
			helpLayout.setFocusable(true);
			bottomLayout.setVisibility(View.GONE);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * progressUpdater keeps ticking after a pause, so a checked marker stays at the paused
	 * position.
	 */
	public void pause(View v) 
	{ 

		mediaPlayer.pause();
	}
	/**
	 * With a range set, playback jumps to the start marker and stops at the end marker. Otherwise
	 * it resumes from the current position and may run to the end, with endPosition reset to the
	 * track length. It then posts progressUpdater 100 ms later to follow the playhead.
	 */
	public void play(View v) 
	{
		if(hasCutRange) 
		{
			currentPosition = startPosition;
			playLimit = endPosition;
			mediaPlayer.seekTo((int)currentPosition);
		}
		else 
		{
			currentPosition =mediaPlayer.getCurrentPosition();
			playLimit = endPosition = totalDuration;
		}

		if(mediaPlayer!= null&& !mediaPlayer.isPlaying())
		{
			mediaPlayer.start();
		}
		handler.postDelayed(progressUpdater,100);

	}
	/**
	 * Turns the marker positions into the cut: it seeks to the start, fills startTimeText,
	 * endTimeText, progressTimeText and the size text, shows the cut button and sets hasCutRange.
	 * Neither radio button stays checked, so progressUpdater no longer moves a marker.
	 */
	public void rewind(View v) 
	{ 

		mediaPlayer.pause();
		rbtnStop.setChecked(false);
		rbtnStart.setChecked(false);
		View cutButton=findViewById(R.id.cut);
		cutButton.setVisibility(View.VISIBLE);
		sdcardCheckBox.setVisibility(View.VISIBLE);

		currentPosition = startPosition;
		mediaPlayer.seekTo((int)currentPosition);
		int duration = (int) startPosition;
		int hours = (duration / (3600 * 1000));
		int minutes = (duration - hours * 3600 * 1000) / (60 * 1000);
		int seconds = (duration - hours * 3600 * 1000 - minutes * 60 * 1000) / 1000;
		int millis = duration - hours * 3600 * 1000 - minutes * 60 * 1000- seconds * 1000;

		String startTime = String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds,millis);

		// an end marker moved away from the track end gets 200 ms more
		int millisecond = 0;
		if(endPosition == totalDuration){
			millisecond=0;
		} else {
			millisecond = 200;
		}

		// For example, an end marker at 65000 ms becomes 65200 ms, written as 00:01:05.200; an end
		// at the track length is kept as it is.
		int durMiliEnd = (int) endPosition + millisecond;

		int hrsEnd = (durMiliEnd / (3600 * 1000));
		int minEnd = (durMiliEnd - hrsEnd * 3600 * 1000) / (60 * 1000);

		int secEnd = (durMiliEnd - hrsEnd * 3600 * 1000 - minEnd * 60 * 1000) / 1000;
		int milEnd = durMiliEnd - hrsEnd * 3600 * 1000 - minEnd * 60 * 1000- secEnd * 1000;

		String endTimeReal = String.format("%02d:%02d:%02d.%03d", hrsEnd, minEnd, secEnd,milEnd);

		// The cut size uses the markers without the extra 200 ms, so a start of 5000 and an end of
		// 65000 give 00:01:00.000.
		int diff = (int) (endPosition-currentPosition);
		int diffH = (diff / (3600 * 1000));
		int diffM= (diff - diffH * 3600 * 1000) / (60 * 1000);
		int diffS= (diff - diffH * 3600 * 1000 - diffM * 60 * 1000) / 1000;
		int diffMi= diff-diffS*1000 - diffM * 60 * 1000- diffH * 3600 * 1000;

		cropSizeText.setText(AppHelpers.startBuilder("CuttingSize: ").append(String.format("%02d:%02d:%02d.%03d", diffH, diffM, diffS,diffMi)).toString());
		cutButtonMessage.setVisibility(View.GONE);
		startTimeText=startTime;
		endTimeText=endTimeReal;
		// Same fields and format as the cut-size text, so 50 ms reads "050". The progress thread
		// reads this string on every tick, so it must be set before a cut starts.
		progressTimeText = String.format("%02d:%02d:%02d.%03d", diffH, diffM, diffS,diffMi);
		View checkSongButton=findViewById(R.id.cut_CheckSong);
		checkSongButton.setVisibility(View.GONE);
		hasCutRange = true;
	}

	/**
	 * Repeats every 100 ms on the UI handler while the position is below playLimit; once the
	 * position reaches it, the runnable pauses the player and stops rescheduling. Each tick copies
	 * the playhead to the seek bar and to the marker whose radio button is checked, then shows the
	 * time and the cut size, end minus start.
	 */
	public Runnable progressUpdater = new Runnable() {

		@SuppressLint("NewApi")
		@Override
		public void run() {
			// currentPosition here is the value from the previous tick, so playback can pass
			// playLimit by up to one tick before the pause.
			if(currentPosition >= playLimit) 
			{
				mediaPlayer.pause();		
			}
			else
			{
				currentPosition=mediaPlayer.getCurrentPosition(); 
				seekBar.setProgress((int)currentPosition);
				int duration = (int) currentPosition;

				int hours = (duration / (3600 * 1000));
				int minutes = (duration - hours * 3600 * 1000) / (60 * 1000);
				int seconds = (duration - hours * 3600 * 1000 - minutes * 60* 1000) / 1000;
				int millis = duration - hours * 3600 * 1000 - minutes * 60 * 1000 - seconds * 1000;

				String time = String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds,millis);
				if(rbtnStart.isChecked()){

					textViewStart.setText(time);
					startPosition=currentPosition;
				}else if(rbtnStop.isChecked()){

					textViewStop.setText(time);
					endPosition=currentPosition;
				}

				// With a start of 12000 and an end of 95500, the size is 83500 ms, shown as
				// 00:01:23.500.
				int diff = (int) (endPosition-startPosition);
				int diffH = (diff / (3600 * 1000));
				int diffM= (diff - diffH * 3600 * 1000) / (60 * 1000);
				int diffS= (diff - diffH * 3600 * 1000 - diffM * 60 * 1000) / 1000;
				int diffMi= diff-diffS*1000 - diffM * 60 * 1000- diffH * 3600 * 1000;
				String endTimeReal = String.format("%02d:%02d:%02d.%03d", diffH, diffM, diffS,diffMi);
				// The song position label leaves out the milliseconds.
				String endTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
				songDurationText.setText(endTime);

				cropSizeText.setText(AppHelpers.startBuilder("CuttingSize: ").append(endTimeReal).toString());
				handler.postDelayed(this, 100);
			}
		}
	};

}
