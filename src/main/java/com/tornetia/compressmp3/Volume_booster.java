/*
 * Lets the user pick an audio file, raise its volume by a chosen factor and re-encode it with an
 * ffmpeg command run through LoadJNI. Picking a file runs a probe command whose log yields the
 * duration. Together with the file size, that duration gives an estimated bitrate, which decides
 * which quality buttons stay visible and what the default button selects. The run button asks for
 * a name, builds the command into commandArray and checks free space. startTranscoding then runs
 * runTranscoding on a worker thread while a second thread polls the log for progress, and
 * unsubscribed users are limited by a counter kept in a text file and in shared preferences.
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
import android.media.MediaMetadataRetriever;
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
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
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

import app.compressor.handlers.VolumeBoosterCancelListener;
import app.compressor.handlers.VolumeBoosterAdCallback;
import app.compressor.handlers.VolumeBoostResultRunnable;
import app.compressor.handlers.VolumeDialogCancelListener;
import app.compressor.handlers.VolumeDialogRunListener;
import app.helpers.AppHelpers;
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
import java.util.Iterator;
import java.util.Objects;

@SuppressLint("NewApi")
public class Volume_booster extends Activity implements OnClickListener{
	/**
	 * Set by runTranscoding before each run; the handler's cancel path calls a on whichever
	 * instance is held here at that moment.
	 */
	public LoadJNI loader;
	/**
	 * Used only for the input-only command run in onActivityResult, kept apart from loader.
	 */
	public LoadJNI probeLoader;

	public NotificationManager notificationManager;
	public NotificationCompat.Builder notificationBuilder;
	public Animation animation;
	public LinearLayout messagesLayout;	
	public TextView msgDescView;
	/**
	 * Filled on the UI thread in onActivityResult and in the name dialog, then read by
	 * runTranscoding on the worker thread, so it must be complete before startTranscoding is
	 * called.
	 */
	public String[] commandArray;
	
	// app files folder holding the license and the native log
	public String workFolder = null;
	// default output folder on external storage
	public String defaultOutputDir = null;
	/**
	 * Starts as defaultOutputDir, may become sdcardRoot in OutputSDCardPath, and is set to an SD
	 * files path when the name dialog's OK runs with the SD box checked.
	 */
	public String outputDir = null;
	
	// native log (internal) file path
	public String logPath = null;
	/**
	 * Starts as the picked file's name and is rewritten by the name dialog into the final name
	 * carrying volume percent, time and outputExt.
	 */
	public String outputFileName;
	
	// output location as shown to the user
	public String storageHint;
	
	// external SDCard path
	public String sdcardRoot = "";
	
	public Spinner formatSpinner;
	public LinearLayout spinnerLayout;
	/**
	 * The spinner shows these in this order, and the selected position indexes this array to set
	 * outputExt.
	 */
	public String[] formats = {"mp3", "3gp", "aac", "flac", "ogg", "m4a", "mka", "mp4", "xmf", "wav", "wma"};
	
	public File inputFile;
	public String inputPath;
	
	public String sdcardFilesPath = "";
	
	public String fileSizeText;
	public SeekBar volumeSeekBar;
	public TextView volumeText;
	/**
	 * 1.0 plus the seek bar progress over 100; it goes into both the command's volume filter and
	 * the output name.
	 */
	public double volumeFactor;
	public ArrayList<String> commandList = new ArrayList<String>();
	
	public ProgressDialog progressDialog;
	/**
	 * Decimal string of the estimated source bits per second from onActivityResult, parsed with
	 * Integer.parseInt by the default button and the visibility tiers.
	 */
	public String fileBitrate = "";
	
	public Button selectButton;
	public Button checkSongButton;
	public TextView compressResultView;

    /**
     * Thresholds in bits per second that fileBitrate is compared against; each tier the file
     * reaches maps to a lower output label.
     */
    public String bitrate320 = "320000";
    public String bitrate256 = "256000";
    public String bitrate128 = "128000";
    public String bitrate64 = "64000";
    public String bitrate48 = "48000";
    public String bitrate24 = "24000";
	public String outputExt;
    public String bitrateLabel = "64k";
    public String qualityLabel = "Default";
    /**
     * Passed as -ar. Buttons 4 to 6 and the lower default tiers change it, while buttons 1 to 3
     * leave whatever value was set last.
     */
    public String sampleRate = "44100";
    public Button qtyButton1;
	public Button qtyButton2;
	public Button qtyButton3;
	public Button qtyButton4;
	public Button qtyButton5;
	public Button qtyButton6;
	public Button invokeButton;
	public Button qtyButtonDefault;
	public TextView infoText;
	/**
	 * Size in bytes of the picked input; the run shows a warning dialog when usable space is below
	 * it.
	 */
	public long minSpace = 0;
	/**
	 * Milliseconds as a decimal string, empty until a file is picked; Long.parseLong in
	 * applyBitrate and the default button needs it to hold digits.
	 */
	public String durationMs = "";
	public CheckBox sdcardCheckBox;
	public String[] storagePaths;
	
	public TextView editMessageView;
	public TextView subscribedText;
	public SharedPreferences prefs = null;
	public Boolean subscribed = Boolean.FALSE;
	public String fontsPath = null;
	/**
	 * totalCount comes from the counter file and storedCount from the nameKey preference, and
	 * remainingCount is the smaller of the two. The run button sends an unsubscribed user to
	 * Buyapp when remainingCount is 0 or less.
	 */
	public int totalCount;
	public int storedCount;
	public int remainingCount;
	/**
	 * Written to the counter file when that file does not exist yet.
	 */
	public int defaultCount = 25;
	// ADS
    public InterstitialAd interstitialAd;
	public AdRequest adRequest;

	/* The interstitial load callback; its outer is this screen */
	public abstract class AdLoadListener extends InterstitialAdLoadCallback {
		/**
		 * Anything holding the listener can reach the activity through this field; the
		 * VolumeBoosterAdCallback built in onAdLoaded is given the listener itself, not the
		 * activity.
		 */
		public final Volume_booster outer = Volume_booster.this;
	}

	
	/**
	 * Deletes vk.log under the external VolumeBooster folder, a different file from logPath in the
	 * app's files folder. The progress thread calls it once progress reaches 100.
	 */
	public void cleanupLog(){
		// delete log file
		String logPath = AppHelpers.buildExternalPath(new StringBuilder(), "/AVT/Audios/VolumeBooster/vk.log");
		File logFile = new File(logPath);
		if (logFile.exists()){
			logFile.delete();
		}
	}

	@SuppressLint("HandlerLeak")
	// handler for the background updating
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created in a field initializer while the activity is built, so its
			// messages are handled on the main thread. A what of 0 comes from the worker after
			// runTranscoding returns and -1 from the Cancel button. Both dismiss the dialog, only
			// -1 also calls a on loader, and nothing happens while progressDialog is null.
			Log.i("ffmpeg4android", "Handler got message");
			if (progressDialog != null){
				progressDialog.dismiss();
				int what = msg.what;
				if (what == -1) {
					Log.i("ffmpeg4android", "Got cancel message, calling fexit");
					// Stops only the running ffmpeg.
					loader.a(getApplicationContext());
				}
			}
		};
	};

	/**
	 * Needs commandArray, outputDir and logPath ready, because the two threads started here read
	 * them. The dialog is not cancelable, so only its Cancel button, which sends -1 to handler,
	 * ends it early.
	 */
	public void startTranscoding(){
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("CompressMP3Pro Transcoding...");
		progressDialog.setMessage("Press Cancel button to Stop");
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				handler.sendEmptyMessage(-1);
				invokeButton.setVisibility(View.GONE);
				progressDialog.dismiss();
			}
		});
		progressDialog.show();
		
		// setup notification 
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
		// Built once here and shared with the progress thread, which updates it and re-posts it
		// under id 3318 so the same notification is replaced each time.
		notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), null);
		Intent intent = new Intent(getApplicationContext(), Volume_booster.class);
		// The request code is the current time cut to an int, and tapping the notification opens
		// this activity.
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int)System.currentTimeMillis(), intent, 0);

		notificationBuilder.setContentTitle("Compress MP3 Pro");
		notificationBuilder.setContentText("Transcoding in progress");
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		notificationBuilder.setAutoCancel(false);
		notificationBuilder.setContentIntent(pendingIntent);

		// interstitialAd is non-null only after a successful load. The failure callback sets it back
		// to null.
		if (interstitialAd != null) {
		    interstitialAd.show(Volume_booster.this);
		}
		// The run button stays hidden after this until a later quality choice or the default
		// button shows it again.
		invokeButton.setVisibility(View.GONE);
	
		// run the background thread
		Thread thread = new Thread() {
			@Override
			public void run() {
				Log.d("ffmpeg4android", "Worker started");

				try{	
					runTranscoding(Volume_booster.this);
					// Reached after runTranscoding returns, including after a native failure that
					// it caught and logged; the message dismisses the dialog through handler.
					handler.sendEmptyMessage(0);  
				}catch(Exception e){
					Log.e("threadmessage", String.valueOf(e.getMessage()));
				}
			}
		};
		thread.start();
		
		// run progress update thread
		Thread progressThread = new Thread() {
			
			// The tracker is built with logPath when the thread object is created, so onCreate
			// must have set logPath before startTranscoding runs.
			private ProgressTracker progressReader = new ProgressTracker(logPath);
			
			@SuppressLint("NewApi")
			@Override
			public void run() {
		
				Log.d("ffmpeg4android", "Progress update started");
				try{
					for(;;) {
			            // poll every 100 ms
						Thread.sleep(100);
	
			            int progress = progressReader.getProgress(); 
						// Inside this branch only 100 or more passes the inner test, so a reading
						// of 0 keeps polling and 100 or more ends the loop. Values 1 to 99 fall
						// through to the updates below.
						if (progress == 0 || progress >= 100) {
							if (progress >= 99) {
								Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
								// Resets the tracker, posts a finished notification with the bar
								// removed, and deletes the external log before leaving the loop.
								progressReader.reset();
								notificationBuilder.setContentText("Transcoding complete");
								notificationBuilder.setAutoCancel(false);
								notificationBuilder.setProgress(0, 0, false);
								try{
									notificationManager.notify(3318, notificationBuilder.build());	
								}catch(Exception e){
									Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
							    }
								cleanupLog();
								break;
							} else {
								continue;
							}
						}

						// Each value from 1 to 99 moves both the dialog bar and the notification
						// bar, and 100 is the maximum set on both.
						progressDialog.setProgress(progress);
						notificationBuilder.setProgress(100, progress, false);
						Log.i("ffmpeg4android", "setting progress notification: " + progress );
						try{
							notificationManager.notify(3318, notificationBuilder.build());
						}catch(Exception e){
							Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
				        }
					} // for loop
				}catch(Exception e){
					Log.e("threadmessage", String.valueOf(e.getMessage()));
				}
			}
		};
		progressThread.start();
	}
	

	@Override
	public void onBackPressed() {
			super.onBackPressed();
			
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created before setContentView; the name dialog's OK replaces it with a fresh instance
		// before each run.
		progressDialog = new ProgressDialog(Volume_booster.this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume_booster);

		   
		spinnerLayout = (LinearLayout) findViewById(R.id.spinner_layout);
		// The format spinner stays hidden until a file is picked and is hidden again once a name
		// is confirmed.
		spinnerLayout.setVisibility(View.GONE);
	    // Add listener for spinner
		formatSpinner = (Spinner) findViewById(R.id.spinner);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, formats);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		formatSpinner.setAdapter(adapter);
		// The selection sets outputExt, which decides the output extension and whether the command
		// forces the mp3 codec and muxer. With no selection it falls back to mp3.
		formatSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// choosing format
				outputExt = formats[position];

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// choosing format
				outputExt = "mp3";

			}
		});
        animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.animate);
        messagesLayout = (LinearLayout) findViewById(R.id.Volume_Booster_messages);
        msgDescView = (TextView) findViewById(R.id.Volume_Booster_msg_desc);
        ImageButton btncloseMsg  = (ImageButton) findViewById(R.id.Volume_Booster_msg_close1);
        btncloseMsg.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				messagesLayout.setVisibility(View.GONE);
				msgDescView.setText("Hi..!! Welcome");
			}
		});
		
		// ADMOB ADS     
	    MobileAds.initialize(this,new OnInitializationCompleteListener() {
	        @Override
	        public void onInitializationComplete(InitializationStatus initializationStatus) {
	        }
	    });
	    // The interstitial is loaded once per screen creation. interstitialAd stays null until
	    // onAdLoaded runs, so startTranscoding shows nothing if loading failed or has not
	    // finished.
	    adRequest = new AdRequest.Builder().build();
	    InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" ,adRequest, new AdLoadListener() {

	            @Override
	            public void onAdFailedToLoad(LoadAdError loadAdError) {
	                interstitialAd = null;
	            }

	            @Override
	            public void onAdLoaded(InterstitialAd loadedAd) {
	                interstitialAd = loadedAd;

	                // The full-screen callback is handed this listener, whose outer field points
	                // back to the activity.
	                loadedAd.setFullScreenContentCallback(new VolumeBoosterAdCallback(this));
	               }
	        });
	
	    AdView mAdView = (AdView) findViewById(R.id.adViewBooster);
		mAdView.loadAd(new AdRequest.Builder().build());

		// All three counters start at 0, and a subscribed user keeps those zeros because the
		// counting block below is skipped.
		remainingCount = 0;
		totalCount = 0;
		storedCount = 0;
		prefs = getSharedPreferences(
			      "mypref", MODE_PRIVATE); 
		subscribedText = (TextView) findViewById(R.id.Subscribedtxt);
	

		// Only the exact value subscribed under subscribedKey counts; a missing key or any other
		// text leaves the free limit in force.
		if(prefs.contains("subscribedKey") && prefs.getString("subscribedKey", "s").equals("subscribed")){ 
	    	subscribed = true;
	    	subscribedText.setVisibility(View.VISIBLE);
	    	subscribedText = (TextView) findViewById(R.id.Subscribedtxt);
	    	Toast.makeText(Volume_booster.this, "subscribed", Toast.LENGTH_LONG).show();
	    }
	    if(!subscribed){ 
	    // load the stored file count
	    fontsPath = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/.android/.fonts/");
		// When nj.d returns false for fontsPath, nj.j is called with it and totalCount keeps 0.
		// remainingCount then ends at 0 unless storedCount is negative.
		if(!nj.d(fontsPath)){
			nj.j(fontsPath);
		} else {

		String filepath = AppHelpers.buildExternalDirPath(new StringBuilder(), "/.android/.fonts/wolf.txt");
		File file = new File(filepath);           
	    try
	    {    
    	     if(file.exists())
    	     {
    	    	 try
    	    	 {
    		        FileReader fileReader = new FileReader(file.getAbsoluteFile());
    		        BufferedReader bufferedReader = new BufferedReader(fileReader);
    		        // Only the first line is read; an empty file or a non-number is logged and
    		        // leaves totalCount at 0.
    		        totalCount = Integer.parseInt(bufferedReader.readLine());
    		        bufferedReader.close();
    	     
    	    	 }
    	    	 catch(FileNotFoundException e) {
    	    		 e.printStackTrace();
    	    	 } 
    	    	 catch(NumberFormatException e) {
    	    		 e.printStackTrace();
    	    	 } 
    	   
    	     }
    	     else
    	     {
    	    	 // A missing file is created holding defaultCount, so later launches read 25 from
    	    	 // it.
    	    	 file.createNewFile();
    	    	 FileWriter fileWriter = new FileWriter(file.getAbsoluteFile());
    	        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
    	        totalCount = defaultCount ;
    	        bufferedWriter.write(String.valueOf(totalCount));
    	        bufferedWriter.close();
    	     } 
	    
	    }
	    catch(IOException e){
	     e.printStackTrace();
	    }
		}
		
	    // A stored nameKey wins; otherwise the current totalCount is saved as its first value.
	    if(prefs.contains("nameKey")){
	    storedCount = prefs.getInt("nameKey", 0);
		}
		else {
			SharedPreferences.Editor editor = prefs.edit();
			storedCount = totalCount;
			editor.putInt("nameKey", storedCount);
			editor.commit();
		}
		
		// remainingCount takes the smaller value: a file value of 25 with nameKey 3 gives 3, and
		// 25 with nameKey 40 gives 25.
		if(totalCount<= storedCount)
		remainingCount = totalCount ;
		else
		remainingCount = storedCount ;	
		  
		subscribedText.setText("" + getString(R.string.total_filecount) + getString(R.string.left_str) + "=" + (remainingCount));
	    subscribedText.setVisibility(View.VISIBLE);
		msgDescView.setText(getString(R.string.total_filecount_is));
        messagesLayout.setVisibility(View.VISIBLE);
        messagesLayout.setFocusable(true);
        messagesLayout.startAnimation(animation);
       }
		
		
		// Seek progress p gives a factor of (100+p)/100, so p = 50 shows 150% and stores 1.5. The
		// factor is 1.0 until the bar moves.
		volumeFactor = 1.0;
		volumeText = (TextView) findViewById(R.id.Volume_Booster_Volume_text);
		volumeSeekBar = (SeekBar) findViewById(R.id.seekBar1);
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {				
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				volumeFactor = 0.00;
				volumeText.setText("Increase Volume to " + Integer.toString(100+progress) + "%");
				volumeFactor = (double)(100+progress)/100;
			}
		});		
		// The SD card box stays hidden until a quality button or the default button shows it.
		sdcardCheckBox = (CheckBox) findViewById(R.id.Volume_Booster_checkBox_sdcard);
		sdcardCheckBox.setVisibility(View.GONE);
		
		checkSongButton = (Button) findViewById(R.id.Volume_Booster_CheckSong);
		

				compressResultView = (TextView) findViewById(R.id.CompressResult);
		invokeButton = (Button) findViewById(R.id.invokeButton);
		qtyButtonDefault = (Button) findViewById(R.id.qtyButtonDefault);
		qtyButton1 = (Button) findViewById(R.id.qtyButton1);
		qtyButton2 = (Button) findViewById(R.id.qtyButton2);
		qtyButton3 = (Button) findViewById(R.id.qtyButton3);
		qtyButton4 = (Button) findViewById(R.id.qtyButton4);
		qtyButton5 = (Button) findViewById(R.id.qtyButton5);
		qtyButton6 = (Button) findViewById(R.id.qtyButton6);
		qtyButton1.setVisibility(View.VISIBLE);
		qtyButton2.setVisibility(View.VISIBLE);	
		qtyButton3.setVisibility(View.VISIBLE);	
		qtyButton4.setVisibility(View.VISIBLE);	
		qtyButton5.setVisibility(View.VISIBLE);	
		qtyButton6.setVisibility(View.VISIBLE);	
		qtyButtonDefault.setVisibility(View.VISIBLE);
		editMessageView  = (TextView)findViewById(R.id.Volume_Booster_Edit_text_msg);
	    ImageButton btnClosefront  = (ImageButton) findViewById(R.id.Volume_Booster_front_close);
	    ImageButton btnClosesdcardfront  = (ImageButton) findViewById(R.id.Volume_Booster_sdcard_close);
	    
	    // Closing the help overlay or the SD card overlay brings back the main layout that
	    // onOptionsItemSelected hid.
	    btnClosefront.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.Volume_Booster_linearLayout1);
	    		linearLayout1.setVisibility(View.VISIBLE);	
				LinearLayout frontImageLayout = (LinearLayout) findViewById(R.id.Volume_Booster_front);
				frontImageLayout.setVisibility(View.GONE);
	    		
			}
		});

	    btnClosesdcardfront.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				LinearLayout imageLayoutSD = (LinearLayout) findViewById(R.id.Volume_Booster_sd_card_help);
				imageLayoutSD.setVisibility(View.GONE);
				LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.Volume_Booster_linearLayout1);
	    		linearLayout1.setVisibility(View.VISIBLE);	
			}
		});

		
		
		// Each quality button highlights itself, sets both labels and passes bits per second to
		// applyBitrate; qtyButton1 passes 256000. Buttons 1 to 3 do not change sampleRate.
		qtyButton1.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				qtyButtonDefault.setBackgroundResource(R.drawable.default_btn3);
				qtyButton1.setBackgroundResource(R.drawable.default_btn2);
				qtyButton2.setBackgroundResource(R.drawable.default_btn3);
				qtyButton3.setBackgroundResource(R.drawable.default_btn3);
				qtyButton4.setBackgroundResource(R.drawable.default_btn3);
				qtyButton5.setBackgroundResource(R.drawable.default_btn3);
				qtyButton6.setBackgroundResource(R.drawable.default_btn3);
				bitrateLabel = "256k";
				qualityLabel = "256k";
				applyBitrate("256"+"000");
			}
		});

		qtyButton2.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				qtyButtonDefault.setBackgroundResource(R.drawable.default_btn3);
				qtyButton1.setBackgroundResource(R.drawable.default_btn3);
				qtyButton2.setBackgroundResource(R.drawable.default_btn2);
				qtyButton3.setBackgroundResource(R.drawable.default_btn3);
				qtyButton4.setBackgroundResource(R.drawable.default_btn3);
				qtyButton5.setBackgroundResource(R.drawable.default_btn3);
				qtyButton6.setBackgroundResource(R.drawable.default_btn3);
				bitrateLabel = "128k";
				qualityLabel = "128k";
				applyBitrate("128"+"000");
			}
		});
		qtyButton3.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				qtyButtonDefault.setBackgroundResource(R.drawable.default_btn3);
				qtyButton1.setBackgroundResource(R.drawable.default_btn3);
				qtyButton2.setBackgroundResource(R.drawable.default_btn3);
				qtyButton3.setBackgroundResource(R.drawable.default_btn2);
				qtyButton4.setBackgroundResource(R.drawable.default_btn3);
				qtyButton5.setBackgroundResource(R.drawable.default_btn3);
				qtyButton6.setBackgroundResource(R.drawable.default_btn3);
				bitrateLabel = "64k";
				qualityLabel = "64k";
				applyBitrate("64"+"000");
			}
		});

		// From this button on, sampleRate is also lowered: 22050 for 48k, and 16000 for 24k and
		// 16k.
		qtyButton4.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				qtyButtonDefault.setBackgroundResource(R.drawable.default_btn3);
				qtyButton1.setBackgroundResource(R.drawable.default_btn3);
				qtyButton2.setBackgroundResource(R.drawable.default_btn3);
				qtyButton3.setBackgroundResource(R.drawable.default_btn3);
				qtyButton4.setBackgroundResource(R.drawable.default_btn2);
				qtyButton5.setBackgroundResource(R.drawable.default_btn3);
				qtyButton6.setBackgroundResource(R.drawable.default_btn3);
				bitrateLabel = "48k";
				qualityLabel = "48k";
				sampleRate = "22050";
				applyBitrate("48"+"000");
			}
		});
		qtyButton5.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				qtyButtonDefault.setBackgroundResource(R.drawable.default_btn3);
				qtyButton1.setBackgroundResource(R.drawable.default_btn3);
				qtyButton2.setBackgroundResource(R.drawable.default_btn3);
				qtyButton3.setBackgroundResource(R.drawable.default_btn3);
				qtyButton4.setBackgroundResource(R.drawable.default_btn3);
				qtyButton5.setBackgroundResource(R.drawable.default_btn2);
				qtyButton6.setBackgroundResource(R.drawable.default_btn3);
				bitrateLabel = "24k";
				qualityLabel = "24k";
				sampleRate = "16000";
				applyBitrate("24"+"000");
			}
		});
		qtyButton6.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				qtyButtonDefault.setBackgroundResource(R.drawable.default_btn3);
				qtyButton1.setBackgroundResource(R.drawable.default_btn3);
				qtyButton2.setBackgroundResource(R.drawable.default_btn3);
				qtyButton3.setBackgroundResource(R.drawable.default_btn3);
				qtyButton4.setBackgroundResource(R.drawable.default_btn3);
				qtyButton5.setBackgroundResource(R.drawable.default_btn3);
				qtyButton6.setBackgroundResource(R.drawable.default_btn2);
				bitrateLabel = "16k";
				qualityLabel = "16k";
				sampleRate = "16000";
				applyBitrate("16"+"000");
			}
		});
		// Picks one tier below the estimated source rate. With fileBitrate 195121 the 128000 test
		// is the first to pass, giving label 64k and 64000. At 30000 the 24000 test passes, giving
		// label 16k while defaultbitrate keeps its starting 16000, and below 24000 the source rate
		// itself is used. onActivityResult triggers this by performClick after fileBitrate and
		// durationMs are set.
		qtyButtonDefault.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				qtyButtonDefault.setBackgroundResource(R.drawable.default_btn2);
				qtyButton1.setBackgroundResource(R.drawable.default_btn3);
				qtyButton2.setBackgroundResource(R.drawable.default_btn3);
				qtyButton3.setBackgroundResource(R.drawable.default_btn3);
				qtyButton4.setBackgroundResource(R.drawable.default_btn3);
				qtyButton5.setBackgroundResource(R.drawable.default_btn3);
				qtyButton6.setBackgroundResource(R.drawable.default_btn3);
				invokeButton.setVisibility(View.VISIBLE);
				sdcardCheckBox.setVisibility(View.VISIBLE);
				qualityLabel = "Default";
	            String defaultbitrate = "16"+"000";
	            if (Integer.parseInt(fileBitrate) >= Integer.parseInt(bitrate320)) {
	            	bitrateLabel = "256k";
	                defaultbitrate = "256"+"000";
	            } else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(bitrate256)) {
	            	bitrateLabel = "128k";
	                defaultbitrate = "128"+"000";
	            } else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(bitrate128)) {
	            	bitrateLabel = "64k";
	                defaultbitrate = "64"+"000";
	            } else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(bitrate64)) {
	            	bitrateLabel = "48k";
	                defaultbitrate = "48"+"000";
	                sampleRate = "22050";
	            } else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(bitrate48)) {
	            	bitrateLabel = "24k";
	                defaultbitrate = "24"+"000";
	                sampleRate = "16000";
	            } else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(bitrate24)) {
	            	bitrateLabel = "16k";
	                sampleRate = "16000";
	             }else{
	            	 bitrateLabel = fileBitrate;
	            	 defaultbitrate = fileBitrate;
	                sampleRate = "16000";
	             }
	            long finalVal = Long.parseLong(defaultbitrate);
		    	// The value passed is whole seconds times bits per second over 8, so 205004 ms at
		    	// 64000 gives 205 * 64000 / 8 = 1640000. The return of nj.o is not kept.
		    	nj.o(Long.valueOf(Long.parseLong(durationMs)/1000 * finalVal / 8));
		    	
		       // When the picked path is a file and nj.y of it contains flac, a notice about
		       // processing time is shown.
		       File testFile = new File(inputFile.toString());  

			        if (testFile.isFile()) {
			        	String vk_fileType = nj.y(inputFile.toString());
			        	if(vk_fileType.contains("flac")){
			        		msgDescView.setText("flac file format may take some time during process.");
					        messagesLayout.setVisibility(View.VISIBLE);
					       messagesLayout.setFocusable(true);
					       messagesLayout.startAnimation(animation);
			        	}
			        }
				
			}
		});
		
		
		infoText = (TextView) findViewById(R.id.textView1);

		selectButton = (Button) findViewById(R.id.Volume_Booster_select_btn);
		selectButton.setOnClickListener(this);
		
		// setup the destination folder for transcoded material
		defaultOutputDir = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Audios/VolumeBooster/");		
	
		// Starts on the internal folder; OutputSDCardPath, called after a file is picked, can move
		// it to the detected card root.
		outputDir = defaultOutputDir;
		
		Log.i("ffmpeg4android", this.getString(R.string.app_name) + " version: " + nj.D(getApplicationContext()));
		
		invokeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

        			// An unsubscribed user with no files left is sent to Buyapp with the extra
        			// buyproversion_Booster, and this screen finishes before any dialog opens.
        			if(remainingCount <=0 && subscribed == false){
        	    		Intent intent = new Intent();
        	    		intent.setClass(Volume_booster.this, Buyapp.class);
        	    		String message = "buyproversion_Booster";
        	    		intent.putExtra("Newfilepath", message);
        	    		startActivity(intent);
        	    		finish(); 
        	    		return;
        			}
              		AlertDialog.Builder builder = new AlertDialog.Builder(Volume_booster.this);
      			    builder.setTitle("New File Name");
      			    builder.setMessage("Enter File Name");
	
      			 // Set up the input
      			    final EditText input = new EditText(Volume_booster.this);
      			    // plain text input
      			    input.setInputType(InputType.TYPE_CLASS_TEXT);
      			    // Prefilled with the current outputFileName, which after a file pick is that
      			    // file's name.
      			    input.setText(outputFileName);
      			    builder.setView(input);
	
      			    // Set up the buttons
      			    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
      			        @Override
      			        public void onClick(DialogInterface dialog, int which) {
      			           String m_Text = input.getText().toString();

  			               // A typed name longer than 4 characters has its last 4 replaced by
  			               // .mp3, so song.wav becomes song.mp3 while abcd is kept as typed. An
  			               // empty name only shows the edit message.
  			               if (!m_Text.equals("") && !m_Text.equals(null)){
      			        	   Integer len = m_Text.length();
      			        	   if(len > 4){
      			        		   outputFileName = m_Text.substring(0, len - 4)+".mp3";
      			        	   }
      			        	   else
      			        		   outputFileName = m_Text;
    			        	   
	      			       spinnerLayout.setVisibility(View.GONE);
	      			     
	      			    // A new dialog each time, because startTranscoding configures and shows
	      			    // whatever progressDialog holds.
	      			    progressDialog = new ProgressDialog(Volume_booster.this);
  		        		
  		        		storageHint = "[Internal Storage]/AVT/Audios/VolumeBooster/";
  		            	// The SD output is used only when the box is checked and outputDir
  		            	// contains sdcardRoot. Up to API 20 it uses the sdcardFilesPath set by the
  		            	// checkbox listener; later versions use the second getExternalFilesDirs
  		            	// entry, and with fewer than two entries outputDir keeps its value.
  		            	if (outputDir.contains(sdcardRoot) && sdcardCheckBox.isChecked()) {

  		            			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
  		            				outputDir = sdcardFilesPath + "/";
  				            		storageHint = "[SDcard]/Android/data/com.tornetia.compressMP3/files/";
		            			}else{

  		            			File[] list = getExternalFilesDirs(null);
  		            			if(list != null && list.length >= 2){
  		            				File path = list[1];
  		            				sdcardFilesPath = path.getAbsolutePath();
  		            				
  		            				outputDir = sdcardFilesPath + "/";

  		            				storageHint= "[SDcard]/Android/data/com.tornetia.compressmp3/files/";
  		            			}
  						            		}
  			            		       	}else{

  		            		outputDir = defaultOutputDir;
		            			
  		            		}
  		                	
  		                	// baseName and baseNameLength hold the name from the step above; both
  		                	// the suffix chain below and the final assignment cut from them.
  		                	String baseName = outputFileName;
  		                	int baseNameLength = baseName.length();
  						       
  		                    String AddString = "";
  		                    // One timestamp from AppHelpers with divisor 1000 is taken here and
  		                    // reused in the name, so the title metadata carries the same value.
  		                    String currenttime = AppHelpers.currentTimeDivided(1000L);
  		                    if (baseName.contains("_Default_")){
  								// The cut lengths assume a name written by an earlier run: tag +
  								// 10-character time + 4-character extension. That is 9+10+4 = 23
  								// for "_Default_", 6+10+4 = 20 for "_256k_" and "_128k_", and
  								// 5+10+4 = 19 for the shorter tags. A shorter name keeps nothing
  								// before the new suffix.
  								outputFileName = baseName.substring(0,Math.max(0, baseNameLength-23));
  					            outputFileName += "_";
  					            outputFileName += qualityLabel;
  					            outputFileName += "_";
  					            outputFileName += currenttime;
  					            outputFileName += ".";
  					            outputFileName += outputExt;
  								
  							}
  						       else if (baseName.contains("_256k_")){
  								outputFileName = baseName.substring(0,Math.max(0, baseNameLength-20));
  					            outputFileName += "_";
  					            outputFileName += qualityLabel;
  					            outputFileName += "_";
  					            outputFileName += currenttime;
  					            outputFileName += ".mp3";
  							}
  						       else if (baseName.contains("_128k_")){
  								outputFileName = baseName.substring(0,Math.max(0, baseNameLength-20));
  					            outputFileName += "_";
  					            outputFileName += qualityLabel;
  					            outputFileName += "_";
  					            outputFileName += currenttime;
  					            outputFileName += ".mp3";
  							}
  						       else if (baseName.contains("_64k_")){
  								outputFileName = baseName.substring(0,Math.max(0, baseNameLength-19));
  					            outputFileName += "_";
  					            outputFileName += qualityLabel;
  					            outputFileName += "_";
  					            outputFileName += currenttime;
  					            outputFileName += ".mp3";
  							}
  						       else if (baseName.contains("_48k_")){
  								outputFileName = baseName.substring(0,Math.max(0, baseNameLength-19));
  					            outputFileName += "_";
  					            outputFileName += qualityLabel;
  					            outputFileName += "_";
  					            outputFileName += currenttime;
  					            outputFileName += ".mp3";
  							}
  						       else if (baseName.contains("_24k_")){
  								outputFileName = baseName.substring(0,Math.max(0, baseNameLength-19));
  					            outputFileName += "_";
  					            outputFileName += qualityLabel;
  					            outputFileName += "_";
  					            outputFileName += currenttime;
  					            outputFileName += ".mp3";
  							}
  						       else if (baseName.contains("_16k_")){
  								outputFileName = baseName.substring(0,Math.max(0, baseNameLength-19));
  					            outputFileName += "_";
  					            outputFileName += qualityLabel;
  					            outputFileName += "_";
  					            outputFileName += currenttime;
  					            outputFileName += ".mp3";
  							}
  						       else {
  		            			// AddString is set only in this last branch. For a name of 4 or
  		            			// fewer characters it is the whole name, which the final
  		            			// assignment uses when baseNameLength is under 4.
  		            			if (baseNameLength > 4){
	      			        	   AddString = baseName.substring(0, baseNameLength-4);
  		            			}else{
  		            				AddString = baseName.substring(0, baseNameLength);
  		            			}
	  		                   
  				            outputFileName = AddString + "_" +qualityLabel + "_" + currenttime + "." + outputExt;
  					    	}
  		                   // This assignment replaces whatever name the branches above produced.
  		                   // Only the base name, the volume percent, the time and outputExt
  		                   // remain. "song.mp3" at factor 1.5 becomes "song_V150_<time>.mp3", and a
  		                   // name under 4 characters stays as typed: "abc" gives "abc_V150_<time>.mp3".
  		                   outputFileName = (baseNameLength < 4 ? AddString : baseName.substring(0, baseNameLength-4)) + "_V" + Integer.toString((int)(volumeFactor*100)) + "_"+ currenttime + "."+ outputExt;

  		                    // The command reads inputPath, applies the volume filter (factor 1.5
  		                    // gives volume=1.5), tags title and album, and sets the sample rate
  		                    // and two channels. It writes to outputDir, a slash and
  		                    // outputFileName.
  		                    commandList.clear();
	  		      			commandList.add("ffmpeg");
  		        			// overwrite the output file if it already exists 
  		        			commandList.add("-y");
  		        			commandList.add("-i");
  		        			commandList.add(inputPath);
  		        			if ("mp3".equals(outputExt)) {
  		        				commandList.add("-codec:a");
  		        				commandList.add("libmp3lame");
  		        			}
  		        			commandList.add("-filter:a");
  		        			commandList.add("volume=" + Double.toString(volumeFactor));
  		        			commandList.add("-metadata");
  		        			commandList.add("title=" + outputFileName);
  		        			commandList.add("-metadata");
  		        			commandList.add("album=" + "AVTAudioVolumeBoost");
  		        			commandList.add("-ar");
  		        			commandList.add(sampleRate);
  		        			commandList.add("-ac");
  		        			commandList.add("2");					
  		        			// Only mp3 forces the codec and container. Any other outputExt gets
  		        			// ffmpeg's defaults for that extension.
  		        			if ("mp3".equals(outputExt)) {
  		        				commandList.add("-f");
  		        				commandList.add("mp3");
  		        			}
  		        			commandList.add(outputDir + "/" +outputFileName);
  		        			
  		            		// Copied into commandArray, which runTranscoding hands to loader.c on
  		            		// the worker thread.
  		            		commandArray = new String[commandList.size()];
  		            		for (int i = 0; i < commandList.size(); i++) {
  		            			commandArray[i] = commandList.get(i);
  		            		}
  		            		
  		    		      	// check space
  		    				File targetDir = new File(outputDir);
  		    				// Usable space is read from the parent folder of outputDir and shown
  		    				// in a toast.
  		    				long availableSpace = targetDir.getParentFile().getUsableSpace();

  				        	String outputSize = nj.o(availableSpace);
  		    				Toast.makeText(Volume_booster.this, "Available Space :" + outputSize ,Toast.LENGTH_LONG).show();
  		                    // This dialog does not stop the flow, so the space comparison below
  		                    // still runs after it is shown.
  		                    if(sdcardCheckBox.isChecked() && availableSpace <=0){
  					    		AlertDialog.Builder builder = new AlertDialog.Builder(Volume_booster.this);
  					    		builder.setTitle("Need Action");
  					    		builder.setMessage("SD Card is unmounted or connected to USB ");
  					    		builder.setPositiveButton("OK", new VolumeDialogCancelListener(Volume_booster.this));
  					    		builder.show();	 
  		                    }
  		    				// minSpace is the input's size in bytes. A 5,000,000-byte input with
  		    				// 4,000,000 usable bytes gets the warning, whose OK and Cancel go to
  		    				// VolumeDialogRunListener and VolumeBoosterCancelListener. With enough
  		    				// space the run starts at once.
  		    				if (availableSpace < minSpace) {
  					    		AlertDialog.Builder builder = new AlertDialog.Builder(Volume_booster.this);
  					    		builder.setTitle("Need Action");
  					    		builder.setMessage("Availabe free space might not be sufficient: " + outputSize + "\n\nTranscoding may stop in between" );
  					    		builder.setPositiveButton("OK", new VolumeDialogRunListener(Volume_booster.this));
  					    		builder.setNegativeButton("Cancel", new VolumeBoosterCancelListener(Volume_booster.this));
  					    		builder.show(); 					    		
  		    				} else {
  							Log.i("ffmpeg4android", "run clicked.");
  		    	      		startTranscoding();		
  		    				} 


  		    				}
  			           else {
  			        	   msgDescView.setText(Volume_booster.this.getString(R.string.edit_file_msg));
  				        	messagesLayout.setVisibility(View.VISIBLE);
  					        messagesLayout.setFocusable(true);
  					       messagesLayout.startAnimation(animation);

  			           }
							
							
							 }
      			    });
      			    // Cancel closes the dialog and calls onBackPressed, which here only defers to
      			    // the superclass.
      			    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      			        @Override
      			        public void onClick(DialogInterface dialog, int which) {
      			            dialog.cancel();
      			            onBackPressed(); 	
      			        }
      			    });

      			    builder.show();
      			    // The edit message and the main layout are hidden as soon as the name dialog
      			    // opens, whichever button is pressed later.
      			    editMessageView.setVisibility(View.GONE);
      	    		LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.Volume_Booster_linearLayout1);
      	    		linearLayout1.setVisibility(View.GONE);
					}
		});

		// Only the marker text written by OutputSDCardPath counts as no card, and then the box is
		// unchecked again. Unchecking puts outputDir back on the internal folder.
		sdcardCheckBox.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				if(sdcardRoot.contains("NO SD Card Mounted / Available")){
					msgDescView.setText("NO SD Card Mounted / Available\n\nStorage Path:\n[internal_storage]/AVT/Audios/VolumeBooster/");
			        messagesLayout.setVisibility(View.VISIBLE);
				       messagesLayout.setFocusable(true);
				       messagesLayout.startAnimation(animation);
					sdcardCheckBox.setChecked(false);
				}else{
					if (!sdcardCheckBox.isChecked()){
						 outputDir = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Audios/VolumeBooster/");
						 msgDescView.setText("Storage Path:\n\n[internal_storage]/AVT/Audios/VolumeBooster/");
					  		
				        	messagesLayout.setVisibility(View.VISIBLE);
		    		       messagesLayout.setFocusable(true);
		    		       messagesLayout.startAnimation(animation);
	            }
		            	else{
		             // Before API 21 the files folder is built under sdcardRoot and created if
		             // missing; otherwise the second getExternalFilesDirs entry is used when
		             // present. outputDir itself changes only when the name dialog's OK runs.
		             if(outputDir.contains(sdcardRoot)){
			           		  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			           			String sdCardFilesDir = sdcardRoot + "/Android/data/com.tornetia.compressmp3/files";
			           			File sdCardDir = new File(sdCardFilesDir);
			           			if (!sdCardDir.exists()) {
			           				sdCardDir.mkdirs();
			           			}
			           			sdcardFilesPath = sdCardFilesDir;
			           			final CheckBox sdcardCheckBox1 = (CheckBox) findViewById(R.id.Volume_Booster_checkBox_sdcard);
			           			sdcardCheckBox1.setVisibility(View.VISIBLE);
			       	       }else{
			       	    	File[] list = getExternalFilesDirs(null);
			       			if(list !=null && list.length >=2){
		           				File sdCard =list[1];
		           				sdcardFilesPath = sdCard.getAbsolutePath();
			       			}
			       	       }
		           	}
			        
			        AlertDialog.Builder builder = new AlertDialog.Builder(Volume_booster.this);
		    		builder.setTitle("Important Message");
		    		builder.setMessage("Please be sure to have sufficient free space in sdcard.\n\nYour files will be stored in \n\n\"[SDcard]/Android/data/com.tornetia.compressmp3/files/\" \n\nDo not un-install this app before copying compressed file/files.\nFor more information check \"Menu\" on Right-top. " );
		    		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    			@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				
		    				msgDescView.setText("Storage Path:\n\n[SDCard]/Android/data/com.tornetia.compressmp3/files/");
			  		        messagesLayout.setVisibility(View.VISIBLE);
				        	messagesLayout.setFocusable(true);
				        	messagesLayout.startAnimation(animation);
				        	
		    		}
		    });
		    // Cancel undoes the choice: outputDir goes back to the internal folder and the box is
		    // unchecked.
		    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	outputDir = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Audios/VolumeBooster/");
		        	msgDescView.setText("Storage Path:\n\n[internal_storage]/AVT/Audios/VolumeBooster/");
			  		     
				        	messagesLayout.setVisibility(View.VISIBLE);
		    		       messagesLayout.setFocusable(true);
		    		       messagesLayout.startAnimation(animation);
		    		       
			    		   final CheckBox sdcardCheckBox1 = (CheckBox) findViewById(R.id.Volume_Booster_checkBox_sdcard);
			    		   sdcardCheckBox1.setChecked(false);
		    		       
		            dialog.cancel();	
		        }
		    });
		    builder.show();
			    		        
		        }
			}
			}
		});
		
		
		
		// workFolder and logPath are set at the end of onCreate; the probe in onActivityResult
		// builds the same vk.log path for itself.
		workFolder = getApplicationContext().getFilesDir() + "/";
		Log.i("ffmpeg4android", "workFolder (license and logs location) path: " + workFolder);
		logPath =  workFolder + "vk.log";
		Log.i("ffmpeg4android", "vk log (native log) path: " + logPath);
		
		// nj.j is called with defaultOutputDir when nj.d returns false for it.
		boolean outputDirIsPresent = nj.d(defaultOutputDir);
		if (!outputDirIsPresent) {
			nj.j(defaultOutputDir);
		}
	
	}

	@Override
	public void onClick(View v) {
		// The FilePicker result comes back to onActivityResult with request code 1 and a file_path
		// extra.
		if (v.getId() == R.id.Volume_Booster_select_btn) {
			Intent intent = new Intent(this, FilePicker.class);
			startActivityForResult(intent, 1);
		}
		
	}
	
	/**
	 * Runs on the worker thread started by startTranscoding and blocks there until loader.c
	 * returns. The wake lock is held only around the native run and is released in finally even
	 * when that run throws. Throwable is caught, so the log is still read and posted to the UI
	 * thread through VolumeBoostResultRunnable.
	 */
	public static void runTranscoding(Volume_booster activity){
		Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");
		
		// delete log file
		nj.k(activity.logPath);
		
		// add wakelock
		PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
	    PowerManager.WakeLock wakeLock = AppHelpers.acquireWakeLock(powerManager, PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK", "ffmpeg4android", "Acquire wake lock");

		// Stored on the activity before the run, so a Cancel press routed through handler reaches
		// this same instance.
		activity.loader = new LoadJNI();
		try {

		activity.loader.c(activity.commandArray, activity.workFolder, activity.getApplicationContext());
		Log.i("ffmpeg4android", "vk.run finished.");
		// Runs only when loader.c returns without throwing.
		nj.f(activity.logPath, activity.defaultOutputDir);				
		
		} catch (Throwable e) {
		Log.e("ffmpeg4android", "vk run exeption.", e);
		} finally {
			//release the wakelock
			if (wakeLock.isHeld()) {
				wakeLock.release();
				Log.i("ffmpeg4android", "Wake lock released");
			} else{
				Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
			}
		}
		
		// show the transcoding result
		String logAsString = nj.z(activity.logPath);
		activity.runOnUiThread(new VolumeBoostResultRunnable(activity,logAsString));
	} 
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result views and run controls are hidden first, so a cancelled pick leaves them hidden.
		TextView result = (TextView)findViewById(R.id.CompressResult);
		result.setVisibility(View.GONE);
		checkSongButton.setVisibility(View.GONE);
		TextView resultsize = (TextView)findViewById(R.id.compressed_file_size1);
		resultsize.setVisibility(View.GONE);
		
		checkSongButton.setVisibility(View.GONE);
		sdcardCheckBox.setVisibility(View.GONE);
		invokeButton.setVisibility(View.GONE);
		// Only RESULT_OK with request code 1 and a file_path extra continues past here.
		if(resultCode == RESULT_OK){
	        if(requestCode == 1){

		        if(data.hasExtra("file_path")){

		        	selectButton.setVisibility(View.GONE);
		        	spinnerLayout.setVisibility(View.VISIBLE);
		    		TableLayout tableLayout = (TableLayout) findViewById(R.id.tbl_layout);
		        	TextView selectText = (TextView)findViewById(R.id.textselect);
		        	selectText.setVisibility(View.GONE);
		        	volumeText.setVisibility(View.VISIBLE);
		    		volumeSeekBar.setVisibility(View.VISIBLE);
		    		inputFile = new File(data.getStringExtra("file_path")); 		
		    		inputPath = inputFile.getPath().toString();
		    		String workFolder = getApplicationContext().getFilesDir() + "/";
					
					// construct command
					commandList.clear();
	      			commandList.add("ffmpeg");
	      			commandList.add("-i");
	      			commandList.add(inputPath);

	      			commandArray = new String[commandList.size()];
	      			for (int i = 0; i < commandList.size(); i++){
	      				commandArray[i] = commandList.get(i); 	
	      			}
	            	String logPath =  workFolder + "vk.log";		
	      			Log.i("ffmpeg4android", "vk log (native log) path: " + logPath);			
	      			nj.k(logPath);
	      			// add wakelock
	      			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
	      		    PowerManager.WakeLock wakeLock = AppHelpers.acquireWakeLock(powerManager, PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK", "ffmpeg4android", "Acquire wake lock");
	      			probeLoader = new LoadJNI();
	      			try {
	      				probeLoader.c(commandArray, workFolder, getApplicationContext());
	      				Log.i("ffmpeg4android", "vk1.run finished.");					
	      			} catch (Throwable e) {
	      				Log.e("ffmpeg4android", "vk1 run exeption.", e);
	      			} finally {
	      				//release the wakelock
	      				if (wakeLock.isHeld()) {
	      					wakeLock.release();
	      					Log.i("ffmpeg4android", "Wake lock released");
	      				} else {
	      					Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
	      				}
	      			}

	      			// duration info in logPath 
	    	      	String logAsString = nj.x(logPath);
	    	      	// With a colon present the text is read as HH:MM:SS.hh. For example,
	    	      	// 00:03:25.04 becomes 00032504 after both removals, giving (0*3600 + 3*60 +
	    	      	// 25)*1000 + 4 = 205004. At least eight characters must remain after the
	    	      	// removals.
	    	      	if (logAsString != null && logAsString.contains(":")){
	    	      		String chunk1 = logAsString.replace(":", "");
	    	      		String chunk2 = chunk1.replace(".","");
	    	      		String hrs = ""+chunk2.charAt(0)+chunk2.charAt(1);
	    	      		String min = ""+chunk2.charAt(2)+chunk2.charAt(3);
	    	      		String sec = ""+chunk2.charAt(4)+chunk2.charAt(5);
	    	      		String ms = ""+chunk2.charAt(6)+chunk2.charAt(7);
	    	      		durationMs = ""+((Long.parseLong(hrs)*60*60 + Long.parseLong(min)*60 + Long.parseLong(sec))*1000 + Long.parseLong(ms));
	    	      	} else {
	    	      		// no duration info got - fallback to the media metadata duration key, or 0 without one
	    	      		durationMs = Objects.toString(AppHelpers.extractMetadata(inputPath, MediaMetadataRetriever.METADATA_KEY_DURATION), "0");
	    	      	}

	    	      	// nj.k is called on the probe log path again here, as runTranscoding also does
	    	      	// before its own run on the same path.
	    	      	nj.k(logPath);
	    	      	if (inputPath!=null)
	    	      	{
	    	      		File d = new File(inputPath);
	    	      		// minSpace is set from the input size here, so the later space check
	    	      		// compares usable space against the source file's length.
	    	      		minSpace = d.length();
	    	      		selectButton.setVisibility(View.GONE);
	    	      		String outputfile = new File(inputPath).getName();	
	    	      		outputFileName = outputfile;
	    	      		// Estimated source bitrate in bits per second is bytes*8 over whole
	    	      		// seconds. 5,000,000 bytes over 205040 ms gives 40,000,000 / 205 = 195121.
	    	      		// A duration under 1000 ms, or none that can be read, counts as one second.
	    	      		long rate = minSpace*8/Math.max(1, Integer.parseInt(durationMs)/1000);
	    	      		fileBitrate = Long.toString(rate);
	    	      		
	    	      			// Quality buttons at or above the file's tier are hidden. At 195121
	    	      			// bits per second the 128000 test passes, hiding buttons 1 to 3 and
	    	      			// leaving 48k, 24k and 16k. The table layout is hidden in every tier.
	    	      			if(Integer.parseInt(fileBitrate) >= Integer.parseInt(bitrate320))
	    	      			{
	    	      				tableLayout.setVisibility(View.GONE);
	    	      				qtyButton1.setVisibility(View.GONE);
	    	      			}
	    	      			else if(Integer.parseInt(fileBitrate) >= Integer.parseInt(bitrate256))
	    	      			{
	    	      				tableLayout.setVisibility(View.GONE);
	    	      				qtyButton1.setVisibility(View.GONE);
	    	      				qtyButton2.setVisibility(View.GONE);
	    	      			}
	    	      			else if(Integer.parseInt(fileBitrate) >= Integer.parseInt(bitrate128))
	    	      			{
	    	      				tableLayout.setVisibility(View.GONE);
	    	      				qtyButton1.setVisibility(View.GONE);
	    	      				qtyButton2.setVisibility(View.GONE);
    	      					qtyButton3.setVisibility(View.GONE);
	    	      			}
	    	      			else if(Integer.parseInt(fileBitrate) >= Integer.parseInt(bitrate64))
	    	      			{
	    	      				tableLayout.setVisibility(View.GONE);
	    	      				qtyButton1.setVisibility(View.GONE);
	    	      				qtyButton2.setVisibility(View.GONE);
    	      					qtyButton3.setVisibility(View.GONE);
	    	      				qtyButton4.setVisibility(View.GONE);
	    	      			}
	    	      			else if(Integer.parseInt(fileBitrate) >= Integer.parseInt(bitrate48))
	    	      			{
	    	      				tableLayout.setVisibility(View.GONE);
	    	      				qtyButton1.setVisibility(View.GONE);
	    	      				qtyButton2.setVisibility(View.GONE);
    	      					qtyButton3.setVisibility(View.GONE);
	    	      				qtyButton4.setVisibility(View.GONE);
	    	      				qtyButton5.setVisibility(View.GONE);
	    	      			}
	    	      			else
	    	      			{
	    	      				tableLayout.setVisibility(View.GONE);
	    	      				// Under 24000 no quality button is hidden and the run button is
	    	      				// shown directly. From 24000 to 47999 all six are hidden, and only
	    	      				// the default remains.
	    	      				if(Integer.parseInt(fileBitrate) < Integer.parseInt(bitrate24))
	    	      				{
	    	      					compressResultView.setText(outputfile + " is already in compressed state\n Select another file.");
	    	      					compressResultView.setVisibility(View.GONE);
	    	      					selectButton.setVisibility(View.GONE);
	    	      					checkSongButton.setVisibility(View.GONE);
	    	      					sdcardCheckBox.setVisibility(View.GONE);
	    	      					invokeButton.setVisibility(View.VISIBLE);
	    	      				}
	    	      				else
	    	      				{
	    	      					qtyButton1.setVisibility(View.GONE);
	    	      					qtyButton2.setVisibility(View.GONE);
	    	      					qtyButton3.setVisibility(View.GONE);
	    	      					qtyButton4.setVisibility(View.GONE);
	    	      					qtyButton5.setVisibility(View.GONE);
	    	      					qtyButton6.setVisibility(View.GONE);
	    	      				}
	    	      			}
	    	      	       
	    	      			fileSizeText = nj.o(new File(inputPath).length());
	    	      		infoText.setText("../"+outputfile+"\n" + "File size:" + fileSizeText);
	    	      		// Runs the default button's handler now, which needs fileBitrate and
	    	      		// durationMs from above, and shows the run and SD controls.
	    	      		qtyButtonDefault.performClick();
	    	      		resultsize.setVisibility(View.GONE);

	    	      			// Called last, so outputDir ends as OutputSDCardPath leaves it.
	    	      			OutputSDCardPath();	    	      		
	    	      		}
		        }
	        }

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Resets outputDir, gathers candidate card roots, filters them and joins the survivors into
	 * sdcardRoot. On API 21 and later only the first removable external files folder is
	 * considered. Earlier versions check only /storage/sdcard, else a path built under /mnt/, and
	 * with no candidate the mount table is read through a shell. The result either becomes
	 * outputDir or the no-card marker text that the checkbox listener tests.
	 */
	private void OutputSDCardPath() {
        this.outputDir = this.defaultOutputDir;
        ArrayList<String> sdSearchPaths = new ArrayList<String>();
        String[] sdcardPaths = new String[sdSearchPaths.size()];

        String[] possibleSDNames = new String[]{"sdcard", "sdcard1", "ext_card", "external_sd", "ext_sd", "external", "extSdCard", "externalSdCard"};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (File externalFilesDir : getExternalFilesDirs(null)) {
                if (externalFilesDir != null && Environment.isExternalStorageRemovable(externalFilesDir)) {
                    // Only the first element the helper returns is kept, and the loop stops at the
                    // first removable folder.
                    String[] partialPath = AppHelpers.setVisibilityAndSplitPath(sdcardCheckBox, 0, externalFilesDir, "/Android");
                    sdSearchPaths.add(partialPath[0]);
                    break;
                }
            }

        }else{
            // only the first candidate name is checked
            Iterator<String> sdNames = Arrays.asList(possibleSDNames).iterator();
            if (sdNames.hasNext()) {
                String sdName = sdNames.next();
                String sdRoot = "/storage/";
                File sdCard = new File("/storage/" , sdName);
                
                File[] sdCardFile = sdCard.listFiles();                
                // The /storage candidate must exist, be a writable directory and list at least one
                // entry; otherwise the /mnt/ root is used.
                if(sdCard.exists() && sdCard.isDirectory() && sdCard.canWrite() && sdCardFile.length > 0 ){
					String sdCard_path = sdName + "/Android/data/com.tornetia.compressmp3/files";
					sdCard = new File(sdCard_path);
					if (!sdCard.exists()) {
					 sdCard.mkdirs();
					}
                }else{
                	sdRoot = "/mnt/";
        			String sdCard_path = AppHelpers.listAndConcat("/mnt/", sdName, sdName, "/Android/data/com.tornetia.compressmp3/files");
        			sdCard = new File(sdCard_path);
        			if (!sdCard.exists()) {
        			 sdCard.mkdirs();
        			}
                }
                // The candidate kept is the StringBuilder from AppHelpers.setCheckBoxVisibility
                // with sdRoot and sdName appended after whatever that builder already holds.
                String sdCardRootPath = AppHelpers.setCheckBoxVisibility(sdcardCheckBox, 0).append(sdRoot).append(sdName).toString();
                sdSearchPaths.add(sdCardRootPath);
            }
            
        }
        // Reached only when the version checks found nothing. Each line of the mount output
        // filtered on /dev/block/vold contributes its third space-separated field, so a line a b c
        // d adds c.
        if(sdSearchPaths.isEmpty()){
           
        	String output = "";
    		    try
    		    {
    		        Process process = new ProcessBuilder()
    		        .command( "sh", "-c", "mount | grep /dev/block/vold" )
    		        .redirectErrorStream( true )
    		        .start();

    		        // waitFor runs before the output is read, and the output is then read in
    		        // 1024-byte chunks until end of stream.
    		        process.waitFor();

    		        InputStream procInput = process.getInputStream();
    		        byte[] buffer = new byte[1024];
    		        output = "";
    		        int read;
    		        while ((read = procInput.read(buffer)) != -1)
    		        {
    		            output = output + new String(buffer, 0, read);
    		        }

    		        procInput.close();                      
    		    }
    		    catch(Exception ie)
    		    {
    		        ie.printStackTrace();
    		    }
    		          	        
    			if (!output.trim().isEmpty()) {
                   String[] volOutStrArr = output.split("\n");
                        for (String volMntLine : volOutStrArr) {                        	
                             String[] partialPath = volMntLine.split(" ");
                             sdSearchPaths.add(partialPath[2]);
                        }
    			}

        }
         // From API 23 only paths ending in two groups of four hex digits joined by a dash
         // survive, such as /storage/abcd-1234. Earlier versions keep only paths containing ext or
         // sdcard. A rejected path shows the notice and is handed to AppHelpers.animateAndRemove,
         // whose return value becomes the loop index.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        	for (int i = 0; i < sdSearchPaths.size(); i++) {
                if(!sdSearchPaths.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
     		       	msgDescView.setText("might not be extSDcard");
			       	messagesLayout.setVisibility(View.VISIBLE);
				        messagesLayout.setFocusable(true);
				        
					i = AppHelpers.animateAndRemove(messagesLayout, animation, i, -1, sdSearchPaths, i);
                }
            }
        }else{
        	for (int i = 0; i < sdSearchPaths.size(); i++) {
                if(!sdSearchPaths.get(i).toLowerCase().contains("ext") && !sdSearchPaths.get(i).toLowerCase().contains("sdcard")) {
     		       	msgDescView.setText("might not be extSDcard");
			       	messagesLayout.setVisibility(View.VISIBLE);
				        messagesLayout.setFocusable(true);

					i = AppHelpers.animateAndRemove(messagesLayout, animation, i, -1, sdSearchPaths, i);
                }
            }
        }
        // Survivors are copied in order into the array kept as storagePaths.
        sdcardPaths = new String[sdSearchPaths.size()];
       for (int i = 0; i < sdSearchPaths.size(); i++) {
        	sdcardPaths[i] = sdSearchPaths.get(i);
        }

		storagePaths = sdcardPaths;
        
        // Arrays.toString is stripped of its brackets. One path /storage/abcd-1234 gives that
        // path, two give them joined by a comma and space, and an empty list gives the empty
        // string, which becomes the marker text.
        sdcardRoot = Arrays.toString(storagePaths).replace("[" , "");
        sdcardRoot = sdcardRoot.replace("]", "");
		if(sdcardRoot.equals("") || sdcardRoot.equals(null) || sdcardRoot.equals("[]")){
						sdcardRoot = "NO SD Card Mounted / Available";

		}else{

			this.outputDir = sdcardRoot;
		}

		
    }

	/**
	 * kBitrate is bits per second as digits, such as 128000, shown as 128k. The size figure is
	 * whole seconds of durationMs times the rate over 8, so 205004 ms at 128000 gives 205 * 128000
	 * / 8 = 3280000, passed to nj.o for the message. durationMs must already hold digits, or
	 * Long.parseLong throws.
	 */
	public void applyBitrate(String kBitrate) {	
        long finalVal = Long.parseLong(kBitrate);
    	String finalValue = nj.o(Long.parseLong(durationMs)/1000 * finalVal / 8);
    	String msg = "Audio scale ";
    	msg += kBitrate.replace("000", "k");
    	msg += " selected.\n\n";
    	msg += "Approx. " + "File Size after Volume_booster: " + finalValue ;
    	msgDescView.setText(msg);
        messagesLayout.setVisibility(View.VISIBLE);
	       messagesLayout.setFocusable(true);
	       messagesLayout.startAnimation(animation);
		invokeButton.setVisibility(View.VISIBLE);
		sdcardCheckBox.setVisibility(View.VISIBLE);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.volumebooster, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	// Both items show a help overlay and hide the main layout, which the overlays' close
    	// buttons in onCreate undo; any other item goes to the superclass.
    	LinearLayout main = (LinearLayout) findViewById(R.id.Volume_Booster_linearLayout1);
		switch (item.getItemId()) {
			case R.id.Volume_Booster_action_help:
	    		final LinearLayout frontImageLayout = (LinearLayout) findViewById(R.id.Volume_Booster_front);
	    		frontImageLayout.setVisibility(View.VISIBLE);
	    		frontImageLayout.setFocusable(true);
	    		main.setVisibility(View.GONE);
							return true;
			case R.id.Volume_Booster_action_sdcard:

	    		final LinearLayout imageLayoutSD = (LinearLayout) findViewById(R.id.Volume_Booster_sd_card_help);
	    		imageLayoutSD.setVisibility(View.VISIBLE);
	    		imageLayoutSD.setFocusable(true);
	    		main.setVisibility(View.GONE);

							return true;

			
		}
		return super.onOptionsItemSelected(item);
	}

}
