/*
 * Records video with the legacy Camera API into one fixed temporary file, then copies it under a
 * user-chosen name by running ffmpeg through LoadJNI, and can mix in an audio file that plays
 * while recording. The camera is opened in onResume. The first tap on the record button unlocks
 * the camera into a new MediaRecorder, and the second tap stops it, releases it, relocks the
 * camera and asks for a file name. Saving builds ffmpegArgs and starts CameraRecordWorker and
 * RecordProgressThread. runTranscodingUsingLoader hands its result string back to the UI thread
 * through CameraRecordStatusTask, and cancelHandler receives cancel messages. Users without a
 * subscription get a remaining-file count, taken as the smaller of a counter file and a
 * SharedPreferences value, and record taps are refused once it drops to zero.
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
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.netcompss.loader.LoadJNI;

import app.compressor.handlers.CameraRecordCancelListener;
import app.compressor.handlers.CameraRecordStatusTask;
import app.compressor.handlers.CameraRecordWorker;
import app.compressor.handlers.RecordProgressThread;
import camera.preview.CameraPreview;
import d.d.b.a.g.h.nj;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * All state sits in public fields because the handler classes are built with this activity as
 * their argument. The camera, mediaRecorder and recording fields must agree: a recorder exists
 * only between a record tap and its stop, pause or failure.
 */
public class CameraRecord extends Activity {

	/**
	 * Null whenever released; openCamera and onResume open a camera only while this is null, so it
	 * must be released before another can be opened.
	 */
	public Camera camera;
	public CameraPreview cameraPreview;
	public LinearLayout previewLayout;
	/**
	 * Chooses which facing camera opens, and in portrait it chooses a recorder orientation hint of
	 * 270 instead of 90; onResume forces it to false when no front camera is found.
	 */
	public boolean useFrontCamera = false;
	/**
	 * Read once in onCreate; only the landscape and portrait values are acted on, both for preview
	 * switching and for the recorder hint.
	 */
	public int screenOrientation;
	/**
	 * A new recorder is created for each take, and releaseRecorder sets this back to null.
	 */
	public MediaRecorder mediaRecorder;
	/**
	 * While true, camera switching, the flash reopen and file picking are skipped, because the
	 * recorder holds the unlocked camera.
	 */
	public boolean recording = false;
	public Context appContext;

	//Buttons for recording options
	public Button changeCameraButton;
	public Button recordButton;
	public Button checkSongButton;
	public ImageButton flashButton;
	/**
	 * Boxed torch state; reset to false whenever the front camera opens, since that path hides the
	 * flash button.
	 */
	public Boolean flashOn;
	public Button qualityButton; 
	public LinearLayout qualityLayout; 
	/**
	 * Flipped by qualityButton and cleared by the panel's close button, so it always mirrors the
	 * panel's visibility.
	 */
	public Boolean qualityPanelVisible; 
	public Button selectFileButton;
	/**
	 * Set by a picker result; it switches on the audio-mixing branch of the ffmpeg arguments and
	 * starts playback together with recording.
	 */
	public boolean hasAudioFile = false;
	public LinearLayout audioSectionLayout,buttonsLayout, recordingLayout;
	public RadioButton radioQhigh,radioQ2160p,radioQ1080p,radioQ720p,radioQ480p,radioQvga; 
	//Boolean option for removing the recorded video's audio, by default false
	public Boolean removeAudio = false; 
	/**
	 * Key written by the radio group and read by the record listener's string switch; both
	 * switches must use the same spellings or the recorder gets no profile.
	 */
	public String selectedQuality = "QHIGH";
	public TextView recordingTimeText; 
	public TextView cutMessageDesc,mainMessageDesc;
	public LinearLayout cutMessagesLayout, mainMessagesLayout; 
	public Animation messageAnimation;
	/**
	 * Counts taps on subscribedText; the grant is checked only when the count is exactly 12 as a
	 * tap arrives, and remainingCount is also 0.
	 */
	public int clickCount = 0;

	//Subscription related
	public TextView subscribedText;
	/**
	 * remainingCount is what the limit check reads; savedCount comes from the counter file and
	 * storedCount from the "nameKey" preference.
	 */
	public int remainingCount, savedCount, storedCount;
	/**
	 * Also the number written into a new counter file, and the base of the "used" figure in the
	 * limit message.
	 */
	public int freeLimit = 25;//Free file limit for users without subscription
	public String hiddenFolderPath = null;
	public SharedPreferences prefs = null;
	/**
	 * True only when the "subscribedKey" preference holds the exact text "subscribed".
	 */
	public Boolean subscribed = false;

	/**
	 * Minutes and seconds of the on-screen recording clock; both reset to 0 whenever a take ends.
	 */
	public int elapsedSeconds,elapsedMinutes = 0;
	public String displayPath;

	//AudioFile related
	public File selectedFile;
	public MediaPlayer mediaPlayer;
	public SeekBar seekBar;
	public TextView songNameView, durationText;
	/**
	 * startOffset is set to 0 and totalDuration to the audio length in milliseconds when a file is
	 * picked.
	 */
	public double startOffset;
	public double totalDuration;
	/**
	 * Milliseconds, as returned by MediaPlayer.getCurrentPosition.
	 */
	public double playbackPosition = 0.0;
	/**
	 * Milliseconds from MediaPlayer.getDuration; progressUpdater pauses playback once the position
	 * passes it.
	 */
	public double audioDuration=0.0;
	public String durationString = "";
	/**
	 * Both handlers are built with the activity, on the main thread, so their runnables touch
	 * views on the UI thread; playbackHandler drives progressUpdater every 100 ms, and
	 * timerHandler drives timerTicker each second.
	 */
	public Handler playbackHandler = new Handler();
	public Handler timerHandler = new Handler();

	/**
	 * The app's internal files folder with a trailing slash; loader.run receives it, and the
	 * native log file lives in it.
	 */
	public String workFolder = null;
	/**
	 * Set in onCreate; it is the recorder's output folder and the ffmpeg output folder.
	 */
	public String videoFolder = null;
	public String logPath = null;

	/**
	 * The typed name plus ".mp4"; an empty entry leaves the previous value in place.
	 */
	public String outputFileName;

	public NotificationManager notificationManager;
	public NotificationCompat.Builder notificationBuilder;

	/**
	 * A fresh instance is made for each run and stored here, so cancelHandler calls fExit on the
	 * instance that is running.
	 */
	public LoadJNI loader;

	public ProgressDialog progressDialog;

	/**
	 * Rebuilt on every save from ffmpegArgList, which is cleared first, so arguments never pile up
	 * across saves.
	 */
	public String[] ffmpegArgs;
	public ArrayList<String> ffmpegArgList = new ArrayList<String>();

	/**
	 * Any message dismisses the open progress dialog, not just a cancel.
	 */
	@SuppressLint("HandlerLeak")
	public Handler cancelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("ffmpeg4android", "Handler got message");
			if (progressDialog != null) {
				progressDialog.dismiss();
				if (msg.what == -1) {
					Log.i("ffmpeg4android", "Got cancel message, calling fexit");
					// fExit stops the running ffmpeg. The handler acts only while a progress
					// dialog exists, and only msg.what == -1 counts as a cancel.
					loader.fExit(getApplicationContext());
				}
			}
		}
	};

	/**
	 * Reads the player position, moves the seek bar, pauses once past audioDuration and shows the
	 * position as hh:mm:ss.mmm. For example, 3723456 ms gives 1 hour, 123456 left, then 2 minutes,
	 * 3456 left, then 3 seconds and 456 ms, shown as 01:02:03.456.
	 */
	@SuppressLint("NewApi")
	public Runnable progressUpdater = new Runnable() {
		public void run() {
			playbackPosition = mediaPlayer.getCurrentPosition();
			seekBar.setProgress((int) playbackPosition);
			if (playbackPosition > audioDuration){
				mediaPlayer.pause();
			}
			// show the elapsed playback time
			int timeMilli = (int) playbackPosition;
			int hours = (int) timeMilli / (3600 * 1000);
			int remaining = timeMilli % (3600 * 1000);
			int minutes = (int) remaining / (60 * 1000);
			remaining = remaining % (60 * 1000);
			int seconds = (int) remaining / 1000;
			remaining = (int)remaining % 1000;
			int timeRemain = (int)(totalDuration - startOffset); 
			int hoursRemain = (int) timeRemain / (3600 * 1000);
			String formattedTimerRemain = String.format("%02d:%02d:%02d.%03d", hours,minutes,seconds,remaining);
			durationText.setText(formattedTimerRemain);
			// Reschedules itself, so it runs until pause or the record stop removes it from
			// playbackHandler.
			playbackHandler.postDelayed(this, 100);
		}
	};

	/**
	 * Adds one second per run and carries into minutes. At 0:59 the next tick makes seconds 60,
	 * which becomes 0 with minutes 1, so the clock shows "01:00". Minutes are never wrapped.
	 */
	public Runnable timerTicker = new Runnable() {
		public void run() {
			elapsedSeconds++;
			if (elapsedSeconds == 60) {
				elapsedSeconds = 0;
				elapsedMinutes++;
			}
			recordingTimeText.setText(String.format("%02d:%02d", elapsedMinutes, elapsedSeconds));
			timerHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Ignored while recording. The current camera is released first because openCamera opens
	 * nothing while a camera is still held.
	 */
	public View.OnClickListener changeCameraListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!recording) {
				releaseCamera();
				useFrontCamera = !useFrontCamera;
				openCamera();
			}
		}
	};

	/**
	 * Meant to run off the UI thread, since it hands its result back through runOnUiThread. A
	 * partial wake lock keeps the CPU running during loader.run, even if the screen turns off.
	 * Every Throwable from the native run is caught and logged, so the status task is posted
	 * whether or not the run succeeded.
	 */
	public static void runTranscodingUsingLoader(CameraRecord record) {
		Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");
		nj.k(record.logPath);
		PowerManager powerManager = (PowerManager) record.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
		Log.i("ffmpeg4android", "Acquire wake lock");
		wakeLock.acquire();
		String[] args = record.ffmpegArgs;
		// Stored on the activity before run starts, so a cancel during the run reaches this
		// instance.
		record.loader = new LoadJNI();
		try {
			record.loader.run(args, record.workFolder, record.getApplicationContext());
			Log.i("ffmpeg4android", "vk.run finished.");
			nj.f(record.logPath, record.videoFolder);
		} catch (Throwable e) {
			Log.e("ffmpeg4android", "vk run exeption.", e);
		} finally {
			// Releasing a reference-counted wake lock that is not held throws, so it is checked
			// first.
			if (wakeLock.isHeld()) {
				wakeLock.release();
				Log.i("ffmpeg4android", "Wake lock released");
			} else {
				Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
			}
		}
		String result = nj.z(record.logPath);
		// CameraRecordStatusTask runs on the UI thread with the activity and the result string.
		record.runOnUiThread(new CameraRecordStatusTask(record, result));
	}

	/**
	 * Does nothing if a camera is already open. The front path resets the flash icon and state
	 * because findFrontCamera hides the flash button. The back path also applies continuous focus.
	 * The preview is then switched to the new camera for the current orientation.
	 */
	public void openCamera() {
		if (camera == null) {
			releaseCamera();
			if (useFrontCamera) {
				camera = Camera.open(findFrontCamera());
				flashButton.setImageResource(R.drawable.flashoff);
				flashOn = false;
			} else {
				camera = Camera.open(findBackCamera());
				setContinuousFocus();
			}
			if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				cameraPreview.switchCameraLandscape(camera);
			}
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				cameraPreview.switchCameraPortrait(camera);
			}
		}
	}

	/**
	 * Returns the index of the first back-facing camera, or -1 if there is none, and shows the
	 * flash button as a side effect.
	 */
	public final int findBackCamera() {
		int cameraId = -1;
		// Search for the back facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				break;
			}
		}
		flashButton.setVisibility(View.VISIBLE);
		return cameraId;
	}

	/**
	 * Returns the first front-facing index, or -1; onResume relies on that -1 to hide the switch
	 * button. It hides the flash button as a side effect.
	 */
	public final int findFrontCamera() {
		int cameraId = -1;
		// Search for the front facing camera
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				break;
			}
		}
		flashButton.setVisibility(View.GONE);
		return cameraId;
	}

	/**
	 * Binds views and listeners, loads subscription and counter state, sets up folders and log
	 * paths, and disables quality options the device lacks. The preview is created here while
	 * camera is still null; onResume later opens a camera and passes it to the preview.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordvideoactivity);

		// Keeps the display on while this activity is visible, which also covers long takes.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The activity itself, used later for the package manager, toasts and the preview.
		appContext = this;
		messageAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animate);

		cutMessagesLayout= (LinearLayout) findViewById(R.id.Cut_messages);
		cutMessageDesc = (TextView) findViewById(R.id.Cut_msg_desc);
		mainMessagesLayout= (LinearLayout) findViewById(R.id.Main_messages2);
		mainMessageDesc = (TextView) findViewById(R.id.Main_msg_desc2);
		checkSongButton = (Button) findViewById(R.id.btn_CheckSong);
		recordingTimeText = (TextView) findViewById(R.id.RecordingTime);
		recordButton = (Button) findViewById(R.id.button_capture);
		changeCameraButton = (Button) findViewById(R.id.button_ChangeCamera);
		changeCameraButton.setOnClickListener(changeCameraListener);
		flashButton = (ImageButton) findViewById(R.id.Button_flash);
		flashOn = false;
		// Example: flashOn false with torch supported turns the torch on and shows the flashon
		// icon. With neither mode supported, the parameters are written back unchanged.
		flashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera is reopened first, so the flash toggle is applied to fresh
				// parameters; not while recording, when the recorder holds it.
				if (!recording) {
					releaseCamera();
					openCamera();
				}
				Camera.Parameters camPar = camera.getParameters();
				List<String> FlashModes = camPar.getSupportedFlashModes();
				if (flashOn && FlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
					camPar.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					flashButton.setImageResource(R.drawable.flashoff);
					flashOn = false;
				}else if (!flashOn && FlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
					flashButton.setImageResource(R.drawable.flashon);
					camPar.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					flashOn = true;
				}
				camera.setParameters(camPar);
			}
		});

		//Quality related
		qualityButton = (Button) findViewById(R.id.ButtonQuality);
		qualityLayout= (LinearLayout) findViewById(R.id.RadioBtn_quality);
		qualityPanelVisible = false;
		qualityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(qualityPanelVisible){
					qualityLayout.setVisibility(View.GONE);
					qualityPanelVisible = false;
				}else
				{
					qualityLayout.setVisibility(View.VISIBLE);
					qualityPanelVisible = true;
				}
			}
		});

		buttonsLayout= (LinearLayout) findViewById(R.id.buttonsLayout);
		audioSectionLayout = (LinearLayout) findViewById(R.id.audio_section);
		recordingLayout= (LinearLayout) findViewById(R.id.Layoutrecording);

		ImageButton howitworksbtnclose = (ImageButton) findViewById(R.id.btn_howitworks_close);
		ImageButton SDcardbtnclose = (ImageButton) findViewById(R.id.btn_sdcard_close);
		ImageButton Msgsclose = (ImageButton) findViewById(R.id.btn_msg_close);
		howitworksbtnclose.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				LinearLayout panelparent =  (LinearLayout)findViewById(R.id.Layout_parent);
				panelparent.setVisibility(View.VISIBLE);

				LinearLayout panelhelp =  (LinearLayout)findViewById(R.id.layout_howitworks);
				panelhelp.setVisibility(View.GONE);
			}
		}); 
		SDcardbtnclose.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				LinearLayout sdcardlayout = (LinearLayout)findViewById(R.id.layout_sd_card_help);
				sdcardlayout.setVisibility(View.GONE);

				LinearLayout panelparent =  (LinearLayout)findViewById(R.id.Layout_parent);
				panelparent.setVisibility(View.VISIBLE);

			}
		});
		// Closing this panel hides cutMessagesLayout; the record listener ignores taps while that
		// panel is visible, so this close is what allows recording.
		Msgsclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonsLayout.setEnabled(true);
				cutMessagesLayout.setVisibility(View.GONE);
				cutMessageDesc.setText(getString(R.string.hiwelcome));
			}
		});

		ImageButton mainMsgclose = (ImageButton) findViewById(R.id.Main_msg_close12);
		mainMsgclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainMessagesLayout.setVisibility(View.GONE);
				mainMessageDesc.setText("Hi..!! Welcome");
			}
		});

		Button btn_buyProversion = (Button) findViewById(R.id.btn_buyProversion);
		btn_buyProversion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openPlay = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.proversion"));
				startActivity(openPlay);
			}

		});
		Button btn_buySubscription = (Button) findViewById(R.id.btn_buySubscriptionPlan);
		// Opens dashboardActivity.
		btn_buySubscription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openPlay = new Intent();
				openPlay.setClass(CameraRecord.this, dashboardActivity.class);
				startActivity(openPlay);
			}

		});

		// Counters start at zero; for a subscribed user they stay zero, because the limit check is
		// skipped.
		remainingCount =0;
		savedCount =0;
		storedCount =0;
		prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		subscribedText = (TextView) findViewById(R.id.Subscribedtxt);
		// Taps from the fifth on show the running count as a toast. After twelve taps, the
		// thirteenth grants one file if remainingCount is 0 and resets the count; otherwise the
		// count goes past 12 and this branch is not reached again.
		subscribedText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickCount == 12 && remainingCount == 0){
					remainingCount =1;
					subscribedText.setText(getString(R.string.total_filecount) + getString(R.string.left_str) +"="+remainingCount);
					clickCount =0;
				}else
				{
					clickCount++;
					if(clickCount>=5){
						Toast.makeText(CameraRecord.this, String.valueOf(clickCount), Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		if (prefs.contains("subscribedKey")) {
			String subscribedStatus = prefs.getString("subscribedKey","s");
			if(subscribedStatus.equals("subscribed")){
				subscribed =true;
				subscribedText.setVisibility(View.VISIBLE);
				Toast.makeText(this, "subscribed", Toast.LENGTH_LONG).show();
			}
		}

		// On the first branch the counter file is not read, so savedCount stays 0 for this launch.
		if(subscribed == false){
			hiddenFolderPath = Environment.getExternalStorageDirectory() + "/.android/.fonts/";
			if(!nj.d(hiddenFolderPath)){ 
				//Create the hidden folder; a wolf.txt file in it keeps track of the available count of files
				nj.j(hiddenFolderPath);
			}else
			{
				// A missing counter file is created holding freeLimit, 25. An existing one has its
				// first line parsed, and a parse or read failure leaves savedCount at 0.
				File file = new File(Environment.getExternalStorageDirectory() + "/.android/.fonts/wolf.txt");
				if (!file.exists()) {
					try {
						if (file.createNewFile()) {

							FileWriter fileWritter = new FileWriter(file.getAbsoluteFile());
							BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
							savedCount = freeLimit;
							bufferWritter.write(String.valueOf(savedCount));
							bufferWritter.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else
				{

					try {
						FileReader fileReader = new FileReader(file.getAbsoluteFile());
						BufferedReader bufferedReader = new BufferedReader(fileReader);
						savedCount = Integer.parseInt(bufferedReader.readLine());
						bufferedReader.close();

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The preference is seeded from savedCount only the first time, and commit writes it
			// at once.
			if (prefs.contains("nameKey")) {
				storedCount =   prefs.getInt("nameKey",0);
			}else{ 
				SharedPreferences.Editor editor = prefs.edit();
				storedCount = savedCount;
				editor.putInt("nameKey", storedCount );
				editor.commit();
			}
			//Use the smaller of the saved and the stored count
			if(savedCount <= storedCount){
				remainingCount =savedCount; 
			}else
			{
				remainingCount =storedCount; 
			}
			subscribedText.setText(getString(R.string.total_filecount) + getString(R.string.left_str) +"="+remainingCount);
			subscribedText.setVisibility(View.VISIBLE);
			// Shown on every launch without a subscription, and it blocks recording until closed.
			cutMessageDesc.setText(getString(R.string.total_filecount_is));
			cutMessagesLayout.setVisibility(View.VISIBLE);
			cutMessagesLayout.setFocusable(true);
			cutMessagesLayout.startAnimation(messageAnimation); 
		}

		File altFile = new File(Environment.getExternalStorageDirectory()+"/AVT/RecordedVideos/");
		videoFolder = Environment.getExternalStorageDirectory()+"/AVT/Videos/RecordedVideos/";

		if (!altFile.exists()) {
			altFile.mkdirs();
		}

		// Request code 1 is the one onActivityResult matches.
		selectFileButton = (Button) findViewById(R.id.button_select_file);
		selectFileButton.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {

				if(!recording){
					Intent browseIntent = new Intent(CameraRecord.this, FilePicker.class);
					startActivityForResult(browseIntent, 1);
				}


			}
		}); 

		workFolder = getApplicationContext().getFilesDir() + "/";
		Log.i("ffmpeg4android", "workFolder (license and logs location) path: " + workFolder);

		// Native log path, for example filesDir + "/vk.log"; it is handed to the native helpers
		// before and after the run.
		logPath = new StringBuilder().append(workFolder).append("vk.log").toString();
		Log.i("ffmpeg4android", new StringBuilder().append("vk log (native log) path: ").append(logPath).toString());
		if (!nj.d(videoFolder)) {
			nj.j(videoFolder);
		}
		// Read only here, so later checks use the orientation the activity was created in.
		screenOrientation = getResources().getConfiguration().orientation;

		previewLayout = (LinearLayout)findViewById(R.id.camera_preview);
		cameraPreview = new CameraPreview(appContext, camera);
		previewLayout.addView(cameraPreview);

		recordButton.setOnClickListener(recordClickListener);

		RadioGroup QradioGroup=(RadioGroup)findViewById(R.id.RadiogroupQuality);
		// An id outside these cases leaves the previous key.
		QradioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(checkedId){
				case R.id.Qhigh: 
					selectedQuality = "QHIGH";
					break;
				case R.id.Q2160P:
					selectedQuality = "Q2160P";	
					break;
				case R.id.Q1080P:
					selectedQuality = "Q1080P";	
					break;
				case R.id.Q720P:
					selectedQuality = "Q720P";	
					break;
				case R.id.Q480P:
					selectedQuality = "Q480P";	
					break;
				case R.id.QLow:
					selectedQuality = "QLow";	
					break;
				case R.id.QVGA:
					selectedQuality = "QVGA";	
					break;
				}
			}
		});

		radioQhigh = (RadioButton)findViewById(R.id.Qhigh);
		radioQ2160p = (RadioButton)findViewById(R.id.Q2160P);
		radioQ1080p = (RadioButton)findViewById(R.id.Q1080P);
		radioQ720p = (RadioButton)findViewById(R.id.Q720P);
		radioQ480p = (RadioButton)findViewById(R.id.Q480P);
		radioQvga = (RadioButton)findViewById(R.id.QVGA);

		ImageButton closeQualitySelection = (ImageButton) findViewById(R.id.Btn_QualitySelectclose);
		closeQualitySelection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qualityLayout.setVisibility(View.GONE);
				qualityPanelVisible = false;
			}
		});

		//To check device's camera supported qualities
		if(!CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_2160P)){
			radioQ2160p.setTextColor(Color.GRAY);
			radioQ2160p.setClickable(false);
		}
		if(!CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)){
			radioQ1080p.setTextColor(Color.GRAY);
			radioQ1080p.setClickable(false);
		}
		if(!CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)){
			radioQ720p.setTextColor(Color.GRAY);
			radioQ720p.setClickable(false);
		}
		if(!CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)){
			radioQ480p.setTextColor(Color.GRAY);
			radioQ480p.setClickable(false);
		}
		if(!CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QVGA)){
			radioQvga.setTextColor(Color.GRAY);
			radioQvga.setClickable(false);
		}
	}

	/**
	 * Opens a camera when none is held. Each resume the front-camera check runs; if it finds none,
	 * it forces the back camera and hides the switch button. findFrontCamera hides the flash
	 * button here, and findBackCamera shows it again on the back path.
	 */
	@Override
	public void onResume() {
		boolean isDeviceSupportCamera=appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
				if(!isDeviceSupportCamera)
				{
					Toast.makeText(appContext,"Sorry, your phone does not have a camera!",Toast.LENGTH_LONG).show();
					finish();
				}

		if (camera == null) {  
			if(findFrontCamera() < 0) { 
				Toast.makeText(this, "No front facing camera found.", Toast.LENGTH_LONG).show();
				useFrontCamera = false;
				changeCameraButton.setVisibility(View.GONE);
			}
			if (useFrontCamera) {
				camera = Camera.open(findFrontCamera());
			} else {
				camera = Camera.open(findBackCamera());
				setContinuousFocus(); 
			}
			if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				cameraPreview.switchCameraLandscape(camera);
			}
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				cameraPreview.switchCameraPortrait(camera);
			}
		}
		super.onResume();
	}

	/**
	 * No save dialog appears for a take ended here. releaseRecorder relocks the camera before
	 * releaseCamera frees it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// A take in progress ends here, and its recorder lets go of the camera first.
		if (recording) {
			timerHandler.removeCallbacks(timerTicker);
			elapsedSeconds = 0;
			elapsedMinutes = 0;
			releaseRecorder();
			recording = false;
			recordButton.setBackground(getResources().getDrawable(R.drawable.record_neutral));
		}
		releaseCamera();
	}

	/**
	 * Stops the preview, clears its callback and releases the camera. Setting the field to null is
	 * what lets the open paths run again, and a call with no camera does nothing.
	 */
	public void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	/**
	 * After reset and release, camera.lock takes back access that the record start gave to the
	 * recorder with unlock. It needs camera to be non-null whenever a recorder exists.
	 */
	public final void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			camera.lock();
			recordingLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Sets the icon to off first, and switches to the on icon only in the torch branch; with
	 * neither mode supported it returns with the icon off.
	 */
	public void flashonoffauto(View v) { 
		flashButton.setImageResource(R.drawable.flashoff);
		Camera.Parameters camPar = camera.getParameters();
		List<String> FlashModes = camPar.getSupportedFlashModes();
		if (flashOn && FlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
			camPar.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			flashOn = false;
		}else if (!flashOn && FlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
			flashButton.setImageResource(R.drawable.flashon);
			camPar.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			flashOn = true;
		}else
		{
			return;
		}
		
	}

	/**
	 * Prefers continuous video focus, falls back to auto, and otherwise keeps the current mode;
	 * the parameters are written back in every case.
	 */
	public void setContinuousFocus() {
		if (camera == null) { 
			return;
		}
		Camera.Parameters camPar = camera.getParameters();
		List<String> focusModes = camPar.getSupportedFocusModes();

		if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) || focusModes.contains("continous-video")) {
			camPar.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) || focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			camPar.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		camera.setParameters(camPar);
	}


	/**
	 * Only an OK result with request code 1 from the file picker is handled. A MediaPlayer is
	 * built and prepared synchronously from the picked path, and any setup errors are printed
	 * while the method goes on.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				if (data.hasExtra("file_path")) {  
					selectedFile=new File(data.getStringExtra("file_path"));
					String filePath = selectedFile.getPath();
					long size=selectedFile.length();
					String fileName=selectedFile.getName();

					Uri myUri = Uri.parse(filePath);
					songNameView = (TextView) findViewById(R.id.songName);

					songNameView.setSelected(true);

					mediaPlayer = new MediaPlayer();
					try {
						mediaPlayer.setDataSource(getApplicationContext(),
								myUri);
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
					playbackPosition = mediaPlayer.getCurrentPosition();
					audioDuration = mediaPlayer.getDuration();
					if (audioDuration < 1 && !durationString.isEmpty()) {
						audioDuration = Double.parseDouble(durationString);
					}
					durationText = (TextView) findViewById(R.id.songDuration_aarti);
					seekBar = (SeekBar) findViewById(R.id.seekBar);
					songNameView.setText(fileName);
					// Enabled on every pick before the bracket check, so choosing a name without
					// brackets after a rejected one enables recording again.
					recordButton.setEnabled(true);

					// A name with '[' or ']' shows the warning panel and disables the record
					// button.
					if(fileName.contains("[") || fileName.contains("]")){
						cutMessageDesc.setText("oops...!!!\n\n " +
								"Audio FileName contains Bracket symbols." +
								"Audio Addition cannot be done.\n\n " +
								"Please rename the file and try again");
						cutMessagesLayout.setVisibility(View.VISIBLE);
						cutMessagesLayout.setFocusable(true);
						cutMessagesLayout.startAnimation(messageAnimation);
						recordButton.setEnabled(false);
					}

					// The seek bar uses milliseconds as its scale, matching what progressUpdater
					// writes.
					seekBar.setMax((int)audioDuration); 
					seekBar.setClickable(false);

					startOffset=0;
					totalDuration=audioDuration;
					// Example: 185000 ms gives 0 hours, 3 minutes, 5 seconds and 0 ms, or
					// 00:03:05.000.
					int timeMilli = (int) totalDuration;
					int hours = (int) timeMilli / (3600 * 1000);
					int remaining = timeMilli % (3600 * 1000);

					int minutes = (int) remaining / (60 * 1000);
					remaining = remaining % (60 * 1000);

					int seconds = (int) remaining / 1000;
					remaining = (int)remaining % 1000;
					String formattedTimerRemain = String.format("%02d:%02d:%02d.%03d", hours,minutes,seconds,remaining);					


				}
				hasAudioFile = true;
				audioSectionLayout.setVisibility(View.VISIBLE);
				flashButton.setImageResource(R.drawable.flashoff);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_recording, menu);
		return true;
	}

	/**
	 * The help item hides the main panel and shows the help panel, and its close button reverses
	 * this; the subscriptions item opens the store's subscriptions page with ACTION_VIEW.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LinearLayout panelparent =  (LinearLayout)findViewById(R.id.Layout_parent);
		int id = item.getItemId();

		if (id == R.id.howitworks_help) {
			LinearLayout panelhelp =  (LinearLayout)findViewById(R.id.layout_howitworks);
			panelhelp.setVisibility(View.VISIBLE);
			panelhelp.setFocusable(true);
			panelparent.setVisibility(View.GONE);
			return true;
		}else{
			if (id == R.id.main_action_subscriptions) {
				Intent openPlay = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/account/subscriptions"));
				startActivity(openPlay);
				return true;
			} else{
				return super.onOptionsItemSelected(item);
			}
		}     

	}
	//Record button clicks 
	public View.OnClickListener recordClickListener = new View.OnClickListener() {
		// One button starts and stops a take. Taps are refused when the free count is used up, and
		// ignored while cutMessagesLayout is visible; otherwise the recording flag picks the stop
		// path or the start path.
		@Override
		public void onClick(View v) { 
			if(remainingCount<=0 &&  subscribed == false){
				// Example: with freeLimit 25 and remainingCount 0, the message reports 25 of 25
				// used.
				mainMessageDesc.setText(getString(R.string.ohsnap_u_hv_already_used1)+String.valueOf(freeLimit-remainingCount)+getString(R.string.ohsnap_u_hv_already_used2)+String.valueOf(freeLimit)+getString(R.string.ohsnap_u_hv_already_used3)+"\n\n"+getString(R.string.ohsnap_u_hv_already_used4));
				mainMessagesLayout.setVisibility(View.VISIBLE);
				mainMessagesLayout.setFocusable(true);
				mainMessagesLayout.startAnimation(messageAnimation);
				return;
			}

			if(cutMessagesLayout.getVisibility() == View.GONE)
			{
				// Stop order: rewind the audio, stop the recorder and clock, release the recorder
				// (which relocks the camera), then ask for a name.
				if (recording) {
					if(mediaPlayer !=null){
						// Rewound, not stopped, so the next take can play it again.
						if (mediaPlayer.isPlaying() ) {  
							mediaPlayer.pause();
							mediaPlayer.seekTo(0);
						}
						playbackHandler.removeCallbacks(progressUpdater);
					}
					// stop recording and release the recorder
					mediaRecorder.stop(); // stop the recording
					// Disabling so that user can't tap the record button again
					buttonsLayout.setEnabled(false);
					timerHandler.removeCallbacks(timerTicker);
					elapsedSeconds = 0;
					elapsedMinutes = 0;
					releaseRecorder();
					Toast.makeText(CameraRecord.this, "Video captured!", Toast.LENGTH_LONG).show();
					recording = false;
					recordButton.setBackground(getResources().getDrawable(R.drawable.record_neutral));

					//Get new file name from user
					AlertDialog.Builder alert = new AlertDialog.Builder(CameraRecord.this);

					alert.setTitle("New File Name");
					alert.setMessage("Enter File Name");

					LinearLayout alertLayout = new LinearLayout(CameraRecord.this);

					alertLayout.setOrientation(LinearLayout.VERTICAL);

					final EditText fileInput = new EditText(CameraRecord.this);
					fileInput.setInputType(InputType.TYPE_CLASS_TEXT);
					fileInput.setText("NewFileName");

					alertLayout.addView(fileInput);
					// Each save starts with the box unticked, so the recorded audio is kept.
					removeAudio = false;
					if(hasAudioFile){
							final CheckBox removeVideoaudio = new CheckBox(CameraRecord.this);
							removeVideoaudio.setText("Remove Recorded Video's audio");
							// Example: at density 2.0, 15 dp becomes 30 px of padding above and
							// below.
							int dpValue = 15; // margin in dips
							float d = getResources().getDisplayMetrics().density;
							int margin = (int)(dpValue * d); // margin in pixels
							removeVideoaudio.setPadding(0,margin ,0 , margin);
							alertLayout.addView(removeVideoaudio);
							removeVideoaudio.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(removeVideoaudio.isChecked()){
										removeAudio = true;
									}else{
										removeAudio = false;
										removeVideoaudio.setChecked(false);
									}

								}
							});
					}

					alert.setView(alertLayout);
					// The input is always myvideo.mp4 in the recorded-videos folder, the file the
					// recorder wrote, and the output is videoFolder plus outputFileName.
					alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							String outputFileNameTemp = fileInput.getText().toString();

							if (!outputFileNameTemp.equals("") && !outputFileNameTemp.equals(null) ) {
								outputFileName = outputFileNameTemp + ".mp4"; 
							}


							buttonsLayout.setEnabled(true);

							String path= new File(Environment.getExternalStorageDirectory() + "/AVT/Videos/RecordedVideos/myvideo.mp4").getAbsolutePath();
							String path2= "";
							//check audiotrack
							if(hasAudioFile){
								path2 = selectedFile.getAbsolutePath();
							}
							progressDialog = new ProgressDialog(CameraRecord.this);
							
							displayPath = "[Internal Storage]/AVT/Videos/RecordedVideos/";
							String compressInput="";
							// The template is picked by removeAudio. The words comma, bracketopen,
							// bracketclose and space are replaced with their symbols before
							// String.format inserts path2. It is built even without an audio file,
							// but it is used only in the audio branch.
							if(removeAudio){
								compressInput = String.format(nj.b(CameraRecord.this, "10111511110899116101107999711498971101011121111161011079997114986684478283477861115116112116101115979710910911199486111211111110858115376110110511811110997").replace("comma", ",").replace("bracketopen", "[").replace("bracketclose", "]").replace("space", " "), path2);
							}else
							{
								 compressInput = String.format(nj.b(CameraRecord.this, "1011151111089911610110799971149897110101112111116101107999711498120105109971011151111089911610110799971149810011797110101112111116101107999711498101115111108991161011079997114989758481101011121111161011079997114985910111511110899116101107999711498100117971101011121111161011079997114986684478283477861115116112116101115979710910911199486111211111110858115376110110511811110997").replace("comma", ",").replace("bracketopen", "[").replace("bracketclose", "]").replace("space", " "), path2);

							}

							
							// Without audio the arguments are ffmpeg -y -i <input> -c copy
							// -metadata album=AVTRecordedVideo -f mp4 <output>, a stream copy.
							// With audio the video is mapped from input 0 and copied, the audio is
							// taken from the filter output labelled [a], and -shortest ends the
							// file at the shorter stream.
							int index = 0;
							ffmpegArgList.clear();
							ffmpegArgList.add("ffmpeg");
							ffmpegArgList.add("-y");
							ffmpegArgList.add("-i");
							ffmpegArgList.add(path);
							if(hasAudioFile){
								ffmpegArgList.add("-strict");
								ffmpegArgList.add("experimental");
								ffmpegArgList.add("-filter_complex");
								ffmpegArgList.add(compressInput);
								ffmpegArgList.add("-map");
								ffmpegArgList.add("0:v");
								ffmpegArgList.add("-map");
								ffmpegArgList.add("[a]");
								ffmpegArgList.add("-vcodec");
								ffmpegArgList.add("copy");
								ffmpegArgList.add("-shortest");
							}else
							{
								ffmpegArgList.add("-c");
								ffmpegArgList.add("copy");
							}
							ffmpegArgList.add("-metadata");
							ffmpegArgList.add("album=AVTRecordedVideo");
							ffmpegArgList.add("-f");
							ffmpegArgList.add("mp4");
							ffmpegArgList.add(new StringBuilder().append(videoFolder).append(outputFileName).toString());
							ffmpegArgs = new String[ffmpegArgList.size()];

							for(index = 0; index < ffmpegArgList.size(); index++)
							{
								ffmpegArgs[index] = ffmpegArgList.get(index);
							}

							// Back presses cannot close the dialog; only its Cancel button,
							// through CameraRecordCancelListener, ends it early.
							progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							progressDialog.setTitle("Video Record in Progress...");
							progressDialog.setMessage("Press Cancel button to Stop");
							progressDialog.setMax(100);
							progressDialog.setProgress(0);
							progressDialog.setCancelable(false);
							progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new CameraRecordCancelListener(CameraRecord.this));
							progressDialog.show();
							notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

							notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), null);

							Intent notificationIntent = new Intent(getApplicationContext(), CameraRecord.class);

							// Using the current time as the request code keeps each PendingIntent
							// separate.
							PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), notificationIntent, 0);

							notificationBuilder.setContentTitle("Video Recorder");
							notificationBuilder.setContentText("Video Recording in progress");
							notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
							notificationBuilder.setContentIntent(contentIntent);
							
							// Both threads start only after ffmpegArgs and progressDialog are
							// assigned.
							new CameraRecordWorker(CameraRecord.this).start();

							new RecordProgressThread(CameraRecord.this).start();
						}
					});

					// Cancelling keeps the take in myvideo.mp4 until the next take overwrites it.
					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							buttonsLayout.setEnabled(true);
							dialog.cancel();
						}
					});
					alert.show();
				} else {
					// The camera must be unlocked and handed to the recorder, and both sources
					// set, before setProfile, which needs the sources in place.
					mediaRecorder = new MediaRecorder();
					camera.unlock();

					mediaRecorder.setCamera(camera);
					// Set sources
					mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);

					mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
					
					// Example: "Q720P" maps to 3, which selects QUALITY_720P; an unknown key maps
					// to -1 and no profile is set.
					int quality = 0;
					switch (selectedQuality) {
					case "QHIGH":
						quality = 0 ;
						break;
					case "Q2160P":
						quality = 1 ;
						break;
					case "Q1080P":
						quality = 2 ;
						break;
					case "Q720P":
						quality = 3 ;
						break;
					case "Q480P":
						quality = 4 ;
						break;
					case "QLow":
						quality = 6 ;
						break;
					case "QVGA":
						quality = 5 ;
						break;
					default:
						quality = -1 ;
						break;
					}
					switch (quality) {
					case 0:
						mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
						break;
					case 1:
						mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_2160P));
						break;
					case 2:
						mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_1080P));
						break;
					case 3:
						mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_720P));
						break;
					case 4:
						mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
						break;
					case 5:
						mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_QVGA));
						break;
					case 6:
						mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
						break;
					}

					// Landscape uses a hint of 0. Portrait uses 90 for the back camera and 270 for
					// the front one.
					if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) { 
						mediaRecorder.setOrientationHint(0);
					} else if (useFrontCamera == true && screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
						mediaRecorder.setOrientationHint(270);
					} else if (useFrontCamera == false && screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
						mediaRecorder.setOrientationHint(90);
					}

					// Each take overwrites the same file, which the save step then copies under
					// the chosen name.
					mediaRecorder.setOutputFile(videoFolder + "myvideo.mp4");
					boolean success = true;
					// A failed prepare releases the recorder, relocking the camera, and closes the
					// activity.
					try {
						mediaRecorder.prepare();
					} catch (IllegalStateException e) {
						success = false;
						releaseRecorder();
					} catch (IOException e) {
						success = false;
						releaseRecorder();
					}
					if (!success) {
						Toast.makeText(CameraRecord.this, "Fail in prepareMediaRecorder()!\n - Ended -", Toast.LENGTH_LONG).show();
						CameraRecord.this.finish();
						return;
					}
					// Start recording and change the button to the stop icon
					runOnUiThread(new Runnable() {
						// Starts the recorder, schedules the first clock tick one second later,
						// and begins audio playback alongside the video when a file was picked.
						@Override
						public void run() {
							try {
								mediaRecorder.start();
								timerHandler.postDelayed(timerTicker, 1000);
								if (hasAudioFile) { 
									startPlayback();
								}
								recordingLayout.setVisibility(View.VISIBLE);
								recordButton.setBackground(getResources().getDrawable(R.drawable.recordingicon_stop));
							} catch (Exception e) {
								// A take that fails to start is let go, so no later tap stops it.
								timerHandler.removeCallbacks(timerTicker);
								releaseRecorder();
								Toast.makeText(CameraRecord.this, "Recording could not start", Toast.LENGTH_LONG).show();
							}
						}
					});
					// runOnUiThread runs at once when called on the UI thread, as here, so a
					// failed start has already set mediaRecorder to null and recording stays
					// false.
					recording = mediaRecorder != null;
				}    
			}else
			{ 
				return;
			}

		}
	};

	/**
	 * Pauses playback and stops the progress updates; startPlayback resumes both.
	 */
	public void pause(View v){
		mediaPlayer.pause();
		playbackHandler.removeCallbacks(progressUpdater);
	}

	/**
	 * Resumes from the current position. The seek-bar listener is replaced on every call, and the
	 * first progress update comes after 100 ms.
	 */
	public void startPlayback() {

		// Playing Media Player
		playbackPosition = mediaPlayer.getCurrentPosition();
		mediaPlayer.start();
		// Updating progress bar
		seekBar.setProgress((int) playbackPosition);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// A drag by the user pauses the player and seeks to that point; progressUpdater
				// keeps running, but playback stays paused until startPlayback runs again.
				if (fromUser) {

					mediaPlayer.pause();
					playbackPosition = progress;
					mediaPlayer.seekTo((int) playbackPosition);
					playbackPosition = mediaPlayer.getCurrentPosition();
				}
			}
		});
		playbackHandler.postDelayed(progressUpdater, 100);
	}
	
}
