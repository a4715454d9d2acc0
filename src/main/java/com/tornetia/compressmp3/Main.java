/*
 * Lets the user pick an audio file, probe it with a native ffmpeg loader for its duration, choose
 * a lower bitrate and output extension, and compress it to internal storage or a removable card.
 * onActivityResult receives the picked path, runs a probe on the UI thread, derives dur and
 * fileBitrate, shows only some quality buttons and then clicks btnPreSet. The quality buttons and
 * applyBitrate set newBitrate, qty and sampleRate, and the rename dialog behind invokeButton
 * builds ffmpegArgs from them and calls startTranscoding. startTranscoding starts one thread that
 * runs ffmpeg through runTranscoding and a second thread that polls the native log for progress.
 * All state lives in shared public fields, so each step depends on the fields set by the steps
 * before it.
 */
package com.tornetia.compressmp3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.ProgressBar;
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

import app.compressor.handlers.MainAdCallback2;
import app.compressor.handlers.MainCancelListener;
import app.compressor.handlers.MainDialogCancelListener;
import app.compressor.handlers.MainDialogRunListener;
import app.compressor.handlers.MainStatusTask;
import app.helpers.AppHelpers;
import d.d.b.a.a.q;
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

/**
 * Makes a ffmpeg call using the vk.run method in a separate thread
 * requires the loader library.
 * Further, any progress event generated should update the notification.
 */
@SuppressLint("NewApi")
public class Main extends Activity implements OnClickListener {

	/**
	 * Loader for the current compression run. runTranscoding stores a fresh instance here before
	 * each run, so the cancel path in progressHandler reaches the run in progress.
	 */
	public LoadJNI transcodeLoader;

	/**
	 * Loader for the duration probe that onActivityResult runs on the picked file.
	 */
	public LoadJNI transcodeLoaderSecondary;

	public Button selectButton, invokeButton;
	public LinearLayout spinnerLayout;
	public TextView fileInfoText, compressResultText,
			progressStatusText, progressStopText,
			editMessageText, messageText, messageText2;
	public Spinner sp;
	/**
	 * Estimated input bitrate in bits per second, as a decimal string. The quality logic reads it
	 * with Integer.parseInt, so it must be set before btnPreSet runs. onActivityResult sets it
	 * before it calls btnPreSet.performClick.
	 */
	public String fileBitrate = "";
	public CheckBox chkBox;
	public Animation animationup;
	public Button checkBtn;
	public LinearLayout msgLayout, msgLayout2;
	/**
	 * Written by the progress thread and read by runnables posted to the UI thread. It is -1
	 * before the first reading and then takes the 0 to 100 values from ProgressTracker.
	 */
	public int progressValue = 0;
	/**
	 * The same progress as a float, used for the percentage text.
	 */
	public float progressValue1 = 0;

	/**
	 * App files directory with a trailing slash, set in onCreate. runTranscoding passes it to the
	 * loader, and vkLogPath is built from it.
	 */
	public String workFolder = null;
	/**
	 * Output folder under the external storage root, ending in a slash. outputFolder falls back to
	 * this value whenever the card is not chosen.
	 */
	public String defaultOutputFolder = null;
	/**
	 * Folder the compressed file is written to. The checkbox listener and the rename dialog switch
	 * it between defaultOutputFolder and the card's app files folder.
	 */
	public String outputFolder = null;
	/**
	 * Native log written during a run. runTranscoding reads it after the run, and ProgressTracker
	 * polls it during the run.
	 */
	public String vkLogPath = null;
	public String inFilePath;
	/**
	 * Detected card roots joined by ", ", or the "NO SD Card Mounted / Available" marker. The
	 * checkbox listener tests for that marker before offering the card.
	 */
	public String sdcardPath = "";
	/**
	 * App files folder on the card. The checkbox listener records it, and the rename dialog writes
	 * to it before API 21.
	 */
	public String sdcardFilesDir = "";
	public LinearLayout progressLayout;
	public NotificationManager notificationManager;
	public NotificationCompat.Builder notificationBuilder;
	public ProgressBar progressBar;
	/**
	 * The "mypref" preferences. They hold subscribedKey, which is read once in onCreate, and
	 * nameKey, the stored conversion count.
	 */
	public SharedPreferences sPref = null;
	public String outputFileName;
	public String inFileSizeUnit;
	public File inFile;
	public String storageRoot;
	public Button btn1, btn2, btn3, btn4, btn5, btn6, btnPreSet;
	/**
	 * Input duration in milliseconds, as a decimal string. applyBitrate and btnPreSet parse it for
	 * the size estimate, so a file must be picked before either runs.
	 */
	public String dur = "";
	/**
	 * Output extension from the spinner. "mp3" adds the libmp3lame codec and the mp3 format flags.
	 * In the "_Default_" and plain-name cases of the rename dialog, it also becomes the file
	 * extension.
	 */
	public String outExtension;
	/**
	 * Value passed after -af. onCreate sets it from nj.b, given one of two literal strings chosen
	 * by isSubscribed, and then turns each "comma" into "," and each "space" into " ".
	 */
	public String audioFilterCmd;
	/**
	 * Argument array handed to the loader. onActivityResult fills it with the probe arguments, and
	 * the rename dialog replaces it with the compression arguments before startTranscoding reads
	 * it.
	 */
	public String[] ffmpegArgs;
	public String[] sdCard;
	/**
	 * Scratch list that is cleared before each command is built and then copied element by element
	 * into ffmpegArgs.
	 */
	public ArrayList<String> ffmpegArgList = new ArrayList<String>();
	/**
	 * Thresholds in bits per second, compared with fileBitrate to choose which quality buttons
	 * stay visible and which bitrate btnPreSet chooses.
	 */
	public String bitrate320 = "320000";
	public String bitrate256 = "256000";
	public String bitrate128 = "128000";
	public String bitrate64 = "64000";
	public String bitrate48 = "48000";
	public String bitrate24 = "24000";
	/**
	 * Value passed after -b:a, in ffmpeg's form such as "64k". When the input is below 24000,
	 * btnPreSet sets it to the plain bits-per-second figure instead.
	 */
	public String newBitrate = "64k";
	/**
	 * Label used in the output file name and in messages, either "Default" or a button's rate such
	 * as "256k".
	 */
	public String qty = "Default";
	/**
	 * Value passed after -ar. btn4 to btn6 and the lower btnPreSet branches set it to 22050 or
	 * 16000.
	 */
	public String sampleRate = "44100";
	/**
	 * Input file size in bytes. Before a run it is compared with the free space under
	 * outputFolder.
	 */
	public long reqSize = 0;
	// Extensions Arrays for Spinner
	public String[] extList = { "mp3", "3gp", "aac", "flac", "ogg", "m4a",
			"mka", "mp4", "xmf", "wav", "wma" };
	/**
	 * True only when the subscribedKey preference equals "subscribed". It selects the message
	 * panel in applyBitrate and the input string for audioFilterCmd.
	 */
	public Boolean isSubscribed = Boolean.FALSE;
	/**
	 * Count read from the counter file in onCreate. It stays 0 when that file cannot be created or
	 * read.
	 */
	public int storedCount;
	/**
	 * Count stored under the nameKey preference. On the first launch it is seeded from
	 * storedCount.
	 */
	public int convertcount;
	/**
	 * The smaller of storedCount and convertcount.
	 */
	public int remainingCount;
	/**
	 * Value written to a newly created counter file.
	 */
	public int countLimit = 25;
	public String fontLocation = null;
	/**
	 * Loaded interstitial, or null when loading failed. startTranscoding shows it only when it is
	 * non-null and a network is connected.
	 */
	public InterstitialAd mInterstitialAd;
	/**
	 * Last request that was built. The banner load in onCreate overwrites the interstitial request
	 * stored here.
	 */
	public AdRequest adRequest;
	public TextView subscribedtxt;

	/* The interstitial load callback; its mainActivity is this screen */
	public abstract class MainAdListener extends InterstitialAdLoadCallback {
		/**
		 * onAdLoaded hands the listener itself to MainAdCallback2, which can reach this activity
		 * through this field.
		 */
		public final Main mainActivity = Main.this;
	}

	/**
	 * Handles the cancel message: exits the loader, which stops the running ffmpeg.
	 */
	@SuppressLint("HandlerLeak")
	public Handler progressHandler = new Handler() {
		// The handler is created with the activity, so handleMessage runs on the main thread. The
		// stop text sends -1, and the worker thread sends 0 after runTranscoding returns. Only -1
		// has an effect.
		@Override
		public void handleMessage(Message msg) {
			Log.i("ffmpeg4android", "Handler got message");
			int state = msg.what;
			if (state == -1) {
				Log.i("ffmpeg4android",
						"Got cancel message, calling fexit");
				// Stops only the running ffmpeg.
				transcodeLoader.a(getApplicationContext());
			}
		}

	};

	/**
	 * Runs the transcoding
	 */
	public static void runTranscoding(Main callerObj) {
		// Runs on the worker thread that startTranscoding starts, and blocks until the loader
		// returns. It reads ffmpegArgs, workFolder and vkLogPath from the caller, so those must be
		// set first.
		Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");

		// nj.k is called with the log path before the run starts. The progress thread polls this
		// same path.
		nj.k(callerObj.vkLogPath);

		// A partial wake lock keeps the CPU running while the screen is off. The finally block
		// releases it, so an error from the loader does not leave it held.
		PowerManager powerManager = (PowerManager) callerObj.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = AppHelpers.acquireWakeLock(powerManager, PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK", "ffmpeg4android", "Acquire wake lock");
		String[] args = callerObj.ffmpegArgs;

		// The new loader is stored in the field before the run, so a cancel sent during the run
		// reaches this instance.
		LoadJNI loader = callerObj.transcodeLoader = new LoadJNI();
		try {
			// Blocks until ffmpeg finishes. Catching Throwable means native or linkage errors also
			// end in the status callback below, instead of killing the thread silently.
			loader.c(args, callerObj.workFolder, callerObj.getApplicationContext());
			Log.i("ffmpeg4android", "vk.run finished.");
			// Reached only when the run returns normally. It passes the log path and
			// defaultOutputFolder to nj.f.
			nj.f(callerObj.vkLogPath, callerObj.defaultOutputFolder);
		}
		catch (Throwable e) {
			Log.e("ffmpeg4android", "vk run exeption.", e);
		}
		finally {
			// release is called only while the lock is still held.
			if (wakeLock.isHeld()) {
				wakeLock.release();
				Log.i("ffmpeg4android", "Wake lock released");
			}
			else {
				Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
			}
		}

		// The log is read after the lock is released. MainStatusTask is posted through
		// runOnUiThread because views may only be changed on the main thread.
		String logs = nj.z(callerObj.vkLogPath);
		// Need to do a call back here to update the UI
		callerObj.runOnUiThread(new MainStatusTask(callerObj, logs));

	} // end of runTranscoding methods

	/**
	 * Starts the transcoding thread and a second thread that updates the
	 * progress bar and the progress notification.
	 */
	public void startTranscoding() {

		// Runs on the UI thread after ffmpegArgs has been built. It resets the bar, prepares the
		// notification, may show the interstitial, and then starts the worker and progress
		// threads.
		progressBar.setProgress(0);
		progressBar.setMax(100);

		// get the notification manager, so we can update the running process
		// in the system bar
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NetworkInfo activeNetwork = null;
		// The builder gets a null channel id and is shared with the progress thread, which changes
		// it as the run goes on.
		notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), null);
		// Create a notification for the compression process
		// We set the intent to the Main, since we don't want to
		// pause, or have any other control over the running process
		final Intent emptyIntent = new Intent(getApplicationContext(), Main.class);
		// The request code is the current time cast to int, so each run gets a different
		// PendingIntent. Tapping the notification opens Main.
		PendingIntent pendIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(),
				emptyIntent, 0);
		notificationBuilder.setContentTitle("AVT audio compress");
		notificationBuilder.setContentText(getString(R.string.main_notification_msg1));
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		notificationBuilder.setAutoCancel(false);
		notificationBuilder.setContentIntent(pendIntent);
		// The invoke button stays hidden while the run is going, so it cannot start a second run.
		invokeButton.setVisibility(View.GONE);

		ConnectivityManager cm =

				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			activeNetwork = cm.getActiveNetworkInfo();
		}

		// True only when an active network exists and reports that it is connected. Without a
		// connection, no interstitial is shown.
		boolean isConnected = activeNetwork != null &&

				activeNetwork.isConnected();

		if (isConnected) {
			if (mInterstitialAd != null) {
				mInterstitialAd.show(this);
			}
		}

		// Worker thread. After runTranscoding returns, it sends 0 to progressHandler, which
		// ignores that value.
		new Thread() {
			@Override
			public void run() {
				Log.d("ffmpeg4android", "Worker started");
				try {

					// Long running operation

					runTranscoding(Main.this);
					progressHandler.sendEmptyMessage(0);

				}
				catch (Exception e) {
					Log.e("threadmessage", String.valueOf(e.getMessage()));
				}
			}

		}.start();

		new Thread() {
			// Created with the thread object, on the UI thread, and pointed at the same vkLogPath
			// that the native run writes.
			ProgressTracker progressReader = new ProgressTracker(vkLogPath);

			@Override
			@SuppressLint("NewApi")
			public void run() {

				Log.d("ffmpeg4android", "Progress update started");
				// Starting at -1 makes the loop below run at least once.
				progressValue = -1;
				try {
					// Polls every 100 ms. The loop ends only when getProgress reports 100 or more,
					// or when an exception such as an interrupted sleep ends it.
					while (progressValue < 100) {
						sleep(100);
						progressValue = progressReader.getProgress();

						// update only when progress is more than 0
						if ((progressValue != 0) && (progressValue < 100)) {

							// progressValue / 100 * 100 gives the same number as a float. For
							// example, 37 becomes 37.0, which is shown as "37%".
							progressValue1 = progressValue / 100.0F * 100.0F;

							// The runnable reads the shared field when it runs, so it may show a
							// newer value than the one checked here.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressBar.setProgress(progressValue);
									progressStatusText.setText(String.valueOf((int) progressValue1) + "%");

								}
							});
							// we update the notification progress also
							notificationBuilder.setProgress(100, progressValue, false);
							// The builder is updated and posted from this background thread. The
							// same id, 3318, is used for progress and for completion, so the final
							// notice replaces the progress entry.
							Log.i("ffmpeg4android", "setting progress notification: " + progressValue);

							try {
								notificationManager.notify(3318, notificationBuilder.build());

							}
							catch (Exception e) {
								Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
							}
						}
						else if (progressValue >= 100) {

							Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
							// The tracker is reset before the thread exits.
							progressReader.reset();

							notificationBuilder.setContentText("Transcoding complete");
							notificationBuilder.setAutoCancel(false);
							// setProgress(0, 0, false) removes the progress bar from the
							// notification and leaves only the completion text.
							notificationBuilder.setProgress(0, 0, false);
							try {
								notificationManager.notify(3318, notificationBuilder.build());
							}
							catch (Exception e) {
								Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());

							}
							return;

						}
					}
				}
				catch (Exception e) {
					Log.e("threadmessage", String.valueOf(e.getMessage()));
				}

			}
		}.start();

	}

	/**
	 * Handles the FilePicker result for request code 1. For a picked path, it probes the duration
	 * on the UI thread, estimates the bitrate, chooses which quality buttons to show, clicks
	 * btnPreSet, and then looks for a removable card to offer as the output.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// These widgets are hidden before the result is checked, so a cancelled or non-OK result
		// also leaves them hidden.
		compressResultText.setVisibility(View.GONE);
		checkBtn.setVisibility(View.GONE);
		TextView compresFileSize = (TextView) findViewById(R.id.compressed_file_size1);
		compresFileSize.setVisibility(View.GONE);
		checkBtn.setVisibility(View.GONE);
		chkBox.setVisibility(View.GONE);
		invokeButton.setVisibility(View.GONE);
		spinnerLayout.setVisibility(View.GONE);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// A result without a file_path extra goes straight to super and changes nothing
				// more.
				if (!data.hasExtra("file_path")) {
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}
				selectButton.setVisibility(View.GONE);
				spinnerLayout.setVisibility(View.VISIBLE);
				sp.setVisibility(View.VISIBLE);
				final TableLayout bitrateTable = (TableLayout) findViewById(R.id.tbl_layout);
				TextView textselect = (TextView) findViewById(R.id.textselect);
				textselect.setVisibility(View.GONE);
				inFile = new File(data.getStringExtra("file_path"));
				// Getting File path to get file name
				String infileLoc = inFile.getPath().toString();
				inFilePath = infileLoc;
				// App files directory, the same folder as workFolder. The probe uses it as its
				// work folder and log folder.
				final String ffmpegTempBinPath = getApplicationContext().getFilesDir() + "/";

				// this command only reads the input, so the duration is written to the log
				ffmpegArgList.clear();
				ffmpegArgList.add("ffmpeg");
				ffmpegArgList.add("-i");
				ffmpegArgList.add(infileLoc);
				// ffmpegArgs keeps the probe arguments until the rename dialog rebuilds it for
				// compression.
				ffmpegArgs = new String[ffmpegArgList.size()];
				for (int j = 0; j < ffmpegArgList.size(); j++) {
					ffmpegArgs[j] = ffmpegArgList.get(j);
				}
				String[] probeArgs = ffmpegArgs;

				String logPath = ffmpegTempBinPath + "vk.log";
				Log.i("ffmpeg4android", "vk log (native log) path: " + logPath);
				// nj.k is called with the log path before the probe, and again at the end, after
				// the time has been read.
				nj.k(logPath);

				PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
				PowerManager.WakeLock wakeLock = AppHelpers.acquireWakeLock(powerManager, PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK", "ffmpeg4android", "Acquire wake lock");
				// The probe runs synchronously on the UI thread, so the screen does not respond
				// until the loader returns.
				LoadJNI probeLoader = transcodeLoaderSecondary = new LoadJNI();
				try {
					probeLoader.c(probeArgs, ffmpegTempBinPath, getApplicationContext());
					Log.i("ffmpeg4android", "vk1.run finished.");
				}
				catch (Throwable e) {
					Log.e("ffmpeg4android", "vk1 run exeption.", e);
				}
				finally {
					if (wakeLock.isHeld()) {
						wakeLock.release();
						Log.i("ffmpeg4android", "Wake lock released");
					}
					else {
						Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
					}
				}

				// The else branch below needs at least eight digits once the colons and the dot
				// are removed, as in HH:MM:SS.cc.
				String time = nj.x(logPath);

				String durationInMilisecond = "";
				String Hr = "";
				String Minutes = "";
				String Sec = "";
				String millisecond = "";

				// Without a time in the log, the duration comes from the file metadata in
				// milliseconds. The "Error" marker set on failure, like a file with no duration
				// metadata, triggers the corrupt-file message and a duration of 1000.
				if (time == null || !time.contains(":")) {
					try {
						MediaMetadataRetriever retriever = new

								MediaMetadataRetriever();
						retriever.setDataSource(infileLoc);
						durationInMilisecond = retriever
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
						retriever.release();
					}
					catch (Exception e1) {
						e1.printStackTrace();
						durationInMilisecond = "Error00:00:01.000";
					}
				}
				else {
					// Example: "00:03:25.04" becomes "00032504", which splits into 00 hours, 03
					// minutes, 25 seconds and "04". That gives 205 seconds, then 205000, and
					// adding 4 gives "205004". If any of the eight characters is not a digit,
					// parseLong throws here.
					String durationStr = time.replace(":", "");
					durationStr = durationStr.replace(".", "");
					char c0 = durationStr.charAt(0);
					char c1 = durationStr.charAt(1);
					char c2 = durationStr.charAt(2);
					char c3 = durationStr.charAt(3);
					char c4 = durationStr.charAt(4);
					char c5 = durationStr.charAt(5);
					char c6 = durationStr.charAt(6);
					char c7 = durationStr.charAt(7);

					StringBuilder sb = new StringBuilder();
					sb.append(c0).append(c1);
					Hr = sb.toString();
					sb = new StringBuilder();
					sb.append(c2).append(c3);
					Minutes = sb.toString();
					sb = new StringBuilder();
					sb.append(c4).append(c5);
					Sec = sb.toString();
					sb = new StringBuilder();
					sb.append(c6).append(c7);
					millisecond = sb.toString();
					long durationInMili = Long.parseLong(Hr) * 3600
							+ Long.parseLong(Minutes) * 60
							+ Long.parseLong(Sec);
					durationInMili = durationInMili * 1000;
					durationInMili = durationInMili + Long.parseLong(millisecond);
					durationInMilisecond = String.valueOf(durationInMili);
				}
				nj.k(logPath);

				// A null from extractMetadata, which happens when the file has no duration tag, is
				// treated the same as the "Error" marker.
				if (durationInMilisecond == null || durationInMilisecond.contains("Error")) {
					messageText.setText("This file is corrupt, compression may not happen... give it a try..!!! ");
					msgLayout.setVisibility(View.VISIBLE);
					msgLayout.setFocusable(true);
					msgLayout.startAnimation(animationup);
					durationInMilisecond = "1000";
				}
				dur = durationInMilisecond;

				if (inFilePath == null) {
				}
				else {
					// reqSize is later compared with the free space at the output folder.
					reqSize = new File(inFilePath).length();
					selectButton.setVisibility(View.GONE);
					outputFileName = new File(inFilePath).getName(); // FILE NAME

					long fileSize = reqSize;
					long duration = Long.parseLong(dur);
					// Integer bits per second from size and whole seconds of duration. For
					// example, 4,000,000 bytes over 205040 ms gives 32,000,000 / 205 = 156097. A
					// file under one second counts as one.
					long rate = (fileSize * 8) / Math.max(1, duration / 1000);
					fileBitrate = Long.toString(rate);

					// hide the options at or above the bitrate of the input file
					Button hiddenButton;
					// The first threshold that fileBitrate reaches wins. For example, 156097
					// passes the 128000 test, so btn1 and btn2 are hidden here and btn3 is hidden
					// by the shared call below, leaving btn4 to btn6 and btnPreSet.
					if (Integer.parseInt(fileBitrate) >= Integer
							.parseInt(bitrate320)) {

						bitrateTable.setVisibility(View.VISIBLE);
						hiddenButton = btn1;
					} // / If input file bitrate is >=256k
					else if (Integer.parseInt(fileBitrate) >= Integer
							.parseInt(bitrate256)) {

						bitrateTable.setVisibility(View.VISIBLE);
						btn1.setVisibility(View.GONE);
						hiddenButton = btn2;
					}

					// / If input file bitrate is >=128k
					else if (Integer.parseInt(fileBitrate) >= Integer
							.parseInt(bitrate128)) {

						bitrateTable.setVisibility(View.VISIBLE);
						btn1.setVisibility(View.GONE);
						btn2.setVisibility(View.GONE);
						hiddenButton = btn3;
					} // / If input file bitrate is >=64k
					else if (Integer.parseInt(fileBitrate) >= Integer
							.parseInt(bitrate64)) {

						bitrateTable.setVisibility(View.VISIBLE);
						btn1.setVisibility(View.GONE);
						btn2.setVisibility(View.GONE);
						btn3.setVisibility(View.GONE);
						hiddenButton = btn4;
					} // / If input file bitrate is >=48k
					else if (Integer.parseInt(fileBitrate) >= Integer
							.parseInt(bitrate48)) {
						bitrateTable.setVisibility(View.VISIBLE);
						btn1.setVisibility(View.GONE);
						btn2.setVisibility(View.GONE);
						btn3.setVisibility(View.GONE);
						btn4.setVisibility(View.GONE);
						hiddenButton = btn5;

					} // / If input file bitrate is >=24k
					else if (Integer.parseInt(fileBitrate) >= Integer
							.parseInt(bitrate24)) {
						bitrateTable.setVisibility(View.VISIBLE);
						btn1.setVisibility(View.GONE);
						btn2.setVisibility(View.GONE);
						btn3.setVisibility(View.GONE);
						btn4.setVisibility(View.GONE);
						btn5.setVisibility(View.GONE);
						hiddenButton = btn6;
					} else {
						// Below 24000, the whole table is hidden, the already-compressed message
						// is shown, and the select button comes back.
						bitrateTable.setVisibility(View.GONE);
						compressResultText.setText(outputFileName + " "
								+ getString(R.string.already_compressed));
						compressResultText.setVisibility(View.VISIBLE);
						selectButton.setVisibility(View.VISIBLE);
						checkBtn.setVisibility(View.GONE);
						chkBox.setVisibility(View.GONE);
						hiddenButton = invokeButton;
					}
					// One shared call hides the last button chosen by whichever branch ran.
					hiddenButton.setVisibility(View.GONE);

					inFileSizeUnit = nj.o(
							(new File(inFilePath).length()));

					fileInfoText.setText("../" + outputFileName
							+ "\nFile size:" + inFileSizeUnit);

					// performClick runs the btnPreSet listener synchronously, so fileBitrate and
					// dur must already be set. That listener also shows invokeButton and chkBox,
					// including in the below-24000 case.
					btnPreSet.performClick();
					compresFileSize.setVisibility(View.GONE);

					// The output is reset to internal storage before card detection runs. It moves
					// only if exactly one card path survives the filters.
					outputFolder = defaultOutputFolder;

					ArrayList<String> container = new ArrayList<String>();
					String[] sdCardArray = new String[container.size()];

					// From API 21, only the first removable app files directory is used. Its path
					// before "/Android" is taken as the card root, so
					// "/storage/ABCD-1234/Android/data/x/files" gives "/storage/ABCD-1234".
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						for (File externalFile : getExternalFilesDirs(null)) {
							if (externalFile != null &&
									Environment.isExternalStorageRemovable(externalFile)) {
								chkBox.setVisibility(View.VISIBLE);
								String sdRoot = externalFile.getPath().split("/Android")[0];
								container.add(sdRoot);
								break;
							}
						}
					}
					else {
						String[] possibleSdcardDirs = new String[] { "sdcard", "sdcard1",
								"ext_card", "external_sd", "ext_sd", "external", "extSdCard",
								"externalSdCard" };

						Iterator<String> iter = (Arrays.asList(possibleSdcardDirs)).iterator();
						// only the first candidate directory is examined
						if (iter.hasNext()) {
							String dirName = iter.next();
							String parentDir = "/storage/";
							File sdDir = new File("/storage/", dirName);
							File[] f = sdDir.listFiles();
							File path;
							// Because only "sdcard" is examined, container ends up holding
							// "/storage/sdcard" when that directory exists, is writable and is not
							// empty, and "/mnt/sdcard" otherwise.
							if (sdDir.exists() && sdDir.isDirectory() && sdDir.canWrite() && f.length > 0) {
								path = new File(dirName + "/Android/data/com.tornetia.compressmp3/files");
								if (!path.exists()) {
									path.mkdirs();
								}
							}
							else {
								parentDir = "/mnt/";
								path = new File(AppHelpers.listAndConcat("/mnt/", dirName, dirName,
										"/Android/data/com.tornetia.compressmp3/files"));
								if (!path.exists()) {
									path.mkdirs();
								}
							}
							chkBox.setVisibility(View.VISIBLE);
							container.add(parentDir + dirName);
						}
					}

					// Used only when the earlier detection found nothing. It runs the mount
					// listing through sh, filtered on "/dev/block/vold", with stderr merged into
					// the output.
					if (container.isEmpty()) {
						String mountOutput = "";
						try {
							Process process = new ProcessBuilder()
									.command("sh", "-c", "mount | grep /dev/block/vold")
									.redirectErrorStream(true).start();
							process.waitFor();
							InputStream is = process.getInputStream();
							byte[] buffer = new byte[1024];
							mountOutput = "";
							int read;
							while ((read = is.read(buffer)) != -1) {
								mountOutput = mountOutput + new String(buffer, 0, read);
							}
							is.close();
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						// The third space-separated field of each output line is added. A line
						// with fewer than three fields throws here, and nothing in this method
						// catches that exception.
						if (!mountOutput.trim().isEmpty()) {
							String[] dev_mvb = mountOutput.split("\n"); // mount vold block
							for (String line : dev_mvb) {
								container.add(line.split(" ")[2]);
							}
						}
					}

					// From API 23, only entries that end in a volume id made of four hex digits, a
					// dash and four more hex digits are kept. For example, "/storage/abcd-1234" is
					// kept and "/storage/sdcard" is not. A rejected entry shows not_sdcard, and
					// the loop continues from the index that AppHelpers.animateAndRemove returns.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

						for (int i = 0; i < container.size(); i++) {
							if (!container.get(i).toLowerCase()
									.matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
								messageText.setText(getString(R.string.not_sdcard));
								msgLayout.setVisibility(View.VISIBLE);
								msgLayout.setFocusable(true);
								i = AppHelpers.animateAndRemove(msgLayout, animationup, i, -1, container, i);
							}
						}
					}
					else {

						// Before API 23, only entries that contain "ext" or "sdcard", ignoring
						// case, are kept.
						for (int i = 0; i < container.size(); i++) {
							if (!container.get(i).toLowerCase().contains("ext")
									&& !container.get(i).toLowerCase()
											.contains("sdcard")) {
								messageText.setText(getString(R.string.not_sdcard));
								msgLayout.setVisibility(View.VISIBLE);
								msgLayout.setFocusable(true);
								i = AppHelpers.animateAndRemove(msgLayout, animationup, i, -1, container, i);
							}
						}
					}
					String[] foundCards = new String[container.size()];
					for (int i = 0; i < container.size(); i++)
						foundCards[i] = (String) container.get(i);
					sdCard = foundCards;

					// Arrays.toString gives "[a, b]", and removing the brackets leaves "a, b". An
					// empty list gives "[]", which becomes "" and then the marker text. With one
					// card, such as "/storage/ABCD-1234", that path becomes outputFolder.
					sdcardPath = Arrays.toString(foundCards).replace("[", "");
					sdcardPath =
							sdcardPath.replace("]", "");
					if ((sdcardPath.equals("")) || sdcardPath.equals(null)
							|| sdcardPath.equals("[]")) {
						sdcardPath = "NO SD Card Mounted / Available";

					}
					else {
						outputFolder = sdcardPath;
					}

				}
			}
		}

		// Every path except the early return for a missing file_path extra reaches this call.
		super.onActivityResult(requestCode, resultCode, data);
		return;
	}

	/**
	 * Wires up the views and listeners, loads the subscription state and conversion count, starts
	 * the ad loads, and sets the folders and audio filter. defaultOutputFolder is assigned before
	 * the nj.d check that uses it, and workFolder is assigned before vkLogPath is built from it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		animationup = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.animate);

		msgLayout = (LinearLayout) findViewById(R.id.Main_messages);
		messageText = (TextView) findViewById(R.id.Main_msg_desc);
		msgLayout2 = (LinearLayout) findViewById(R.id.Main_messages2);
		messageText2 = (TextView) findViewById(R.id.Main_msg_desc2);
		ImageButton msgClose = (ImageButton) findViewById(R.id.Main_msg_close1);
		// Each close button hides its message panel and restores the welcome text.
		msgClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				msgLayout.setVisibility(View.GONE);
				messageText.setText("Hi..!! Welcome");
			}
		});

		ImageButton msgClose2 = (ImageButton) findViewById(R.id.Main_msg_close12);
		msgClose2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				msgLayout2.setVisibility(View.GONE);
				messageText2.setText("Hi..!! Welcome");
			}
		});

		Button BtnPlayPlan = (Button) findViewById(R.id.btn_buyProversion);
		BtnPlayPlan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens a market: URI for another package. startActivity throws if no installed
				// app handles that URI.
				Intent intentAD = new

						Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tornetia.compressmp3folder"));
				startActivity(intentAD);

			}
		});

		Button BtnSubscriptionPlan = (Button) findViewById(R.id.btn_buySubscriptionPlan);
		BtnSubscriptionPlan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens PlanActivity with ChangePlan set to "empty" and PurchaseToken set to
				// "Fresh".
				Intent intent = new Intent();
				intent.setClass(Main.this, PlanActivity.class);
				intent.putExtra("ChangePlan", "empty");
				intent.putExtra("PurchaseToken", "Fresh");
				startActivity(intent);
			}
		});

		chkBox = (CheckBox) findViewById(R.id.Main_checkBox_sdcard);

		// The checkbox stays hidden until a file is picked.
		chkBox.setVisibility(View.GONE);

		checkBtn = (Button) findViewById(R.id.Main_CheckSong);
		compressResultText = (TextView) findViewById(R.id.CompressResult);
		invokeButton = (Button) findViewById(R.id.invokeButton);

		spinnerLayout = (LinearLayout) findViewById(R.id.spinner_layout);
		spinnerLayout.setVisibility(View.GONE);

		sPref = getSharedPreferences("mypref", MODE_PRIVATE);
		subscribedtxt = (TextView) findViewById(R.id.Subscribedtxt);

		// Only the exact value "subscribed" counts. If the key is present with any other value,
		// isSubscribed stays false.
		if (sPref.contains("subscribedKey")) {
			String s2 = ((SharedPreferences) sPref).getString("subscribedKey", "s");
			if (s2.equals("subscribed")) {
				isSubscribed = true;
				subscribedtxt.setVisibility(View.VISIBLE);
				Toast.makeText(this, "subscribed", Toast.LENGTH_LONG)
						.show();
			}
		}
		if (!isSubscribed) {

			fontLocation = new StringBuilder()
					.append(Environment.getExternalStorageDirectory()
							.getAbsolutePath())
					.append("/.android/.fonts/")
					.toString();

			// nj.d and nj.j are both called with the folder path. When nj.d returns false, only
			// nj.j runs, the counter file is not touched, and storedCount stays 0 for this launch.
			if (!nj.d(fontLocation)) {
				nj.j(fontLocation);
			}
			else {
				String counterFilePath = new StringBuilder()
						.append(Environment.getExternalStorageDirectory() + "")
						.append("/.android/.fonts/wolf.txt")
						.toString();

				File file = new File(counterFilePath);
				boolean exists = (file.exists());

				try {
					// A new counter file gets countLimit written as text, so it holds "25".
					if (!exists) {
						file.createNewFile();

						File logFile = file.getAbsoluteFile();

						FileWriter fileWriter = new FileWriter(logFile);
						BufferedWriter bufferedWriter = new BufferedWriter(
								fileWriter);

						storedCount = countLimit;
						bufferedWriter.write(storedCount + "");
						bufferedWriter.close();

					}
					else {
						try {
							File logFile = file.getAbsoluteFile();
							FileReader fileReader;

							fileReader = new FileReader(logFile);
							BufferedReader bufferedReader = new BufferedReader(
									fileReader);

							// An empty file makes readLine return null, and parseInt then throws
							// NumberFormatException. That exception is caught, so storedCount
							// stays 0.
							storedCount = Integer.parseInt((bufferedReader.readLine()));
							bufferedReader.close();
						}
						catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}

			// nameKey is written only when it is missing. On the first launch it gets storedCount,
			// and after that the stored value is read back.
			if (sPref.contains("nameKey")) {
				convertcount = ((SharedPreferences) sPref).getInt("nameKey",
						0);
			}
			else {
				SharedPreferences.Editor editor = sPref.edit();
				convertcount = storedCount;
				editor.putInt("nameKey", convertcount);
				editor.commit();
			}

			// remainingCount is the smaller of the two counts. For example, a file value of 25 and
			// a preference value of 20 give 20.
			if (storedCount <= convertcount) {
				remainingCount = storedCount;
			}
			else {
				remainingCount = convertcount;
			}
			// The remaining-count text is set on a view that has just been hidden.
			subscribedtxt.setVisibility(View.GONE);
			subscribedtxt.setText(getString(R.string.total_filecount)
					+ getString(R.string.left_str) + "=" + remainingCount);

		}

		new ArrayList<String>();
		Object requestConfiguration = q.e;

		MobileAds.initialize(this,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus status) {

					}
				});

		MobileAds.initialize(this,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus status) {

					}
				});

		AdRequest.Builder interstitialRequestBuilder = new AdRequest.Builder();
		// The listener stores the loaded ad, or null on failure. On success, it attaches
		// MainAdCallback2 with the listener. The adRequest field holds this request only until the
		// banner load below replaces it.
		InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",

				adRequest = interstitialRequestBuilder.build(),

				new MainAdListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {

						Log.i("ffmpeg4android", loadAdError.getMessage());
						mInterstitialAd = null;
					}

					@Override
					public void onAdLoaded(InterstitialAd loadedAd) {
						mInterstitialAd = loadedAd;
						Log.i("ffmpeg4android", "onAdLoaded");
						mInterstitialAd.setFullScreenContentCallback(new MainAdCallback2(this));
					}
				});

		// ************************************************

		AdView adView = (AdView) findViewById(R.id.adView);

		AdRequest.Builder bannerRequestBuilder = new AdRequest.Builder();

		adView.loadAd(adRequest = bannerRequestBuilder.build());

		// ************************************************

		// *********** Progress bar ****************
		progressBar =

				(ProgressBar) findViewById(R.id.Main_progressBar1);

		progressStatusText = (TextView) findViewById(R.id.Main_progress_Textstatus);
		progressStopText = (TextView) findViewById(R.id.Main_ProgressStop);
		progressLayout = (LinearLayout) findViewById(R.id.Main_progress_layout);

		progressStopText.setOnClickListener(new

				OnClickListener() {
					@Override
					public void onClick(View v) {

						// Sends -1 so that progressHandler handles the cancel on the main thread.
						// Then the invoke button is hidden and the main layout is shown again.
						progressHandler.sendEmptyMessage(-1);
						invokeButton.setVisibility(View.GONE);

						LinearLayout linearL =

								(LinearLayout) findViewById(R.id.Main_linearLayout1);
						linearL.setVisibility(View.VISIBLE);

					}
				});

		btnPreSet = (Button) findViewById(R.id.qtyButtonDefault);
		btn1 = (Button) findViewById(R.id.qtyButton1);
		btn2 = (Button) findViewById(R.id.qtyButton2);
		btn3 = (Button) findViewById(R.id.qtyButton3);
		btn4 = (Button) findViewById(R.id.qtyButton4);
		btn5 = (Button) findViewById(R.id.qtyButton5);
		btn6 = (Button) findViewById(R.id.qtyButton6);

		// All quality buttons start visible. onActivityResult hides the ones that do not fit the
		// picked file.
		btn1.setVisibility(View.VISIBLE);
		btn2.setVisibility(View.VISIBLE);
		btn3.setVisibility(View.VISIBLE);
		btn4.setVisibility(View.VISIBLE);
		btn5.setVisibility(View.VISIBLE);
		btn6.setVisibility(View.VISIBLE);
		btnPreSet.setVisibility(View.VISIBLE);

		editMessageText = (TextView) findViewById(R.id.Main_Edit_text_msg);

		ImageButton frontCloseBtn = (ImageButton) findViewById(R.id.Main_front_close);
		ImageButton sdCardCloseBtn = (ImageButton) findViewById(R.id.Main_sdcard_close);

		// Each help panel's close button hides that panel and brings the main layout back,
		// reversing onOptionsItemSelected.
		frontCloseBtn.setOnClickListener(new

				OnClickListener() {
					@Override
					public void onClick(View v) {

						LinearLayout linearL =

								(LinearLayout) findViewById(R.id.Main_linearLayout1);
						linearL.setVisibility(View.VISIBLE);
						LinearLayout front = (LinearLayout) findViewById(R.id.Main_front);
						front.setVisibility(View.GONE);

					}
				});

		sdCardCloseBtn.setOnClickListener(new

				OnClickListener() {
					@Override
					public void onClick(View v) {

						LinearLayout sdLayout = (LinearLayout) findViewById(R.id.Main_sd_card_help);
						sdLayout.setVisibility(View.GONE);
						LinearLayout linearL = (LinearLayout) findViewById(R.id.Main_linearLayout1);
						linearL.setVisibility(View.VISIBLE);

					}
				});

		// Each quality button highlights itself with default_btn2, resets the others to
		// default_btn3, sets newBitrate and qty, and calls applyBitrate with the bits-per-second
		// figure used only for the size estimate.
		btn1.setOnClickListener(new

				View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btnPreSet.setBackgroundResource(R.drawable.default_btn3);
						btn1.setBackgroundResource(R.drawable.default_btn2);
						btn2.setBackgroundResource(R.drawable.default_btn3);
						btn3.setBackgroundResource(R.drawable.default_btn3);
						btn4.setBackgroundResource(R.drawable.default_btn3);
						btn5.setBackgroundResource(R.drawable.default_btn3);
						btn6.setBackgroundResource(R.drawable.default_btn3);
						newBitrate = "256k";
						qty = "256k";
						applyBitrate("256000");
					}
				});

		btn2.setOnClickListener(new

				View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btnPreSet.setBackgroundResource(R.drawable.default_btn3);
						btn1.setBackgroundResource(R.drawable.default_btn3);
						btn2.setBackgroundResource(R.drawable.default_btn2);
						btn3.setBackgroundResource(R.drawable.default_btn3);
						btn4.setBackgroundResource(R.drawable.default_btn3);
						btn5.setBackgroundResource(R.drawable.default_btn3);
						btn6.setBackgroundResource(R.drawable.default_btn3);
						newBitrate = "128k";
						qty = "128k";
						applyBitrate("128000");
					}
				});

		btn3.setOnClickListener(new

				View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btnPreSet.setBackgroundResource(R.drawable.default_btn3);
						btn1.setBackgroundResource(R.drawable.default_btn3);
						btn2.setBackgroundResource(R.drawable.default_btn3);
						btn3.setBackgroundResource(R.drawable.default_btn2);
						btn4.setBackgroundResource(R.drawable.default_btn3);
						btn5.setBackgroundResource(R.drawable.default_btn3);
						btn6.setBackgroundResource(R.drawable.default_btn3);
						newBitrate = "64k";
						qty = "64k";
						applyBitrate("64000");

					}
				});

		btn4.setOnClickListener(new

				View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btnPreSet.setBackgroundResource(R.drawable.default_btn3);
						btn1.setBackgroundResource(R.drawable.default_btn3);
						btn2.setBackgroundResource(R.drawable.default_btn3);
						btn3.setBackgroundResource(R.drawable.default_btn3);
						btn4.setBackgroundResource(R.drawable.default_btn2);
						btn5.setBackgroundResource(R.drawable.default_btn3);
						btn6.setBackgroundResource(R.drawable.default_btn3);
						newBitrate = "48k";
						qty = "48k";
						// 48k is paired with 22050 Hz, and the 24k and 16k buttons use 16000 Hz.
						sampleRate = "22050";
						applyBitrate("48000");
					}
				});

		btn5.setOnClickListener(new

				View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btnPreSet.setBackgroundResource(R.drawable.default_btn3);
						btn1.setBackgroundResource(R.drawable.default_btn3);
						btn2.setBackgroundResource(R.drawable.default_btn3);
						btn3.setBackgroundResource(R.drawable.default_btn3);
						btn4.setBackgroundResource(R.drawable.default_btn3);
						btn5.setBackgroundResource(R.drawable.default_btn2);
						btn6.setBackgroundResource(R.drawable.default_btn3);
						newBitrate = "24k";
						qty = "24k";
						sampleRate = "16000";
						applyBitrate("24000");

					}
				});

		btn6.setOnClickListener(new

				View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btnPreSet.setBackgroundResource(R.drawable.default_btn3);
						btn1.setBackgroundResource(R.drawable.default_btn3);
						btn2.setBackgroundResource(R.drawable.default_btn3);
						btn3.setBackgroundResource(R.drawable.default_btn3);
						btn4.setBackgroundResource(R.drawable.default_btn3);
						btn5.setBackgroundResource(R.drawable.default_btn3);
						btn6.setBackgroundResource(R.drawable.default_btn2);
						newBitrate = "16k";
						qty = "16k";
						sampleRate = "16000";
						applyBitrate("16000");

					}
				});

		// Chooses a bitrate one step below the input's band. For example, fileBitrate 156097 falls
		// in the 128000 band and gives "64k" and 64000. With dur "205040", the estimate is 205 *
		// 64000 / 8 = 1640000 bytes.
		btnPreSet.setOnClickListener(new

				View.OnClickListener() {

					@Override
					public void onClick(View v) {

						btnPreSet.setBackgroundResource(R.drawable.default_btn2);
						btn1.setBackgroundResource(R.drawable.default_btn3);
						btn2.setBackgroundResource(R.drawable.default_btn3);
						btn3.setBackgroundResource(R.drawable.default_btn3);
						btn4.setBackgroundResource(R.drawable.default_btn3);
						btn5.setBackgroundResource(R.drawable.default_btn3);
						btn6.setBackgroundResource(R.drawable.default_btn3);

						// Unlike applyBitrate for non-subscribers, this always shows the invoke
						// button and the checkbox.
						invokeButton.setVisibility(View.VISIBLE);
						chkBox.setVisibility(View.VISIBLE);

						qty = "Default";
						long newSize = 0;
						// bitrate in bits per second used for the size estimate
						String outBitrate = "16000";

						if (Integer.parseInt(fileBitrate) >= Integer
								.parseInt(bitrate320)) {
							newBitrate = "128k";
							outBitrate = "128000";
						} else if (Integer.parseInt(fileBitrate) >= Integer
								.parseInt(bitrate256)) {
							newBitrate = "96k";
							outBitrate = "96000";
						} else if (Integer.parseInt(fileBitrate) >= Integer
								.parseInt(bitrate128)) {
							newBitrate = "64k";
							outBitrate = "64000";
						} else if (Integer.parseInt(fileBitrate) >= Integer
								.parseInt(bitrate64)) {
							newBitrate = "48k";
							sampleRate = "22050";
							outBitrate = "48000";
						} else if (Integer.parseInt(fileBitrate) >= Integer
								.parseInt(bitrate48)) {
							newBitrate = "24k";
							sampleRate = "16000";
							outBitrate = "24000";

						} else if (Integer.parseInt(fileBitrate) >= Integer
								.parseInt(bitrate24)) {

							newBitrate = "16k";
							sampleRate = "16000";
						} else {
							// Below 24000, the input's own rate, for example "20000", is used both
							// for the estimate and as the -b:a value, and ffmpeg reads it as bits
							// per second.
							outBitrate = newBitrate = fileBitrate;
							sampleRate = "16000";
						}

						String out = "";
						Long outBitRate = Long.parseLong(outBitrate);
						Long duration1 = Long.parseLong(dur);
						// The duration is cut to whole seconds before the multiplication, so a
						// clip shorter than one second is estimated at 0 bytes.
						newSize = duration1 / 1000;
						newSize = (newSize * outBitRate) / 8;
						out = nj.o(newSize);

						if (inFile.isFile()) {

							// The text nj.y returns for the path is checked for "flac". When it
							// matches, flac_message is added to the default message.
							String Extention = nj.y(inFile.toString());
							if (Extention.contains("flac")) {
								messageText.setText(getString(R.string.default_select)
										+ "\n\n"
										+ getString(R.string.flac_message)
										+ "\n\n"
										+ getString(R.string.approx_filesize)
										+ out);
								msgLayout.setVisibility(View.VISIBLE);
								msgLayout.setFocusable(true);
								msgLayout.startAnimation(animationup);
							} else {
								messageText.setText(getString(R.string.default_select)
										+ "\n\n"
										+ getString(R.string.approx_filesize)
										+ out);
								msgLayout.setVisibility(View.VISIBLE);
								msgLayout.setFocusable(true);
								msgLayout.startAnimation(animationup);
							}

						}

					}
				});

		fileInfoText = (TextView) findViewById(R.id.textView1);
		selectButton = (Button) findViewById(R.id.Main_select_btn);
		selectButton.setOnClickListener(this);
		// Both fields start at the internal output folder, which ends in a slash.
		outputFolder = defaultOutputFolder = new StringBuilder()
				.append(Environment.getExternalStorageDirectory()
						.getAbsolutePath())
				.append("/AVT/Audios/CompressedAudios/")
				.toString();

		Log.i("ffmpeg4android", getString(R.string.app_name) + " version: "
				+ nj.D(getApplicationContext()));

		// Hides the options and asks for an output name, filled in with the current name.
		// Confirming the dialog builds the command and either starts the run or first warns about
		// free space.
		invokeButton.setOnClickListener(new

				View.OnClickListener() {

					@Override
					public void onClick(View v) {

						msgLayout.setVisibility(View.GONE);
						chkBox.setVisibility(View.GONE);
						spinnerLayout.setVisibility(View.GONE);
						final TableLayout tbl = (TableLayout) findViewById(R.id.tbl_layout);
						tbl.setVisibility(View.GONE);

						final AlertDialog.Builder alert =

								new AlertDialog.Builder(Main.this);

						alert.setTitle(getString(R.string.new_filename));
						alert.setMessage(getString(R.string.enter_filename));

						final EditText edittext =

								new EditText(Main.this);
						edittext.setInputType(InputType.TYPE_CLASS_TEXT);

						edittext.setText(outputFileName);

						alert.setView(edittext);

						alert.setPositiveButton("OK", new

								DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {

										String textInput = edittext.getText()
												.toString();
										// An empty name shows edit_file_msg and returns. The
										// dialog still closes, so the user has to press the invoke
										// button again.
										if (textInput.equals("")
												|| textInput.equals

												(null)) {

											messageText.setText(getString(R.string.edit_file_msg));
											msgLayout.setVisibility(View.VISIBLE);
											msgLayout.setFocusable(true);
											msgLayout.startAnimation(animationup);
											return;

										}
										// The last four characters are replaced with ".mp3", so
										// "song.wav" becomes "song.mp3". Names of four characters
										// or fewer are kept as they are.
										Integer tempEditTextLength = textInput.length();
										if (tempEditTextLength > 4) {
											textInput = textInput.substring(0, tempEditTextLength - 4) + ".mp3";
										}

										outputFileName = textInput;

										progressLayout.setVisibility(View.VISIBLE);

										// Label for the internal folder. It is replaced only when
										// the card's files folder is chosen below.
										storageRoot = "[Internal Storage]/AVT/Audios/CompressedAudios/";
										// The card folder is used only when outputFolder contains
										// sdcardPath and the checkbox is ticked. An empty
										// sdcardPath is contained in every string.
										if (outputFolder.contains(sdcardPath)) {

											if (chkBox.isChecked()) {
												// Up to API 20, the folder recorded by the checkbox
												// listener is used. From API 21, index 1 of
												// getExternalFilesDirs is used. If that array has
												// fewer than two entries, outputFolder stays as it
												// was.
												if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
													outputFolder = sdcardFilesDir + "/";
													storageRoot = "[SDcard]/Android/data/com.tornetia.compressmp3/files/";
												} else {

													File file[] = getExternalFilesDirs(null);
													if (file != null && file.length >= 2) {

														File sdCardFile =

																file[1];
														String sDPath =

																sdCardFile.getAbsolutePath();
														sdcardFilesDir = sDPath;
														outputFolder = sdcardFilesDir + "/";
														storageRoot = "[SDcard]/Android/data/com.tornetia.compressmp3/files/";
													}
												}
											}
											else {
												outputFolder = defaultOutputFolder;
											}

										} else {
											outputFolder = defaultOutputFolder;
										}

										String outFileNamee = outputFileName;
										StringBuilder sb2;
										String outputFileNamee = "";
										String millisec = AppHelpers.currentTimeDivided(1000L);
										sb2 = new StringBuilder();
										String outFileNameW_O_Ext = outFileNamee;
										// Strips a suffix this method added earlier, so renaming
										// an already generated file does not stack suffixes. Each
										// cut is the tag length plus 14 trailing characters: a
										// 10-character millisec value, a dot and a 3-letter
										// extension. So "_Default_" (9) gives 23, "_256k_" and
										// "_128k_" (6) give 20, and the 5-character tags give 19.
										// A shorter name keeps nothing before the new suffix.
										Integer len = outFileNamee.length();
										if (outFileNamee.contains("_Default_")) {

											// Example: "song_Default_1234567890.mp3" has 27
											// characters. Cutting 23 leaves "song", and then "_",
											// qty, "_", millisec, "." and outExtension are
											// appended.
											outFileNameW_O_Ext = outFileNamee.substring(0,
													Math.max(0, len - 23))
													+ "_";
											sb2.append(outFileNameW_O_Ext);
											sb2.append(qty);
											sb2.append("_").append(millisec).append(".");
											sb2.append(outExtension);
											outputFileNamee = sb2.toString();

										}

										else if (outFileNamee.contains("_256k_")) {

											outFileNameW_O_Ext = outFileNamee.substring(0,
													Math.max(0, len - 20))
													+ "_";
											sb2.append(outFileNameW_O_Ext);
											sb2.append(qty);
											sb2.append("_").append(millisec).append(".");
											// This branch and the following tagged branches always
											// end the name in "mp3". Only the "_Default_" branch
											// and the final branch use outExtension.
											sb2.append("mp3");
											outputFileNamee = sb2.toString();

										}

										else if (outFileNamee.contains("_128k_")) {

											outFileNameW_O_Ext = outFileNamee.substring(0,
													Math.max(0, len - 20))
													+ "_";
											sb2.append(outFileNameW_O_Ext);
											sb2.append(qty);
											sb2.append("_").append(millisec).append(".");
											sb2.append("mp3");
											outputFileNamee = sb2.toString();

										}

										else if (outFileNamee.contains("_64k_")) {

											outFileNameW_O_Ext = outFileNamee.substring(0,
													Math.max(0, len - 19))
													+ "_";
											sb2.append(outFileNameW_O_Ext);
											sb2.append(qty);
											sb2.append("_").append(millisec).append(".");
											sb2.append("mp3");
											outputFileNamee = sb2.toString();

										}

										else if (outFileNamee.contains("_48k_")) {

											outFileNameW_O_Ext = outFileNamee.substring(0,
													Math.max(0, len - 19))
													+ "_";
											sb2.append(outFileNameW_O_Ext);
											sb2.append(qty);
											sb2.append("_").append(millisec).append(".");
											sb2.append("mp3");
											outputFileNamee = sb2.toString();

										}

										else if (outFileNamee.contains("_24k_")) {

											outFileNameW_O_Ext = outFileNamee.substring(0,
													Math.max(0, len - 19))
													+ "_";
											sb2.append(outFileNameW_O_Ext);
											sb2.append(qty);
											sb2.append("_").append(millisec).append(".");
											sb2.append("mp3");
											outputFileNamee = sb2.toString();

										}

										else if (outFileNamee.contains("_16k_")) {

											outFileNameW_O_Ext = outFileNamee.substring(0,
													Math.max(0, len - 19))
													+ "_";
											sb2.append(outFileNameW_O_Ext);
											sb2.append(qty);
											sb2.append("_").append(millisec).append(".");
											sb2.append("mp3");
											outputFileNamee = sb2.toString();

										} else {

											// A name without a tag loses its last four characters
											// when it is longer than four. With qty "Default" and
											// "mp3" chosen, "song.mp3" becomes "song_Default_"
											// plus millisec plus ".mp3".
											if (len > 4) {
												outFileNameW_O_Ext =
														outFileNamee.substring(0, len - 4);
											}
											sb2.append(outFileNameW_O_Ext);
											sb2.append("_");
											sb2.append(qty);
											sb2.append("_").append(millisec).append(".");
											sb2.append(outExtension);

											outputFileNamee = sb2.toString();
										}

										outputFileName = outputFileNamee;

										// The result looks like: ffmpeg -y -i in [-codec:a
										// libmp3lame] -af filter -metadata title=name -metadata
										// album=AVTAudioCompressed -ar rate -ac 2 -b:a bitrate [-f
										// mp3] folder/name. -y lets ffmpeg overwrite an existing
										// output file.
										ffmpegArgList.clear();
										ffmpegArgList.add("ffmpeg");
										ffmpegArgList.add("-y");
										ffmpegArgList.add("-i");
										ffmpegArgList.add(inFilePath);
										if ("mp3".equals(outExtension)) {
											ffmpegArgList.add("-codec:a");
											ffmpegArgList.add("libmp3lame");
										}
										ffmpegArgList.add("-af");
										ffmpegArgList.add(audioFilterCmd);
										ffmpegArgList.add("-metadata");

										ffmpegArgList
												.add(new StringBuilder()
														.append("title=")
														.append(outputFileName)
														.toString());

										ffmpegArgList.add("-metadata");
										ffmpegArgList.add("album=AVTAudioCompressed");
										ffmpegArgList.add("-ar");
										ffmpegArgList.add(sampleRate); // sampling rate of the output file
										ffmpegArgList.add("-ac");
										ffmpegArgList.add("2"); // channels: 1 = mono, 2 = stereo
										ffmpegArgList.add("-b:a");
										ffmpegArgList.add(newBitrate);

										// Only mp3 forces the codec and container. Any other
										// outExtension gets ffmpeg's defaults for that
										// extension.
										if ("mp3".equals(outExtension)) {
											ffmpegArgList.add("-f");
											ffmpegArgList.add("mp3");
										}
										// outputFolder often already ends in a slash, so the path
										// can contain "//", which file paths accept.
										ffmpegArgList
												.add(new StringBuilder()
														.append(outputFolder)
														.append("/")
														.append(outputFileName)
														.toString());

										ffmpegArgs = new String[ffmpegArgList.size()];
										for (int i = 0; i < ffmpegArgList.size(); i++) {
											ffmpegArgs[i] = ffmpegArgList.get(i);
										}

										// Free space is measured on the parent of outputFolder.
										// For the default folder, that parent is ".../AVT/Audios".
										long freeSpace = new File(
												outputFolder)
												.getParentFile()
												.getUsableSpace();
										String freeSpaceStr = nj.o(freeSpace);
										Toast.makeText(
												Main.this,
												getString(R.string.available_space)
														+ freeSpaceStr,
												Toast.LENGTH_LONG).show();

										// When the checkbox is ticked and free space is 0, this
										// alert uses MainCancelListener. The check below still
										// runs, so a second alert can appear as well.
										if (chkBox.isChecked()) {
											if (freeSpace <= 0) {
												AlertDialog.Builder

														alert = new AlertDialog.Builder(Main.this);

												alert.setTitle(getString(R.string.need_action_title));
												alert.setMessage(getString(R.string.need_action_msg1));
												alert.setPositiveButton("OK", new

														MainCancelListener(Main.this));
												alert.show();
											}
										}

										// The check compares free space with the input size, not
										// with the estimated output size. When space is short, the
										// choice goes to MainDialogRunListener or
										// MainDialogCancelListener instead of starting directly.
										if (freeSpace < reqSize) {
											AlertDialog.Builder

													alert = new AlertDialog.Builder(Main.this);

											alert.setTitle(getString(R.string.need_action_title));
											alert.setMessage(getString(R.string.need_action_msg2)
													+ freeSpaceStr
													+ "\n\n"
													+ getString(R.string.need_action_msg3));
											alert.setPositiveButton("OK", new

													MainDialogRunListener(Main.this));
											alert.setNegativeButton("Cancel", new

													MainDialogCancelListener(Main.this));
											alert.show();

										} else {
											Log.i("ffmpeg4android",
													"run clicked.");
											startTranscoding();
										}

									}

								});// End of AlerDialog Positive
									// button

						alert.setNegativeButton("Cancel", new

								DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										// Cancelling the name dialog also runs the default back
										// action, which leaves this screen.
										dialog.cancel();
										onBackPressed();
									}
								});
						alert.show();
						editMessageText.setVisibility(View.GONE);
					}

				});

		chkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Three cases: with no card detected, a message is shown and the box is unticked;
				// when unticked, output goes back to internal storage; when ticked, the card's
				// files folder is prepared and a confirmation dialog appears.
				if (sdcardPath.contains

				("NO SD Card Mounted / Available")) {

					messageText.setText(getString(R.string.no_sdcard)
							+ "\n\n"
							+ getString(R.string.transcoding_finished_ok2)
							+ "\n"
							+ getString(R.string.internal_storage)
							+ "/AVT/Audios/CompressedAudios/");
					msgLayout.setVisibility(View.VISIBLE);
					msgLayout.setFocusable(true);
					msgLayout.startAnimation(animationup);
					chkBox.setChecked(false);
				} else if (!chkBox.isChecked()) {

					outputFolder = new StringBuilder()
							.append(Environment.getExternalStorageDirectory()
									.getAbsolutePath())
							.append("/AVT/Audios/CompressedAudios/")
							.toString();

					messageText.setText(getString(R.string.transcoding_finished_ok2)
							+ "\n\n"
							+ getString(R.string.internal_storage)
							+ "/AVT/Audios/CompressedAudios/");
					msgLayout.setVisibility(View.VISIBLE);
					msgLayout.setFocusable(true);
					msgLayout.startAnimation(animationup);
				} else {

					// This listener only records sdcardFilesDir. outputFolder moves to the card
					// only in the rename dialog, based on the checkbox state at that moment.
					if (outputFolder.contains(sdcardPath)) {

						// Before API 21, the files folder under the detected card root is created
						// and remembered in sdcardFilesDir. From API 21 on, index 1 of
						// getExternalFilesDirs is used.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
							String filesPath = sdcardPath + "/Android/data/com.tornetia.compressmp3folder/files";
							File filesFile = new File(
									filesPath);
							if (!filesFile.exists()) {
								filesFile.mkdirs();
							}

							sdcardFilesDir = filesPath;
							CheckBox chkboxAfterImp1 =

									((CheckBox) findViewById(R.id.Main_checkBox_sdcard));
							chkboxAfterImp1.setVisibility(View.VISIBLE);
						} else {

							File filesDirs[] = getExternalFilesDirs(null);

							// With fewer than two external files directories, sdcardFilesDir keeps
							// its earlier value.
							if (filesDirs != null && filesDirs.length >= 2) {
								File filesDir =

										filesDirs[1];
								String sDcardAbsolutePath =

										filesDir.getAbsolutePath();
								sdcardFilesDir = sDcardAbsolutePath;

							}
						}
					}

					AlertDialog.Builder alert = new AlertDialog.Builder(
							Main.this);

					alert.setTitle(getString(R.string.imp_msg_title));
					alert.setMessage(getString(R.string.imp_msg));

					alert.setPositiveButton("OK", new

							DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {

									messageText.setText(getString(R.string.transcoding_finished_ok2)
											+ "\n\n[SDCard]/Android/data/com.tornetia.compressmp3folder/files/");
									msgLayout.setVisibility(View.VISIBLE);
									msgLayout.setFocusable(true);
									msgLayout.startAnimation(animationup);
								}
							});// End of AlerDialog Positive button

					alert.setNegativeButton("Cancel", new

							DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									// The user decides to keep the internal storage
									outputFolder = new StringBuilder()
											.append(Environment.getExternalStorageDirectory()
													.getAbsolutePath())
											.append("/AVT/Audios/CompressedAudios/")
											.toString();

									messageText.setText(getString(R.string.transcoding_finished_ok2)
											+ "\n\n"
											+ getString(R.string.internal_storage)
											+ "/AVT/Audios/CompressedAudios/");
									msgLayout.setVisibility(View.VISIBLE);
									msgLayout.setFocusable(true);
									msgLayout.startAnimation(animationup);
									chkBox.setChecked(false);
									dialog.cancel();
								}
							});
					alert.show();
				}
			}
		});

		// The path to store the license and the logs
		workFolder = (this.getApplicationContext().getFilesDir()) + "/";
		// The work folder holds the license and vk.log for every run.
		Log.i("ffmpeg4android", "workFolder (license and logs location) path: " + workFolder);
		vkLogPath = workFolder + "vk.log";
		Log.i("ffmpeg4android", "vk log (native log) path: " + vkLogPath);

		// nj.d and nj.j are called with the default output folder, the same pattern used for the
		// fonts folder.
		if (!nj.d(defaultOutputFolder)) {
			nj.j(defaultOutputFolder);
		}

		// Audio Filter
		audioFilterCmd = nj
				.b(
						this,
						!isSubscribed.booleanValue() ? "66100506110110911710811111897109109111994858485850495849484648585349454748101999711211549504547495045101999711211548554547485545101999711211548485745474857455849101999711211549584810199971121154861100110971121091119997109109111991111011141011161156111511611711112197108951081011101109710499611169710911411110297" : "506110110911710811111897109109111994858485850495849484648585349454748101999711211549504547495045101999711211548554547485545101999711211548485745474857455849101999711211549584810199971121154861100110971121091119997109109111991111011141011161156111511611711112197108951081011101109710499611169710911411110297")
						.replace("comma", ",").replace("space", " ");

		// Selecting extension
		sp = (Spinner) findViewById(R.id.spinner);
		// Application of the Array to the Spinner
		ArrayAdapter<String> aa = new

				ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, extList);
		// outExtension is set only by this listener. onNothingSelected sets it to "mp3".
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(aa);
		sp.setOnItemSelectedListener(new

// Listener called when an item of the spinner is selected
		AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				String itemExt = extList[position];
				outExtension = itemExt;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				outExtension = "mp3";
			}
		});

	}

	/**
	 * Estimates the output size as whole seconds of dur times the bitrate, divided by 8. For
	 * example, dur "205040" and "128000" give 205 * 128000 / 8 = 3280000 bytes. Non-subscribers
	 * get msgLayout2 with the invoke button and checkbox hidden. Subscribers get msgLayout with
	 * both shown.
	 */
	public void applyBitrate(String bitrate) {
		long newSize = 0;
		String out = "";
		Long outBitRate = Long.parseLong(bitrate);
		Long duration1 = Long.parseLong(dur);
		newSize = duration1 / 1000;
		newSize = (newSize * outBitRate) / 8;
		out = nj.o(newSize);

		if (!isSubscribed) {
			messageText2.setText(getString(R.string.approx_filesize) + out + "\n\n"
					+ getString(R.string.approx_filesize2) + " " + qty.replace("000", "kbps ")
					+ getString(R.string.option_str));
			msgLayout2.setVisibility(View.VISIBLE);
			msgLayout2.setFocusable(true);
			msgLayout2.startAnimation(animationup);
			invokeButton.setVisibility(View.GONE);
			chkBox.setVisibility(View.GONE);
		} else {
			// "128000" is shown as "128k". qty values such as "256k" contain no "000", so the
			// qty.replace above leaves them unchanged.
			messageText.setText("Audio scale " + bitrate.replace("000", "k")
					+ getString(R.string.msg_selected) + "\n\n"
					+ getString(R.string.approx_filesize) + out);
			msgLayout.setVisibility(View.VISIBLE);
			msgLayout.setFocusable(true);
			msgLayout.startAnimation(animationup);
			invokeButton.setVisibility(View.VISIBLE);
			chkBox.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the default back behaviour, which is also called from the name dialog's Cancel
		// button.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Only the select button is registered with this listener. It starts FilePicker with
		// request code 1, which onActivityResult handles.
		if (v.getId() == R.id.Main_select_btn) {
			Intent intent = new Intent(this, FilePicker.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each help item shows its panel and hides the main layout. Any other item goes to the
		// default handling.
		LinearLayout linearL = (LinearLayout) findViewById(R.id.Main_linearLayout1);
		LinearLayout tf;
		switch (item.getItemId()) {
		case R.id.main_action_sdcard:
			tf = (LinearLayout) findViewById(R.id.Main_sd_card_help);
			tf.setVisibility(View.VISIBLE);
			tf.setFocusable(true);
			linearL.setVisibility(View.GONE);
			break;
		case R.id.main_action_help:

			tf = (LinearLayout) findViewById(R.id.Main_front);

			tf.setVisibility(View.VISIBLE);
			tf.setFocusable(true);
			linearL.setVisibility(View.GONE);
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
