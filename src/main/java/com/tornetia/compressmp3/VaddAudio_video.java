/*
 * Previews a video, lets the user pick an audio file, and runs an ffmpeg command through the
 * native LoadJNI loader to put that audio into the video as a new mp4. onCreate reads the input
 * path and a fallback duration from the intent extras, then sets up the playback controls, the
 * free-use counter for non-subscribers, the ads and the storage targets. onActivityResult loads
 * the chosen audio into audioPlayer, which play and pause keep in step with the VideoView while
 * progressUpdater refreshes the seek bar and remaining time. The save button asks for a name and
 * calls runAudioAdd, which fills ffmpegArgs, shows a progress dialog and starts the worker and
 * progress threads. runTranscoding runs ffmpegArgs natively and posts the result to the UI thread,
 * and handler dismisses the dialog and, on a -1 message, stops the native run.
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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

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

import app.compressor.handlers.AudioAddStatusTask;
import app.compressor.handlers.VaddAudioCancelListener;
import app.compressor.handlers.VaddWorkerThread;
import app.compressor.handlers.VaddProgressThread;
import app.compressor.handlers.VaddAudioCallback;
import d.d.b.a.g.h.nj;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class VaddAudio_video extends Activity{
	public Animation bottomToTopAnimation,topToBottomAnimation;
	/**
	 * Whether the bottom controls are shown; the video touch listener flips it on each touch and
	 * picks the slide-in or slide-out animation from it.
	 */
	public Boolean controlsVisible;
	public Animation popupAnimation;
	public LinearLayout cutMessagesLayout,mainMessagesLayout,newAudioLayout,bottomContentsLayout,saveMediaLayout;
	public TextView cutMessageText,mainMessageText;
	public Button muteButton,saveButton,checkSongButton;
	public CheckBox sdCardCheckBox;
	
	public Handler progressHandler = new Handler();
	/**
	 * Both in milliseconds, as returned by VideoView and MediaPlayer; totalDuration is also the
	 * seek bar maximum.
	 */
	public double currentPosition = 0, totalDuration = 0;
	public VideoView videoView;
	
    public File newAudioFile;
    public File inputFile;
    public String audioPath;
    public String outputFolder;
    public MediaPlayer mediaPlayer,audioPlayer;
    public Uri videoUri;
    public TextView songNameText,songSizeText,songDurationText;
    public SeekBar seekBar;
    public Button selectFileButton;
    /**
     * Set by runTranscoding just before the native run starts, so it is null until then; the
     * handler's cancel path calls fExit on it.
     */
    public LoadJNI ffmpegLoader;
	public String workFolder = null;
	public String outputDirectory = null;
	public String saveDirectory = null;
	public String vkLogPath = null;
	/**
	 * Comma-separated SD card roots built at the end of onCreate, or the text "NO SD Card Mounted
	 * / Available" when none survived filtering; the checkbox listener tests for that text.
	 */
	public String sdCardPath = "";
	public ProgressDialog progressDialog;
	public NotificationManager notificationManager;
	/**
	 * Reused across saves; runAudioAdd clears it before adding the arguments again.
	 */
	public ArrayList<String> ffmpegCommand = new ArrayList<String>();
	public String newFileName;
	public String inputPath;
	/**
	 * totalFileCount comes from wolf.txt, usedFileCount from the "nameKey" preference, and
	 * remainingFreeCount is the smaller of the two; the save button blocks non-subscribers when it
	 * is 0 or below.
	 */
	public int totalFileCount,remainingFreeCount,usedFileCount;
	public String storagePathLabel;
	public String[] sdCardPaths;
	/**
	 * Written to wolf.txt on the first launch and used as the total in the "already used" message.
	 */
	public int freeLimit = 25;
	public String fontsFolderPath = null;
	/**
	 * Fallback duration from the intent, parsed only when the media player reports a duration of
	 * 0.
	 */
	public String durationString = "";
	public String durationText;
	public NotificationCompat.Builder notificationBuilder;
	public String[] ffmpegArgs;
	public SharedPreferences preferences = null;
	public Boolean subscribed = false;
	public TextView subscribedText;
	public InterstitialAd interstitialAd;
	/* The interstitial load callback; its outer is this screen */
	public abstract class AdLoadCallback extends InterstitialAdLoadCallback {
		/**
		 * Holds the enclosing screen so that code given the callback object, such as the
		 * VaddAudioCallback built in onAdLoaded with this, can reach the activity.
		 */
		public final VaddAudio_video outer = VaddAudio_video.this;
	}
	public AdRequest adRequest;
	/**
	 * Flipped inside the mute button's onPrepared listeners, forced true by runAudioAdd when the
	 * input has no audio track, and used there to choose the filter template.
	 */
	public boolean muteEnabled = false;
	public boolean hasAudioTrack = true;
	/**
	 * Becomes true once an audio file is picked; pause, play and the completion listener only
	 * touch audioPlayer when it is set, because audioPlayer is null before that.
	 */
	public Boolean audioLoaded = false;

	// Dismisses the progress dialog; a cancel message stops the native transcoding
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("ffmpeg4android", "Handler got message");
			// progressDialog stays null until runAudioAdd first runs, so any message arriving
			// earlier is ignored entirely, cancel included.
			if (progressDialog != null) {
				progressDialog.dismiss();
				if (msg.what == -1) {
					Log.i("ffmpeg4android", "Got cancel message, calling fexit");
					// A cancel stops the running ffmpeg. Any other message only dismisses the
					// dialog.
					ffmpegLoader.fExit(getApplicationContext());
				}
			}
		}
	};
	
	/**
	 * Runs the prepared ffmpegArgs on the calling thread and blocks until the native run ends, so
	 * it must not be called on the UI thread; the activity is passed in because the method is
	 * static.
	 */
	public static void runTranscoding(VaddAudio_video audio_video) {
        Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");

        nj.k(audio_video.vkLogPath);

        PowerManager powerManager = (PowerManager) audio_video.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off during a long native
        // run.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
        Log.d("ffmpeg4android", "Acquire wake lock");
        // Acquired without a timeout, so the release in the finally block is the only thing that
        // frees it.
        wakeLock.acquire();

        LoadJNI vk = new LoadJNI();
        // Stored before run starts so that a cancel arriving mid-run reaches this same instance
        // through the handler.
        audio_video.ffmpegLoader = vk;
        try {
            vk.run(audio_video.ffmpegArgs, audio_video.workFolder, audio_video.getApplicationContext());

            Log.i("ffmpeg4android", "vk.run finished.");
            nj.f(audio_video.vkLogPath, audio_video.outputDirectory);
        } catch (Throwable e) {
            Log.e("ffmpeg4android", "vk run exeption.", e);
        } finally {
        	// A reference-counted wake lock throws when released more times than acquired, so it
        	// is released only while still held.
        	if (wakeLock.isHeld()) {
        		wakeLock.release();
        		Log.i("ffmpeg4android", "Wake lock released");
        	} else {
        		Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
        	}
        }
        // The status comes from the log at vkLogPath and is handed to AudioAddStatusTask through
        // runOnUiThread, since views may only be changed on the UI thread.
        final String status = nj.z(audio_video.vkLogPath);
        	audio_video.runOnUiThread(new AudioAddStatusTask(audio_video,status));
    }
	/**
	 * Reschedules itself every 100 ms; onCreate and play post it and the completion listener and
	 * onBackPressed remove it.
	 */
	public Runnable progressUpdater = new Runnable() {
		@SuppressLint("NewApi")
		public void run() {
			currentPosition = videoView.getCurrentPosition();
			seekBar.setProgress((int) currentPosition);

			// Example: totalDuration 3,725,000 and position 0 give 1 hour, 2 minutes and 5
			// seconds, shown as "01:02:05".
			int timeLeft = (int) (totalDuration - currentPosition);

			int hours = timeLeft / (1000 * 60 * 60);
			int minutes = (timeLeft % (1000 * 60 * 60)) / (1000 * 60);
			int seconds = (timeLeft % (1000 * 60 * 60) % (1000 * 60) / 1000);

			// At or past the end the video is paused and the play button brought back, but the
			// runnable still reposts itself.
			if(timeLeft<=0){
				videoView.pause();
				((Button) findViewById(R.id.media_play)).setVisibility(View.VISIBLE);
				((Button) findViewById(R.id.media_pause)).setVisibility(View.GONE);
			}
			songDurationText.setText(String.format("%02d:%02d:%02d", hours,minutes, seconds));
			progressHandler.postDelayed(this, 100);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vaddaudiovideo);
		// "Newfilepath" names the video to edit; "Newfilepath_dur" is used only when the media
		// player reports a duration of 0.
		Bundle inputBundle = getIntent().getExtras();
		inputPath = inputBundle.getString("Newfilepath");
		durationString = inputBundle.getString("Newfilepath_dur");
		inputFile = new File(inputPath);
		newAudioLayout = (LinearLayout)findViewById(R.id.layout_newaudiofile);
		bottomContentsLayout = (LinearLayout)findViewById(R.id.layoutbottomcontents);
		saveMediaLayout = (LinearLayout)findViewById(R.id.layout_saveMedia);
		saveButton = (Button)findViewById(R.id.media_save);
		checkSongButton = (Button)findViewById(R.id.btn_CheckSong);
		muteButton = (Button)findViewById(R.id.mute_audio);
		muteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The player is rebuilt from videoUri at the saved position, because the volume
				// can only be set on the MediaPlayer that VideoView hands to onPrepared.
				videoView.pause();
				currentPosition = videoView.getCurrentPosition();
				videoView.stopPlayback();
				videoView.setVideoURI(videoUri);
				videoView.seekTo((int)currentPosition);

				// The listener chosen here applies the opposite of the current state, and
				// muteEnabled flips only once the new player is prepared.
				if(!muteEnabled){
					videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.setVolume(0,0);
							mp.setLooping(true);
							muteButton.setBackground(getResources().getDrawable(R.drawable.audio_mute));
							muteEnabled = true;
						}
					});
				}else{
					videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.setVolume(1,1);
							mp.setLooping(true);
							muteButton.setBackground(getResources().getDrawable(R.drawable.audio_unmute));
							muteEnabled = false;
						}
					});
				}
				videoView.start();
			} 
		});
		
		bottomToTopAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
		topToBottomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_to_bottom);
		// Controls start visible, matching the layout's initial state.
		controlsVisible = true;
		
		popupAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animate);
		cutMessagesLayout = (LinearLayout)findViewById(R.id.Cut_messages);
		cutMessageText = (TextView)findViewById(R.id.Cut_msg_desc);
		
		mainMessagesLayout = (LinearLayout)findViewById(R.id.Main_messages2);
		mainMessageText = (TextView)findViewById(R.id.Main_msg_desc2);
		
		ImageButton addmessagesClose = (ImageButton) findViewById(R.id.Cut_msg_close1);
		addmessagesClose.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Closing this message also brings back the bottom controls, which the SD card
				// checkbox hides when no card is available.
				cutMessagesLayout.setVisibility(View.GONE);
				cutMessageText.setText("Hi..!! Welcome");
				bottomContentsLayout.setVisibility(View.VISIBLE);
			}
		});
		ImageButton movemessagesClose = (ImageButton) findViewById(R.id.Main_msg_close12);
		movemessagesClose.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				mainMessagesLayout.setVisibility(View.GONE);
				mainMessageText.setText("Hi..!! Welcome");
			}
		});
		Button unlockTheFullVersion = (Button) findViewById(R.id.btn_buyProversion);
		unlockTheFullVersion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tornetia.compressmp3folder"));  
				startActivity(goMarket);
			}
		});

		// Opens dashboardActivity to buy a subscription; the screen stays on the back stack.
		Button buySubscribePlan = (Button) findViewById(R.id.btn_buySubscriptionPlan);
		buySubscribePlan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent subscribeIntent = new Intent();
				subscribeIntent.setClass(VaddAudio_video.this, dashboardActivity.class);
				startActivity(subscribeIntent);
			}
		});
		// Counters start at 0, and non-subscribers get them recomputed below; subscribers keep 0,
		// which the save button ignores for them.
		remainingFreeCount = 0;
		totalFileCount = 0;
		usedFileCount = 0;
		preferences = getSharedPreferences("mypref",Context.MODE_PRIVATE);
		subscribedText = (TextView)findViewById(R.id.Subscribedtxt);
		// Only the exact stored string "subscribed" counts; the default "s" never matches, so a
		// missing or other value leaves the user unsubscribed.
		if (preferences.contains("subscribedKey")) {
			String status = preferences.getString("subscribedKey", "s");
			if (status.equals("subscribed")) {
				subscribed = true;
				subscribedText.setVisibility(View.VISIBLE);
				Toast.makeText(VaddAudio_video.this, "subscribed", Toast.LENGTH_LONG).show();
			}
		}
		if (!subscribed) {
			// fontsFolderPath is assigned inside the condition; when nj.d returns false only nj.j
			// is called, wolf.txt is not read, and totalFileCount stays 0 for this launch.
			if (!nj.d(fontsFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.android/.fonts/")) {
				nj.j(fontsFolderPath);
			} else {
				// Write File Count
				File wolfFile = new File(Environment.getExternalStorageDirectory() + "/.android/.fonts/wolf.txt");
				try {
					// First run writes freeLimit (25) to wolf.txt; later runs read the count back
					// from the file's first line.
					if (!wolfFile.exists()) {
						wolfFile.createNewFile();
						FileWriter fileWritter = new FileWriter(wolfFile.getAbsoluteFile());
						BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
						totalFileCount = freeLimit;
						bufferWritter.write(String.valueOf(totalFileCount));
						bufferWritter.close();
					} else {

						// Read File Count
						try {
							FileReader fileReader = new FileReader(wolfFile.getAbsoluteFile());
							BufferedReader bufferReader = new BufferedReader(fileReader);
							// An empty file makes readLine return null, and parseInt then throws
							// NumberFormatException, which is caught and leaves totalFileCount at
							// 0.
							totalFileCount = Integer.parseInt(bufferReader.readLine());
							bufferReader.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			
			}
			// On the first launch "nameKey" is seeded with totalFileCount, so used and total start
			// equal.
			if (preferences.contains("nameKey")) {
				usedFileCount = preferences.getInt("nameKey", 0);
			} else {
				SharedPreferences.Editor editor = preferences.edit();
				usedFileCount = totalFileCount;
				editor.putInt("nameKey", totalFileCount);
				editor.commit();
			}
		
			// Picks the smaller value: total 25 and used 20 give 20 remaining, while total 25 and
			// used 30 give 25.
			if (totalFileCount <= usedFileCount) {
				remainingFreeCount = totalFileCount;
			}else {
				
				remainingFreeCount = usedFileCount;
			}
			// Show remaining File Count
			subscribedText.setText(getString(R.string.total_filecount)+getString(R.string.left_str)+"="+remainingFreeCount);
			subscribedText.setVisibility(View.VISIBLE);
			cutMessageText.setText(getString(R.string.total_filecount_is));
			cutMessagesLayout.setVisibility(View.VISIBLE);
			cutMessagesLayout.setFocusable(true);
			cutMessagesLayout.startAnimation(popupAnimation);
		}
			
		MobileAds.initialize(VaddAudio_video.this, new OnInitializationCompleteListener() {
			
			@Override
			public void onInitializationComplete(InitializationStatus arg0) {
			}
		});

		// This request is used for the interstitial; the banner below builds a second one, which
		// is what the field ends up holding.
		AdRequest.Builder builder = new AdRequest.Builder();
		adRequest = builder.build();
		
		// Interstitial ad
		InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest,new AdLoadCallback() {
			
			@Override
			public void onAdFailedToLoad(LoadAdError arg0) {
				// A null ad makes runAudioAdd skip showing an interstitial.
				interstitialAd = null;
			}
			
			@Override
			public void onAdLoaded(InterstitialAd ad) {
				interstitialAd = ad;
				// Here this is the AdLoadCallback, not the activity; the callback reaches the
				// screen through its outer field.
				interstitialAd.setFullScreenContentCallback(new VaddAudioCallback(this));
			}
		});
		// Create the adView.
		AdView adView = (AdView)findViewById(R.id.adViewVaddAudio);
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequest = adRequestBuilder.build();
		adView.loadAd(adRequest);
		
		sdCardCheckBox = (CheckBox) findViewById(R.id.Cut_checkBox_sdcard);
		// Hidden until a removable volume or a matching mount is found below.
		sdCardCheckBox.setVisibility(View.GONE);

		selectFileButton = (Button) findViewById(R.id.media_selectfile);
		selectFileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Video playback pauses before the picker opens; request code 1 is the one
				// onActivityResult accepts.
				if(videoView != null && videoView.isPlaying())
	        	{
	        		videoView.pause();
	        	}
				Intent intent = new Intent(VaddAudio_video.this, FilePicker.class);
				startActivityForResult(intent,1);
			}
		});
		videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hiding starts the slide-out before GONE takes effect; showing sets VISIBLE first
				// so the slide-in is drawn.
				if (controlsVisible) {
					bottomContentsLayout.startAnimation(topToBottomAnimation);
					controlsVisible = false;
					bottomContentsLayout.setVisibility(View.GONE);
				} else {
					bottomContentsLayout.setVisibility(View.VISIBLE);
					bottomContentsLayout.startAnimation(bottomToTopAnimation);
					controlsVisible = true;
				}
				// Returning false leaves the touch unconsumed, so the VideoView still handles it.
				return false;
			}
		});

		TextView tv = (TextView) findViewById(R.id.steps);
		tv.setMovementMethod(new ScrollingMovementMethod());

		tv = (TextView) findViewById(R.id.Cut_sdcardfiles);
		tv.setMovementMethod(new ScrollingMovementMethod());

		ImageButton cutFrontClose = (ImageButton) findViewById(R.id.Cut_front_close);
		ImageButton cutSDCardHelpClose = (ImageButton) findViewById(R.id.Cut_sdcard_close);

		cutFrontClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout cutFront = (LinearLayout) findViewById(R.id.Cut_front);
				cutFront.setVisibility(View.GONE);
			}
		});

		cutSDCardHelpClose .setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout sdCardHelp = (LinearLayout) findViewById(R.id.Cut_sd_card_help);
				sdCardHelp.setVisibility(View.GONE);
			}
		});
		if (inputFile.isFile()) {
			// Only an existing regular file is checked, and a result from nj.y containing "flac"
			// shows a note that processing may take longer.
			if(nj.y(inputFile.toString()).contains("flac")) {
				cutMessageText.setText(".flac file may take some time while in Crop Process");
				cutMessagesLayout.setVisibility(View.VISIBLE);
				cutMessagesLayout.setFocusable(true);
				cutMessagesLayout.startAnimation(popupAnimation);
			}
		}
		String filePath = inputFile.getPath();
		String songName = inputFile.getName();
		MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
		metadataRetriever.setDataSource(filePath);
		// hasAudioTrack ends up true only when the input reports an audio track, and false forces
		// the muted filter in runAudioAdd.
		String hasAudio = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
		// A missing key returns null, which is treated the same as no audio.
		if (hasAudio != null && hasAudio.equals("yes")) {
			hasAudioTrack = true;
		} else {
			hasAudioTrack = false;
		}

		/* Getting File Size */
		long totalContentSize = inputFile.length();
		String totalFileSize = "";
		// The byte count is divided as a long before becoming a double, so kilobytes are
		// truncated: 1,536 bytes give 1 KB and print "1.00 KB", not "1.50 KB".
		double kiloBytes = (totalContentSize / 1024);
		double megaBytes = kiloBytes / 1024;
		double gigaBytes = megaBytes / 1024;
		DecimalFormat dFormatter = new DecimalFormat("0.00");
		// Under 1,024 bytes the raw count is shown; at 1 GiB and above gigabytes; otherwise
		// megabytes or kilobytes by the threshold below.
		if (totalContentSize < 1024) {
			totalFileSize = String.valueOf(totalContentSize);
			totalFileSize = totalFileSize.concat(" Bytes");
		} else if (totalContentSize >= (1024 * 1024 * 1024)) {
			totalFileSize = dFormatter.format(gigaBytes);
			totalFileSize = totalFileSize.concat(" GB");
		} else if (totalContentSize >= 1048567L) {
			totalFileSize = dFormatter.format(megaBytes);
			totalFileSize = totalFileSize.concat(" MB");
		} else {
			totalFileSize = dFormatter.format(kiloBytes);
			totalFileSize = totalFileSize.concat(" KB");
		}
		videoUri = Uri.parse(filePath);
		songNameText = (TextView) findViewById(R.id.songName);
		songSizeText = (TextView) findViewById(R.id.songSize);
		videoView.setVideoURI(videoUri);
		// A throwaway player is used only to read the duration and is released right after.
		mediaPlayer = new MediaPlayer();
		mediaPlayer = MediaPlayer.create(VaddAudio_video.this, videoUri);

		try {
			mediaPlayer.setDataSource(getApplicationContext(), videoUri);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		videoView.seekTo(0);

		// getDuration reports milliseconds, matching VideoView positions and the seek bar scale.
		totalDuration = mediaPlayer.getDuration();
		mediaPlayer.pause();
		mediaPlayer.release();
		// When the player reports 0, the duration passed from the previous screen is used instead;
		// it must parse as a number or onCreate throws.
		if (totalDuration == 0) {
			totalDuration = Double.parseDouble(durationString);
		}
		songDurationText = (TextView) findViewById(R.id.songDuration);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		songNameText.setText(songName);
		songNameText.setSelected(true);
		songSizeText.setText(totalFileSize);
		// With the maximum in milliseconds, progress values map straight to VideoView positions
		// for seekTo.
		seekBar.setMax((int) totalDuration);
		seekBar.setClickable(false);
		seekBar.setProgress(0);
		
		progressHandler.postDelayed(progressUpdater, 100);
		videoView.pause();
		// At the end of the video the looping audio is paused as well, and the updater stops until
		// play posts it again.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (audioLoaded) {
					if(audioPlayer.isPlaying()){
						audioPlayer.pause();
					}
				}
				videoView.pause();
				progressHandler.removeCallbacks(progressUpdater);
			}
		});

		int time = (int) totalDuration;

		int Hours = time / (1000 * 60 * 60);
		int Minutes = (time % (1000 * 60 * 60)) / (1000 * 60);
		int Seconds = (time % (1000 * 60 * 60) % (1000 * 60) / 1000);
		// Milliseconds range from 0 to 999 and are printed with three digits.
		// Example: 3,725,250 gives "01:02:05.250", and 3,725,045 "01:02:05.045".
		int milliseconds = (time % (1000 * 60 * 60) % (1000 * 60) % 1000);
		durationText = String.format("%02d:%02d:%02d.%03d", Hours, Minutes, Seconds, milliseconds);

		// runAudioAdd writes its output here, whatever saveDirectory says.
		outputDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AVT/Videos/AudioAddedVideos/";
		saveDirectory = outputDirectory;
		
		ArrayList<String> sdCard = new ArrayList<String>();
		// Starts empty and is rebuilt from the filtered list further down.
		String paths[] = new String[sdCard.size()];
		// getExternalFilesDirs returns one app directory per volume; the first removable one is
		// cut at "/Android" to get the card root, so "/storage/1A2B-3C4D/Android/data/x/files"
		// becomes "/storage/1A2B-3C4D".
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			File extFiles[] = getExternalFilesDirs(null);
			for (File file : extFiles) {
				if (file != null) {
					if (Environment.isExternalStorageRemovable(file)) {
						sdCardCheckBox.setVisibility(View.VISIBLE);
						sdCard.add(file.getAbsolutePath().split("/Android")[0]);
						break;
					} 
				}
			}
		
		} else 
		{
			List<String> sdlist = Arrays.asList("sdcard", "sdcard1", "ext_card", "external_sd", "ext_sd", "external",
					"extSdCard", "externalSdCard");
			// Only the first candidate directory is examined
			for (String subDIR : sdlist) {
				String storageRoot = "/storage/";
				String path;
				File file;
				File root = new File("/storage/", subDIR);
				File[] extFiles = root.listFiles();
				// The existence and directory checks come first, so the length check is reached
				// only when the path is a directory.
				if (root.exists() && root.isDirectory() && root.canWrite() && extFiles.length > 0) {
					path = subDIR + "/Android/data/com.tornetia.compressmp3/files";
					file = new File(path);
					if (!file.exists()) {
						file.mkdirs();
					}
				} else {
					storageRoot = "/mnt/";
					path = "/mnt/" + subDIR + subDIR + "/Android/data/com.tornetia.compressmp3/files";
					file = new File(path);
					if (!file.exists()) {
						file.mkdirs();
					}
				}
				// The loop body ends in break whichever branch ran, so the first candidate's path
				// is always added on this branch.
				sdCardCheckBox.setVisibility(View.VISIBLE);
				path = storageRoot + subDIR;
				sdCard.add(path);
				break;
			}
		}
		// Last resort when nothing was found: mount is run and filtered to vold block devices, and
		// each output line's third space-separated field is taken as a card path.
		if (sdCard.isEmpty()) {
			String sdDisk = "";
	        try {
	            Process pb = new ProcessBuilder("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true).start();
	            // The process must finish before its output is read; any failure is printed and
	            // leaves sdDisk empty, so nothing is added.
	            pb.waitFor();
	            InputStream st = pb.getInputStream();
	            byte[] buf = new byte[1024]; 
	            int read;
	            while((read = st.read(buf)) !=-1) 
	            { 
	                sdDisk +=  new String(buf, 0, read); 
	            } 
	            st.close(); 
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        if (!sdDisk.trim().isEmpty()) {
	            String[] lines = sdDisk.split("\n");
	            for (String line : lines) {
	                sdCard.add(line.split(" ")[2]);
	            }
	        }
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (int i = 0; i < sdCard.size(); i++) {
				// Lowercased first so upper-case volume IDs match; the path must end in four hex
				// digits, a dash and four hex digits, like "/storage/1a2b-3c4d", and anything else
				// is dropped with a warning.
				if (!sdCard.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
					cutMessageText.setText("might not be extSDcard");
					cutMessagesLayout.setVisibility(View.VISIBLE);
					cutMessagesLayout.setFocusable(true);
					cutMessagesLayout.startAnimation(popupAnimation);
					sdCard.remove(i);
					// After a removal the next element shifts into slot i, so i steps back to
					// check that element too.
					i = i - 1;
				}
			}
		} else {
			for (int i = 0; i < sdCard.size(); i++) {
				// Before Marshmallow a path is kept only if it contains "ext" or "sdcard".
				if (!sdCard.get(i).toLowerCase().contains("ext")
						&& !sdCard.get(i).toLowerCase().contains("sdcard")) {
					cutMessageText.setText("might not be extSDcard");
					cutMessagesLayout.setVisibility(View.VISIBLE);
					cutMessagesLayout.setFocusable(true);
					cutMessagesLayout.startAnimation(popupAnimation);
					sdCard.remove(i);
					i = i - 1;
				}
			}
		}

		paths = new String[sdCard.size()];
		for (int i = 0; i < sdCard.size(); i++) {
			paths[i] = sdCard.get(i);
		}
		sdCardPaths = paths;
		// Arrays.toString gives "[a, b]", and stripping the brackets leaves "a, b"; an empty list
		// gives "[]" and therefore "".
		sdCardPath = Arrays.toString(paths).replace("[", "");
		sdCardPath = sdCardPath.replace("]", "");
		if (sdCardPath.equals("") || sdCardPath.equals(null)||sdCardPath.equals("[]")) {
			sdCardPath = "NO SD Card Mounted / Available";
			sdCardCheckBox.setVisibility(View.GONE);
		}else{
			sdCardCheckBox.setVisibility(View.VISIBLE);
			// With a card present, saveDirectory points at the joined card path string; the
			// checkbox listener compares against it.
			saveDirectory = sdCardPath;
		}

		String appName = getString(R.string.app_name);
		String version = nj.D(getApplicationContext());
		Log.i("ffmpeg4android", appName + " version: " + version);
		

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Non-subscribers with no free uses left get a message instead; with
				// remainingFreeCount 0 it reads 25 used of 25.
				if ((remainingFreeCount <= 0) && (!subscribed)) {
					mainMessageText.setText(getString(R.string.ohsnap_u_hv_already_used1)+String.valueOf((freeLimit - remainingFreeCount))+getString(R.string.ohsnap_u_hv_already_used2)+String.valueOf(freeLimit)+getString(R.string.ohsnap_u_hv_already_used3)+"\n\n"+getString(R.string.ohsnap_u_hv_already_used4));
					mainMessagesLayout.setVisibility(View.VISIBLE);
					mainMessagesLayout.setFocusable(true);
					mainMessagesLayout.startAnimation(popupAnimation);
				}else{
					
					AlertDialog.Builder alert = new AlertDialog.Builder(VaddAudio_video.this);
	
					alert.setTitle("New File Name");
					alert.setMessage("Enter File Name");
					final EditText input = new EditText(VaddAudio_video.this);
					input.setInputType(InputType.TYPE_CLASS_TEXT);
					input.setText("NewFileName");
					alert.setView(input);
					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String value = input.getText().toString();
							// A non-empty name gets ".mp4" appended, so "clip" saves as
							// "clip.mp4"; an empty name shows a message and nothing runs.
							if (!value.equals("") && !value.equals(null)) {
								newFileName = value + ".mp4";
								runAudioAdd();
							}else{
								cutMessageText.setText(getString(R.string.edit_file_msg));
								cutMessagesLayout.setVisibility(View.VISIBLE);
								cutMessagesLayout.setFocusable(true);
								cutMessagesLayout.startAnimation(popupAnimation);
							}
						}
					});

					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
							// Cancelling the name dialog leaves the screen through onBackPressed,
							// releasing the players.
							onBackPressed();
						}
					});

					alert.show();
					// The save panel is hidden as soon as the dialog shows, so it does not come
					// back after OK or Cancel until another audio file is picked.
					saveMediaLayout.setVisibility(View.GONE);
				}
			}
		});

	
		sdCardCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a card the box is forced back to unchecked and the bottom controls are
				// hidden behind the message.
				if (sdCardPath.contains("NO SD Card Mounted / Available")) {
					cutMessageText.setText("NO SD Card Mounted / Available"+"\n\nStorage Path:\n"+"[internal_storage]/AVT/Videos/AudioAddedVideos/");
					cutMessagesLayout.setVisibility(View.VISIBLE);
					cutMessagesLayout.setFocusable(true);
					cutMessagesLayout.startAnimation(popupAnimation);
					bottomContentsLayout.setVisibility(View.GONE);
					sdCardCheckBox.setChecked(false);
				} else {
					// Unchecking moves saveDirectory off the card and shows the internal path.
					if (!sdCardCheckBox.isChecked()) {
						saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AVT/Videoss/VideoCutter/";
						cutMessageText.setText("Storage Path:\n"+"[internal_storage]/AVT/Videos/AudioAddedVideos/");
						cutMessagesLayout.setVisibility(View.VISIBLE);
						cutMessagesLayout.setFocusable(true);
						cutMessagesLayout.startAnimation(popupAnimation);
					} else {
						
						
						// True only while saveDirectory still holds the card path set in onCreate.
						if(saveDirectory.contains(sdCardPath)){
							// Before Lollipop the app folder on the card is built by hand; later
							// the second entry of getExternalFilesDirs is used, the first being
							// primary storage.
							if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
								String sdPath = "";
								sdPath = sdCardPath + "/Android/data/com.tornetia.compressmp3/files/Videos/AudioAddedVideos";
								File sdCard = new File(sdPath);
								if (!sdCard.exists()) {
									sdCard.mkdirs();
								}
								outputFolder = sdPath;
								
								sdCardCheckBox.setVisibility(View.VISIBLE);
							}else{
								File externalFilesDirs[] = getExternalFilesDirs(null);
								if (externalFilesDirs != null && externalFilesDirs.length >= 2) {
									File externalFilesDir = externalFilesDirs[1];
									outputFolder = externalFilesDir.getAbsolutePath();
									sdCardCheckBox.setVisibility(View.VISIBLE);
								}
							}
						}
						
						AlertDialog.Builder alert = new AlertDialog.Builder(VaddAudio_video.this);
	
						alert.setTitle("Important Message");
						alert.setMessage("Please be sure to have sufficient free space in sdcard.\n\n"
										+ "Your files will be stored in \n\n\"[SDcard]/Android/data/com.tornetia.compressmp3/files/\" \n\n"
										+ "Do not un-install this app before copying compressed file/files.\n" + "For more information check \"Menu\" on Right-top. ");
						alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								cutMessageText.setText("Storage Path:\n"+"[SDcard]/Android/data/com.tornetia.compressmp3/files/Videos/AudioAddedVideos/");
								cutMessagesLayout.setVisibility(View.VISIBLE);
								cutMessagesLayout.setFocusable(true);
								cutMessagesLayout.startAnimation(popupAnimation);
								
							}
						});

						alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Cancel returns the target to internal storage and unchecks the
								// box.
								saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AVT/Videos/AudioAddedVideos/";
								cutMessageText.setText("Storage Path:\n"+"[internal_storage]/AVT/Videos/AudioAddedVideos/");
								cutMessagesLayout.setVisibility(View.VISIBLE);
								cutMessagesLayout.setFocusable(true);
								cutMessagesLayout.startAnimation(popupAnimation);
								sdCardCheckBox.setChecked(false);
								dialog.cancel();
								
							}

						});

						alert.show();
						
					}
				}

			}
		});

		// Native logs sit in the app's private files directory, and vkLogPath points into it.
		workFolder = getApplicationContext().getFilesDir() + "/";
		
		Log.i("ffmpeg4android", "workFolder (license and logs location) path: " + workFolder);
		vkLogPath = workFolder + "vk.log";

		Log.i("ffmpeg4android", "vk log (native log) path: " + vkLogPath);

		// Same check-then-create pattern as the fonts folder, applied to the output directory.
		if (!nj.d(outputDirectory)) {
			nj.j(outputDirectory);
		}
	
	}
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Only results from the file picker started with request code 1 and a "file_path"
	        // extra are handled.
	        if (resultCode == RESULT_OK && requestCode == 1) {
	            if (data.hasExtra("file_path")) {
	            	newAudioFile = new File(data.getStringExtra("file_path"));
	            	audioPath = newAudioFile.getPath();
	            	Uri audioUri = Uri.parse(audioPath);
	            	// A previous player is paused and released only when it is playing before
	            	// being replaced.
	            	if(audioPlayer!=null&&audioPlayer.isPlaying()){
	            		audioPlayer.pause();
	            		audioPlayer.release();
	            	}
	            	audioPlayer = new MediaPlayer();
					audioPlayer = MediaPlayer.create(VaddAudio_video.this, audioUri);

					try {
						audioPlayer.setDataSource(getApplicationContext(), audioUri);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						audioPlayer.prepare();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					((Button) findViewById(R.id.media_play)).setVisibility(View.VISIBLE);
					((Button) findViewById(R.id.media_pause)).setVisibility(View.GONE);
					// Both the seek bar and the video return to the start so the new audio and the
					// video begin together on play.
					seekBar.setProgress(0);
					videoView.seekTo(0);
					// Looping keeps the audio going under a video longer than the song.
					audioPlayer.setLooping(true);
					audioLoaded = true;
					// Brackets mark stream labels in an ffmpeg filter graph, and the audio path is
					// placed into the -filter_complex text, so such names hide the save panel
					// instead of allowing a save.
					if (newAudioFile.getName().contains("[") || newAudioFile.getName().contains("]")) {
						cutMessageText.setText("oops...!!!\n\n New Audio FileName contains Bracket symbols."
								+ "Audio Addition cannot be done.\n\n"
								+ " Please rename the file and try again");
						cutMessagesLayout.setVisibility(View.VISIBLE);
						cutMessagesLayout.setFocusable(true);
						cutMessagesLayout.startAnimation(popupAnimation);
						saveMediaLayout.setVisibility(View.GONE);
					}else{
						saveMediaLayout.setVisibility(View.VISIBLE);
					}
					TextView songFileName = (TextView) findViewById(R.id.text_newaudiofilename);
					songFileName.setText(newAudioFile.getName());
					songFileName.setSelected(true);
					// Shows the picked file's name in the new-audio row.
					newAudioLayout.setVisibility(View.VISIBLE);
	            }
	        }
	    }
	 
	public void pause(View view) {
		if (audioLoaded) {
			// The audio is paused only when loaded and playing.
			if (audioPlayer.isPlaying()) {
				audioPlayer.pause();
			}
		}
		videoView.pause();
		((Button) findViewById(R.id.media_play)).setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.media_pause)).setVisibility(View.GONE);

	}

	public void play(View view) {
		// Does nothing extra while the video already plays; otherwise audio and video start
		// together.
		if (videoView != null && !videoView.isPlaying()) {
			if (audioLoaded) {
				audioPlayer.start();
			}
			videoView.start();
			((Button) findViewById(R.id.media_play)).setVisibility(View.GONE);
			((Button) findViewById(R.id.media_pause)).setVisibility(View.VISIBLE);
			currentPosition = videoView.getCurrentPosition();
			seekBar.setProgress((int) currentPosition);
			// The listener is set again on each play; only user drags seek, and they move the
			// video without moving the audio.
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					if (fromUser) {
						videoView.seekTo(progress);
						currentPosition = videoView.getCurrentPosition();
					}
				}
			});
		}
		// Posted on every call, even when playback was already running.
		progressHandler.postDelayed(progressUpdater, 100);
	}

	private void runAudioAdd() {
		progressDialog = new ProgressDialog(VaddAudio_video.this);
		storagePathLabel = "[Internal Storage]/AVT/Videos/AudioAddedVideos/";
		// Cleared so a second save does not add its arguments after the first run's.
		ffmpegCommand.clear();
		ffmpegCommand.add("ffmpeg");
		ffmpegCommand.add("-y");
		ffmpegCommand.add("-i");
		ffmpegCommand.add(inputPath);
		// An input without audio always takes the muted filter, whatever the mute button says.
		if (!hasAudioTrack) {
			muteEnabled = true;
		}
		// Two encoded filter templates; the shorter one replaces the default when muteEnabled is
		// set.
		String filterCommand = "1011151111089911610110799971149897110101112111116101107999711498120105109971011151111089911610110799971149810011797110101112111116101107999711498101115111108991161011079997114989758481101011121111161011079997114985910111511110899116101107999711498100117971101011121111161011079997114986684478283477861115116112116101115979710910911199486111211111110858115376110110511811110997";
		if (muteEnabled) {
			filterCommand = "10111511110899116101107999711498971101011121111161011079997114986684478283477861115116112116101115979710910911199486111211111110858115376110110511811110997";	
		}	
		// The text nj.b returns for the chosen template has its words comma, bracketopen,
		// bracketclose and space turned into their characters, and is then formatted with
		// audioPath as the argument.
		String commandGen = nj.b(VaddAudio_video.this, filterCommand);
		filterCommand = filterCommand.replace("2", "9");
		String commandGen1 = commandGen.replace("comma", ",");
		String commandGen2 = commandGen1.replace("bracketopen", "[");
		String commandGen3 = commandGen2.replace("bracketclose", "]");
		String commandGen4 = commandGen3.replace("space", " ");
		commandGen4 = String.format(commandGen4, audioPath);
		Log.i("ffmpeg4android" ,"file path"+commandGen4);
		ffmpegCommand.add("-strict");
		ffmpegCommand.add("experimental");
		ffmpegCommand.add("-filter_complex");
		ffmpegCommand.add(commandGen4);
		// Video comes from input 0 and audio from the filter output labelled [a]; -vcodec copy
		// keeps the video stream without re-encoding, and -shortest ends the file with the shorter
		// stream.
		ffmpegCommand.add("-map");
		ffmpegCommand.add("0:v");
		ffmpegCommand.add("-map");
		ffmpegCommand.add("[a]");
		ffmpegCommand.add("-vcodec");
		ffmpegCommand.add("copy");
		ffmpegCommand.add("-shortest");
		ffmpegCommand.add("-metadata");
		ffmpegCommand.add("album=AVTAudioAddedVideos");
		ffmpegCommand.add("-f");
		ffmpegCommand.add("mp4");
		// The name from the dialog is appended to outputDirectory, so that directory string must
		// end with a slash.
		ffmpegCommand.add(outputDirectory + newFileName);
		
		// Copied into a String array, the form passed to LoadJNI.run in runTranscoding.
		ffmpegArgs = new String[ffmpegCommand.size()];
		for (int i = 0; i < ffmpegCommand.size(); i++) {
			ffmpegArgs[i] = ffmpegCommand.get(i);
		}
		
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("Audio Adding in Progress...");
		progressDialog.setMessage("Press Cancel button to Stop");
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		// Back cannot dismiss the dialog; only its Cancel button, whose listener gets this screen,
		// can.
		progressDialog.setCancelable(false);
		

		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",new VaddAudioCancelListener(this));

		progressDialog.show();

		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this.getApplicationContext(), null);
		Context appContext = getApplicationContext();
		Intent notificationIntent = new Intent(appContext, VaddAudio_video.class); 
		// The current time cast to int gives each pending intent its own request code, and tapping
		// the notification opens this screen.
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, (int) System.currentTimeMillis(), notificationIntent, 0);
		notificationBuilder.setContentTitle("Audio add to Video");
		notificationBuilder.setContentText("Audio-add in progress");
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		notificationBuilder.setContentIntent(contentIntent);
		// The interstitial shows only when one loaded; the work starts either way.
		if (interstitialAd != null) {
			interstitialAd.show(VaddAudio_video.this);
		}
		(new VaddWorkerThread(VaddAudio_video.this)).start();
		(new VaddProgressThread(VaddAudio_video.this)).start();
	}
	
	 @Override
		public void onBackPressed() {
         // The video is paused first so it stops before the screen is replaced.
         if(videoView.isPlaying())
         {
        	 videoView.pause();
         }
         // The audio player is stopped when it is playing, and released.
         if(audioPlayer!=null)
         {
        	if (audioPlayer.isPlaying()) {
        			audioPlayer.pause();
        			audioPlayer.stop();
				}
        	audioPlayer.release();
         }
         // Stops the 100 ms updater so it no longer touches this screen's views.
         progressHandler.removeCallbacks(progressUpdater);
			Intent intent = new Intent(this, VaddAudio_front.class);
			// CLEAR_TOP brings back an existing VaddAudio_front and removes the screens above it;
			// finish then closes this one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.gif_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LinearLayout container = null;
		// Each known item shows its help overlay, which the close buttons set up in onCreate hide
		// again; other items go to the default handling.
		switch (item.getItemId()) {
		case R.id.gif_help:
			container = (LinearLayout) findViewById(R.id.Cut_front);
			break;
		case R.id.gif_action_sdcard:
			container = (LinearLayout) findViewById(R.id.Cut_sd_card_help);
			break;
	
		default:
			return super.onOptionsItemSelected(item);
		}
		container.setVisibility(View.VISIBLE);
		container.setFocusable(true);

		return true;
	}

	@Override
	public void onResume() {
		// When playback is stopped, the play button comes back and the seek bar returns to the
		// last saved position.
		if (videoView != null && !videoView.isPlaying()) {
			((Button) findViewById(R.id.media_play)).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.media_pause)).setVisibility(View.GONE);
			seekBar.setProgress((int) currentPosition);
		}
		super.onResume();}
}
