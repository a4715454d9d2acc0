/*
 * Lets the user pick a media file, extract its audio and re-encode it at a chosen bitrate, sample
 * rate and format with a native ffmpeg loader. Picking a file runs a probe command on the UI
 * thread and reads the duration from the native log. It then estimates the file's bitrate as size
 * in bits over whole seconds; that estimate decides which quality buttons stay visible and what
 * the default button chooses. The invoke button collects an output name and a destination,
 * internal folder or removable card, then builds the ffmpeg argument array in the shared ffmpegCmd
 * field. startTranscoding then runs that command on a worker thread while a second thread polls
 * progress into a dialog and a notification. Users without a subscription are limited by a free
 * count kept in a hidden text file and in shared preferences; onCreate must run first because it
 * sets workFolder, logPath and the default output folder that every later step reads.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

import app.compressor.handlers.ExtractAdCallback;
import app.compressor.handlers.ExtractCancelListener;
import app.compressor.handlers.ExtractDialogCancelListener;
import app.compressor.handlers.ExtractRunListener;
import app.compressor.handlers.ExtractStatusUpdater;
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
import java.util.Objects;

/**
 * One screen holds all state; its public fields are read by the helper listeners and the status
 * updater it passes itself to.
 */
@SuppressLint("NewApi")
public class Extract_Audio extends Activity implements View.OnClickListener
{

	public TextView fileInfoText;
	public Button selectButton;
	public File selectedFile;
	public String selectedFilePath;
	public Button qty256Button;
	public Button qty128Button;
	public Button qty64Button;
	public Button qty48Button;
	public Button qty24Button;
	public Button qty16Button;
	public Button defaultQtyButton;
	/**
	 * Candidate removable-volume roots found after a file is picked; also joined into sdcardPath.
	 */
	public String[] storagePaths;
	public CheckBox sdcardCheckBox;
	public LinearLayout messagesLayout;
	public TextView messageText;
	public Animation slideAnimation;
	public String storageLabel;
	public String fileSizeText;
	public String outputFileName;
	public Button checkSongButton;
	public Button invokeButton;
	public TextView compressResultText;
	/**
	 * Free-conversion count read from the count file; stays 0 if that file cannot be read or
	 * parsed.
	 */
	public int totalFileCount;
	/**
	 * Count stored under the "nameKey" preference; seeded from totalFileCount the first time it is
	 * missing.
	 */
	public int savedFileCount;
	/**
	 * The smaller of the file count and the stored count; at 0 or below an unsubscribed user is
	 * sent to the purchase screen.
	 */
	public int remainingFileCount;
	public ProgressDialog progressDialog;
	public TextView subscribedText;
	public InterstitialAd mInterstitialAd;
	public AdRequest adRequest;

	/* The interstitial load callback; its outer is this screen */
	public abstract class AdLoadCallback extends InterstitialAdLoadCallback {
		/**
		 * Lets code that receives only the callback object, such as ExtractAdCallback, reach the
		 * screen that loaded the ad.
		 */
		public final Extract_Audio outer = Extract_Audio.this;
	}
	public String outputFormat;
	public TextView editMessageText;
	public Spinner formatSpinner;
	/**
	 * Loader for the main transcode; replaced on each run so the cancel message in handler targets
	 * the current one.
	 */
	public LoadJNI vk;
	public LinearLayout spinnerLayout;
	/**
	 * Separate loader used only for the duration probe run in onActivityResult.
	 */
	public LoadJNI probeLoader;
	public NotificationManager mNotifyManager;
	public NotificationCompat.Builder mBuilder;
	/**
	 * Argument array shared between the probe, the invoke listener that builds it and the worker
	 * thread that reads it.
	 */
	public String[] ffmpegCmd;
	/**
	 * Set in onCreate to the app's private files folder; passed to the loader for each transcode.
	 */
	public String workFolder = null;
	public String defaultOutputFolder = null;
	/**
	 * Folder the output file is written to; reset to the default folder on each pick and switched
	 * by the SD card checkbox and the OK handler.
	 */
	public String outputDir = null;
	/**
	 * Native log read by the progress tracker and by the status update; the probe uses the same
	 * vk.log path under the files folder.
	 */
	public String logPath = null;
	/**
	 * Comma-joined list of detected card roots, or the text "NO SD Card Mounted / Available" when
	 * none were found; the checkbox listener tests for that text.
	 */
	public String sdcardPath = "";
	/**
	 * Card folder chosen by the checkbox listener or the OK handler; below API 21 the OK handler
	 * uses it as the output folder.
	 */
	public String sdcardRoot = "";
	/**
	 * Estimated bitrate of the picked file in bits per second, kept as a decimal string and parsed
	 * again at each comparison.
	 */
	public String fileBitrate = "";
	public ArrayList<String> cmdList = new ArrayList<String>();
	/**
	 * The six thresholds are bits per second and are only ever compared with fileBitrate, from the
	 * highest down.
	 */
	public String threshold320 = "320000";
	public String threshold256 = "256000";
	public String threshold128 = "128000";
	public String threshold64 = "64000";
	public String threshold48 = "48000";
	public String threshold24 = "24000";
	/**
	 * Bitrate label chosen by the quality buttons; the default button sets it from the file's
	 * estimated bitrate.
	 */
	public String qualityTextLabel = "64k";
	/**
	 * Label used only when building taggedName; "Default" until a quality button other than the
	 * default one is pressed.
	 */
	public String secondQualityTextLabel = "Default";
	/**
	 * Passed as ffmpeg's -ar value; the 48k, 24k and 16k choices lower it and nothing shown raises
	 * it again.
	 */
	public String defaultSampleRate = "44100";
	public long fileSizeInBytes = 0L;
	/**
	 * Duration of the picked file in milliseconds as a decimal string; "0" when neither the log
	 * nor the metadata gives one.
	 */
	public String durationString = "";
	/**
	 * Written into a newly created count file as the starting number of free conversions.
	 */
	public int defaultFileCount = 25;
	public String fontsFolder = null;
	public SharedPreferences prefs = null;
	public Boolean subscribed = Boolean.FALSE;
	/**
	 * Spinner positions index this array directly, so its order must match the adapter built from
	 * it in onCreate.
	 */
	public String[] outputFormats = new String[] {"mp3", "3gp", "aac", "flac", "ogg", "m4a", "mka", "mp4", "xmf", "wav", "wma"};

	// Dismisses the progress dialog and stops transcoding when cancel was requested
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("ffmpeg4android", "Handler got message");
			// A null dialog means nothing was shown, so the message is ignored, including a cancel
			// request.
			if (progressDialog != null) {
				progressDialog.dismiss();
				if (msg.what == -1) {
					Log.i("ffmpeg4android", "Got cancel message, calling fexit");
					// Stops only the running ffmpeg.
					vk.a(getApplicationContext());
				}
			}
		}
	};


	// using loader
	public static void runTranscodingUsingLoader(Extract_Audio activity) {

		// Runs on the worker thread started by startTranscoding. The wake lock is taken before the
		// native call and released in finally, so it is let go even when the call throws; the log
		// is then read and handed to ExtractStatusUpdater on the UI thread.
		Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");
		// Called on the log path before the run, as the probe does with its own log.
		nj.k(activity.logPath);

		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen
		// may turn off.
		PowerManager.WakeLock wl = AppHelpers.acquireWakeLock(pm, PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK", "ffmpeg4android", "Acquire wake lock");

		// Stored on the screen before the call so the handler's cancel path can reach the loader
		// while it is busy.
		activity.vk = new LoadJNI();

		try {

			// Runs the command built by the invoke listener, with the files folder as its work
			// folder; it blocks this thread until it returns.
			activity.vk.c(activity.ffmpegCmd, activity.workFolder, activity.getApplicationContext());
			Log.i("ffmpeg4android", "vk.run finished.");

			/* Saves the log into the output folder for debugging */
			nj.f(activity.logPath, activity.defaultOutputFolder);
		}
		catch (Throwable e)
		{
			// Throwable is caught so a native or runtime error still lets the log be read and the
			// status posted below.
			Log.e("ffmpeg4android", "vk run exeption.", e);
		}
		finally
		{
			// The lock is released only when still held, so a lock released elsewhere is not
			// released twice.
			if (wl.isHeld()) {
				wl.release();
				Log.i("ffmpeg4android", "Wake lock released");
			}
			else {
				Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
			}
		}
		// Read after finally, so it runs whether the native call succeeded or threw.
		String ffmpeglog = nj.z(activity.logPath);

		// The updater touches views, so it is posted to the UI thread instead of running on this
		// worker.
		activity.runOnUiThread(new ExtractStatusUpdater(activity, ffmpeglog));

	}

	// for implementing transcoding
	public void startTranscoding() {

		// Expects progressDialog to be the fresh dialog made in the OK handler, and ffmpegCmd and
		// logPath to be set already.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		progressDialog.setTitle("CompressMP3Pro Transcoding...");
		progressDialog.setMessage("Press Cancel button to Stop");
		// The tracker's values are percentages, so the dialog's maximum is 100.
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		// Back cannot close the dialog; only the Cancel button below can.
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sends -1 so the handler stops the running loader; the worker thread itself is
				// not interrupted here.
				handler.sendEmptyMessage(-1);
				invokeButton.setVisibility(View.GONE);
				progressDialog.dismiss();
			}
		});
		progressDialog.show();

		mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Built with a null channel id; notify failures are caught and logged by the progress
		// thread.
		mBuilder = new NotificationCompat.Builder(getApplicationContext(), null);
		Intent notificationIntent = new Intent(getApplicationContext(), Extract_Audio.class);
		// The request code comes from the current time cut to an int, so each run gets its own
		// PendingIntent that reopens this screen.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getApplicationContext(),
				(int) System.currentTimeMillis(),
				notificationIntent,
				0);
		mBuilder.setContentTitle("AVT Pro");
		mBuilder.setContentText("Transcoding in progress");
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setAutoCancel(false);
		mBuilder.setContentIntent(pendingIntent);

		// The interstitial is shown only if it finished loading; a failed load left the field
		// null.
		if (mInterstitialAd != null) {
			mInterstitialAd.show(Extract_Audio.this);
		}
		invokeButton.setVisibility(View.GONE);
		// The transcode runs off the UI thread; handler message 0 is sent only if
		// runTranscodingUsingLoader returns without throwing.
		Thread workerThread = new Thread() {
			@Override
			public void run() {
				Log.d("ffmpeg4android", "Worker started");

				try
				{
					runTranscodingUsingLoader(Extract_Audio.this);
					handler.sendEmptyMessage(0);

				}
				catch (Exception e)
				{
					Log.e("threadmessage", String.valueOf(e.getMessage()));
				}
			}
		};
		workerThread.start();


		// Polls the tracker every 100 ms and pushes each value into the dialog and the
		// notification until the run reports completion.
		Thread progressThread = new Thread() {
			public ProgressTracker progressionChecker = new ProgressTracker(logPath);
			@SuppressLint("NewApi")
			@Override
			public void run() {
				Log.d("ffmpeg4android", "Progress update started");
				int progress = 0;
				try
				{
					while (true) {

						sleep(100);
						progress = progressionChecker.getProgress();
						// Values 1 to 99 update the progress; 99 matches here first, so the exit
						// branch below is reached only at 100 or more. A value of 0 matches
						// neither branch, so polling continues.
						if (progress != 0 && progress < 100) {
							progressDialog.setProgress(progress);

							mBuilder.setProgress(100, progress, false);
							Log.i("ffmpeg4android", "setting progress notification: " + progress);
							try {
								// The same notification id is used for progress and completion, so
								// the completion notice replaces the progress bar.
								mNotifyManager.notify(3318, mBuilder.build());
							} catch (Exception e) {
								Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
							}
							continue;
						}
						if (progress >= 99) {
							Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
							// Resets the tracker before this thread ends, so the next run starts
							// from a fresh state.
							progressionChecker.reset();
							mBuilder.setContentText("Transcoding complete");
							mBuilder.setAutoCancel(false);
							// A maximum and value of 0 with indeterminate false removes the
							// progress bar from the notification.
							mBuilder.setProgress(0, 0, false);
							try {
								mNotifyManager.notify(3318, mBuilder.build());
							} catch (Exception e) {
								Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
							}
							// Deletes a vk.log under the default output folder, not the log at
							// logPath.
							deleteLogFile();
							break;
						}
					}

				}
				catch (Exception e)
				{
					Log.e("threadmessage", String.valueOf(e.getMessage()));
				}
			}
		};
		progressThread.start();

	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Result widgets are hidden on every return from the picker, even when nothing was picked.
		compressResultText.setVisibility(View.GONE);
		checkSongButton.setVisibility(View.GONE);
		TextView compressedSizeText = (TextView) findViewById(R.id.compressed_file_size1);
		compressedSizeText.setVisibility(View.GONE);
		checkSongButton.setVisibility(View.GONE);
		sdcardCheckBox.setVisibility(View.GONE);

		invokeButton.setVisibility(View.GONE);
		// Request code 1 matches the one used in onClick; only a result carrying "file_path"
		// starts the probe.
		if (resultCode == RESULT_OK && requestCode == 1 && data.hasExtra("file_path"))
		{
			selectButton.setVisibility(View.GONE);
			spinnerLayout.setVisibility(View.VISIBLE);
			TableLayout btnLayout = (TableLayout) findViewById(R.id.tbl_layout);
			TextView title = (TextView) findViewById(R.id.textselect);
			title.setVisibility(View.GONE);

			selectedFile = new File(data.getStringExtra("file_path"));
			String inputPath = selectedFile.getPath();
			selectedFilePath = inputPath;
			// Same folder as workFolder, so the probe log and the transcode log share one path.
			String probeFolder = getApplicationContext().getFilesDir() + "/";

			// probe the selected file to read its duration from the native log
			cmdList.clear();
			// The command has an input and no output; only the log it leaves behind is used.
			cmdList.add("ffmpeg");
			cmdList.add("-i");
			cmdList.add(inputPath);
			ffmpegCmd = new String[cmdList.size()];
			for (int i = 0; i < cmdList.size(); i++) {
				ffmpegCmd[i] = cmdList.get(i);
			}

			String logFile = probeFolder + "vk.log";
			Log.i("ffmpeg4android", "vk log (native log) path: " + logFile);
			// Called on the probe log before the run and again after reading it.
			nj.k(logFile);

			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = AppHelpers.acquireWakeLock(pm, PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK", "ffmpeg4android", "Acquire wake lock");

			// Called directly on the UI thread, so the screen waits until the probe returns.
			this.probeLoader = new LoadJNI();

			try {

				probeLoader.c(ffmpegCmd, probeFolder, getApplicationContext());
				Log.i("ffmpeg4android", "vk1.run finished.");

			}
			catch (Throwable e)
			{
				Log.e("ffmpeg4android", "vk1 run exeption.", e);
			}
			finally
			{
				if (wl.isHeld()) {
					wl.release();
					Log.i("ffmpeg4android", "Wake lock released");
				}
				else {
					Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
				}
			}

			String duration;
			String dura = nj.x(logFile);

			// duration is read as hh:mm:ss.xx and converted to milliseconds
			if (dura != null && dura.contains(":")) {
				// Example: "00:03:25.46" becomes "00032546", giving hour 00, minute 03, second 25
				// and fraction 46; (0*3600 + 3*60 + 25)*1000 + 46 = 205046. The two fraction
				// digits are added as they stand.
				dura = dura.replace(":", "");
				dura = dura.replace(".", "");
				String hour, min, sec, milisec;
				hour = Character.toString(dura.charAt(0)) + Character.toString(dura.charAt(1));
				min = Character.toString(dura.charAt(2)) + Character.toString(dura.charAt(3));
				sec = Character.toString(dura.charAt(4)) + Character.toString(dura.charAt(5));
				milisec = Character.toString(dura.charAt(6)) + Character.toString(dura.charAt(7));
				long milisecs = (Long.parseLong(hour) * 3600 + Long.parseLong(min) * 60 + Long.parseLong(sec)) * 1000
						+ Long.parseLong(milisec);
				duration = String.valueOf(milisecs);

			} else
			{
				// When no hh:mm:ss duration is found in the log, the container's metadata duration
				// in milliseconds is used instead, or 0 without one.
				duration = Objects.toString(AppHelpers.extractMetadata(inputPath, MediaMetadataRetriever.METADATA_KEY_DURATION), "0");
			}

			nj.k(logFile);

			durationString = duration;

			if (selectedFilePath != null)
			{
				File file = new File(selectedFilePath);
				// Kept for the free-space check in the OK handler, which compares it with the
				// space left on the destination.
				fileSizeInBytes = file.length();

				selectButton.setVisibility(View.GONE);
				String fileName = new File(selectedFilePath).getName();

				outputFileName = fileName;
				// estimate the bitrate of the selected file; a clip under a second counts as one
				fileBitrate = Long.toString(fileSizeInBytes * 8 / Math.max(1, Integer.parseInt(durationString) / 1000));
				// Example: 5,000,000 bytes over 205 whole seconds gives 40,000,000 / 205 = 195121
				// bps, which is at least 128000 but below 256000, so the 256k, 128k and 64k
				// buttons are hidden. Each lower tier hides one more button from the top; below
				// 24000 none are hidden and the invoke button is shown.
				if (Integer.parseInt(fileBitrate) >= Integer.parseInt(threshold320)) {
					btnLayout.setVisibility(View.GONE);
					qty256Button.setVisibility(View.GONE);
				} else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(threshold256)) {
					btnLayout.setVisibility(View.GONE);
					qty256Button.setVisibility(View.GONE);
					qty128Button.setVisibility(View.GONE);
				} else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(threshold128)) {
					btnLayout.setVisibility(View.GONE);
					qty256Button.setVisibility(View.GONE);
					qty128Button.setVisibility(View.GONE);
					qty64Button.setVisibility(View.GONE);
				} else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(threshold64)) {
					btnLayout.setVisibility(View.GONE);
					qty256Button.setVisibility(View.GONE);
					qty128Button.setVisibility(View.GONE);
					qty64Button.setVisibility(View.GONE);
					qty48Button.setVisibility(View.GONE);
				} else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(threshold48)) {
					btnLayout.setVisibility(View.GONE);
					qty256Button.setVisibility(View.GONE);
					qty128Button.setVisibility(View.GONE);
					qty64Button.setVisibility(View.GONE);
					qty48Button.setVisibility(View.GONE);
					qty24Button.setVisibility(View.GONE);
				} else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(threshold24)) {
					btnLayout.setVisibility(View.GONE);
					qty256Button.setVisibility(View.GONE);
					qty128Button.setVisibility(View.GONE);
					qty64Button.setVisibility(View.GONE);
					qty48Button.setVisibility(View.GONE);
					qty24Button.setVisibility(View.GONE);
					qty16Button.setVisibility(View.GONE);
				} else
				{
					btnLayout.setVisibility(View.GONE);
					compressResultText.setText(fileName + " is already in compressed state\n Select another file.");
					compressResultText.setVisibility(View.GONE);
					selectButton.setVisibility(View.GONE);
					checkSongButton.setVisibility(View.GONE);
					sdcardCheckBox.setVisibility(View.GONE);

					invokeButton.setVisibility(View.VISIBLE);
				}

				// Formatted size shown with the file name in the info text.
				fileSizeText = nj.o(new File(selectedFilePath)
						.length());
				fileInfoText.setText("../" + fileName + "\nFile size:" + fileSizeText);


				// Runs the default quality listener, which reads fileBitrate and durationString,
				// so it has to come after both are set.
				defaultQtyButton.performClick();
				compressedSizeText.setVisibility(View.GONE);

				// Reset before the card search so a card found on an earlier pick is not kept.
				outputDir = defaultOutputFolder;

				ArrayList<String> list = new ArrayList<String>();


				String[] pathParts = {};
				int apiVersion = Build.VERSION.SDK_INT;
				if (apiVersion >= Build.VERSION_CODES.LOLLIPOP) {
					// API 21 and above: take the first removable external files dir
					File[] dirs = getExternalFilesDirs(null);
					for (File dir : dirs) {
						if (dir != null) {
							boolean removable = Environment.isExternalStorageRemovable(dir);
							if (removable != false) {
								sdcardCheckBox.setVisibility(View.VISIBLE);
								// Splitting at "/Android" keeps the volume root. For example
								// "/storage/1A2B-3C4D/Android/data/com.tornetia.compressmp3/files"
								// becomes "/storage/1A2B-3C4D". Only the first removable directory
								// is taken, because of the break below.
								pathParts = dir.getAbsolutePath().split("/Android");

								list.add(pathParts[0]);

								break;

							}
						}

					}

				} else {
					// Below API 21: probe the first of the common external card names
					String[] names = {"sdcard", "sdcard1", "ext_card", "external_sd", "ext_sd", "external", "extSdCard", "externalSdCard"};
					for (String cardName : names) {

						String prefix = "/storage/";
						File cardDir = new File("/storage/", cardName);
						File[] cardFiles = cardDir.listFiles();
						String absolute;
						// Uses the card folder under /storage when it exists, is writable and is
						// not empty; otherwise builds a path under /mnt through
						// AppHelpers.listAndConcat.
						if (cardDir.exists() && cardDir.isDirectory() && cardDir.canWrite() && cardFiles.length > 0) {
							absolute = cardName + "/Android/data/com.tornetia.compressmp3/files";
							File folderFile = new File(absolute);
							if (!folderFile.exists()) {
								folderFile.mkdirs();
							}

						} else
						{
							prefix = "/mnt/";
							absolute = AppHelpers.listAndConcat("/mnt/", cardName, cardName, "/Android/data/com.tornetia.compressmp3/files");
							File folderFile = new File(absolute);
							if (!folderFile.exists()) {
								folderFile.mkdirs();
							}
						}
						sdcardCheckBox.setVisibility(View.VISIBLE);
						// The list gets "/storage/" or "/mnt/" plus the card name, not the app
						// folder created above.
						absolute = prefix + cardName;
						list.add(absolute);
						break;
					}
				}


				// With no card found yet, runs "mount | grep /dev/block/vold" in a shell and takes
				// the third space-separated field of each output line as a candidate.
				if (list.isEmpty()) {
					String output = "";
					try {
						Process process = new ProcessBuilder()
								.command("sh", "-c", "mount | grep /dev/block/vold")
								.redirectErrorStream(true)
								.start();
						process.waitFor();
						InputStream in = process.getInputStream();
						byte[] buffer = new byte[1024];
						output = "";
						int read;
						while ((read = in.read(buffer)) != -1) {
							output = output + new String(buffer, 0, read);
						}
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!output.trim().isEmpty()) {
						String[] lines = output.split("\n");
						for (String line : lines) {
							list.add(line.split(" ")[2]);
						}
					}

				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					for (int i = 0; i < list.size(); i++) {
						// On API 23 and later, only paths ending in a xxxx-xxxx hex volume id are
						// kept, such as "/storage/1a2b-3c4d". The loop carries on from the index
						// returned by animateAndRemove.
						boolean matchs = list.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}");
						if (matchs != true) {
							messageText.setText("might not be extSDcard");
							messagesLayout.setVisibility(View.VISIBLE);
							messagesLayout.setFocusable(true);
							i = AppHelpers.animateAndRemove(messagesLayout, slideAnimation, i, -1, list, i);

						}
					}
				} else
				{
					for (int i = 0; i < list.size(); i++) {
						// Before API 23 a path is kept when it contains "ext" or "sdcard" in any
						// case, such as "/storage/sdcard"; others are handed to
						// AppHelpers.animateAndRemove, whose returned index the loop continues
						// from.
						boolean matchs = (list.get(i).toLowerCase().contains("ext") || list.get(i).toLowerCase().contains("sdcard"));
						if (matchs != true) {
							messageText.setText("might not be extSDcard");
							messagesLayout.setVisibility(View.VISIBLE);
							messagesLayout.setFocusable(true);
							i = AppHelpers.animateAndRemove(messagesLayout, slideAnimation, i, -1, list, i);

						}
					}
				}
				String[] arrStoragePaths = new String[list.size()];
				for (int sc = 0; sc < list.size(); sc++) {
					arrStoragePaths[sc] = list.get(sc);
				}
				storagePaths = arrStoragePaths;

				// Arrays.toString gives "[a, b]"; dropping the brackets leaves "a, b", or "" for
				// an empty list, which selects the no-card text below.
				sdcardPath = Arrays.toString(storagePaths).replace("[", "");
				sdcardPath = sdcardPath.replace("]", "");
				if (sdcardPath.equals("") || sdcardPath.equals(null) || sdcardPath.equals("[]")) {
					sdcardPath = "NO SD Card Mounted / Available";

				} else
				{
					// With a card found, outputDir points at the card text, which the checkbox and
					// OK handlers test with contains.
					outputDir = sdcardPath;
				}

			}
		}
		// Called on every result, including ones not handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// This is the constructor that gets call when the activity is first created
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	progressDialog = new ProgressDialog(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extract_audio1);

		// The format spinner stays hidden until a file is picked, and the OK handler hides it
		// again.
		spinnerLayout = (LinearLayout) findViewById(R.id.spinner_layout);
		spinnerLayout.setVisibility(View.GONE);

		formatSpinner = (Spinner) findViewById(R.id.spinner);

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, outputFormats);

		// Drop down layout style - list view with radio button
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		formatSpinner.setAdapter(dataAdapter);

		// Spinner click listener
		formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Takes the format from outputFormats by the same position the adapter shows.
				String item = outputFormats[position];

				outputFormat = item;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

				// With nothing selected the format falls back to mp3, the branch that adds the
				// -codec and -f options.
				outputFormat = "mp3";

			}

		});


		// One animation is shared by every message slide on this screen.
		slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animate);

		messagesLayout = (LinearLayout) findViewById(R.id.Extract_audio_messages);
		messageText = (TextView) findViewById(R.id.Extract_audio_msg_desc);

		ImageButton msgclose = (ImageButton) findViewById(R.id.Extract_audio_msg_close1);
		msgclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messagesLayout.setVisibility(View.GONE);
				messageText.setText("Hi..!! Welcome");
			}
		});

		remainingFileCount = 0;

		totalFileCount = 0;


		savedFileCount = 0;

		// get number of saved file count, if not there save file count to predefined value

		prefs = getSharedPreferences("mypref", MODE_PRIVATE);

		subscribedText = (TextView) findViewById(R.id.Subscribedtxt);
		// A stored value of "subscribed" marks the user as subscribed; any other value or a
		// missing key leaves the free-count limit in place.
		if (prefs.contains("subscribedKey")) {
			String check = prefs.getString("subscribedKey", "s");
			if (check.equals("subscribed")) {
				subscribed = true;
				subscribedText.setVisibility(View.VISIBLE);
				subscribedText = (TextView) findViewById(R.id.Subscribedtxt);
				Toast.makeText(this, "subscribed", Toast.LENGTH_LONG).show();
			}
		}
			if (!subscribed) {
				fontsFolder = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/.android/.fonts/";
				// When nj.d is false for the fonts folder, nj.j is called and the count file is
				// not read on this launch, so totalFileCount stays 0.
				if (!nj.d(fontsFolder)) {
					nj.j(fontsFolder);
				} else
				{

					// filename and path of the file where count value will be saved.
					File file = new File(fontsFolder + "wolf.txt");
					try {
						// check if count txt file is available.
						if (!file.exists()) {
							// if file is not available, create a new count txt file and save the default count.
							file.createNewFile();
							// A new count file receives defaultFileCount, 25, as its only line.
							FileWriter fileWritter = new FileWriter(file.getAbsoluteFile());
							BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
							totalFileCount = defaultFileCount;
							bufferWritter.write(String.valueOf(totalFileCount));
							bufferWritter.close();
						} else
						{
							try {
								// If count txt file is already available, just read the count value.
								FileReader fileread = new FileReader(file.getAbsoluteFile());
								BufferedReader bufferread = new BufferedReader(fileread);
								// Only the first line is parsed; a missing or non-numeric line
								// leaves totalFileCount at 0.
								totalFileCount = Integer.parseInt(bufferread.readLine());
								bufferread.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (NumberFormatException nfe) {
								nfe.printStackTrace();
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} if (prefs.contains("nameKey")) {
					// if total file count value is already available get the value to show remaining countdown.
					savedFileCount = prefs.getInt("nameKey", 0);

				} else {
					// if total file count value is not available store it to show remaining countdown.
					SharedPreferences.Editor editor = prefs.edit();

					// The first launch without the preference stores the file count under
					// "nameKey"; later launches read that stored value instead.
					savedFileCount = totalFileCount;
					editor.putInt("nameKey", savedFileCount);

					editor.commit();

				}
				// get remaining free count
				if (totalFileCount <= savedFileCount) {
					// Picks the smaller of the two counts; for example 25 in the file and 20
					// stored gives 20 remaining.
					remainingFileCount = totalFileCount;
				} else
				{
					remainingFileCount = savedFileCount;
				}
				// show remaining countdown.

				subscribedText.setText(getString(R.string.total_filecount) + getString(R.string.left_str) + "=" + String.valueOf(remainingFileCount));
				subscribedText.setVisibility(View.VISIBLE);
				messageText.setText(getString(R.string.total_filecount_is));
				messagesLayout.setVisibility(View.VISIBLE);
				messagesLayout.setFocusable(true);
				messagesLayout.startAnimation(slideAnimation);
		}

			// Ads start initializing here; the interstitial and banner requests below do not wait
			// for it.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus status) {

				}
			});


			// interstitial ad
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			// A failed load leaves mInterstitialAd null, which startTranscoding checks before
			// showing anything.
			InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest = adRequestBuilder.build(),
					new AdLoadCallback() {
						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							mInterstitialAd = null;
						}

						@Override
						public void onAdLoaded(InterstitialAd interstitialAd) {
							mInterstitialAd = interstitialAd;
							// Here this is the AdLoadCallback object, whose outer field leads back
							// to this screen.
							interstitialAd.setFullScreenContentCallback(new ExtractAdCallback(this));
						}
					});

			// banner ad
		AdView adView = (AdView) findViewById(R.id.adViewExtract);
		AdRequest.Builder bannerRequestBuilder = new AdRequest.Builder();
		adView.loadAd(bannerRequestBuilder.build());


		sdcardCheckBox = (CheckBox) findViewById(R.id.Extract_audio_checkBox_sdcard);
		sdcardCheckBox.setVisibility(View.GONE);

		checkSongButton = (Button) findViewById(R.id.Extract_audio_CheckSong);

		compressResultText = (TextView) findViewById(R.id.CompressResult);

		invokeButton = (Button) findViewById(R.id.invokeButton);

		defaultQtyButton = (Button) findViewById(R.id.qtyButtonDefault);
		qty256Button = (Button) findViewById(R.id.qtyButton1);
		qty128Button = (Button) findViewById(R.id.qtyButton2);
		qty64Button = (Button) findViewById(R.id.qtyButton3);
		qty48Button = (Button) findViewById(R.id.qtyButton4);
		qty24Button = (Button) findViewById(R.id.qtyButton5);
		qty16Button = (Button) findViewById(R.id.qtyButton6);
		// All quality buttons start visible; onActivityResult hides the ones at or above the
		// estimated tier of each picked file.
		qty256Button.setVisibility(View.VISIBLE);
		qty128Button.setVisibility(View.VISIBLE);
		qty64Button.setVisibility(View.VISIBLE);
		qty48Button.setVisibility(View.VISIBLE);
		qty24Button.setVisibility(View.VISIBLE);
		qty16Button.setVisibility(View.VISIBLE);
		defaultQtyButton.setVisibility(View.VISIBLE);

		editMessageText = (TextView) findViewById(R.id.Extract_audio_Edit_text_msg);
		ImageButton frontCloseButton = (ImageButton) findViewById(R.id.Extract_audio_front_close);
		ImageButton sdcardCloseButton = (ImageButton) findViewById(R.id.Extract_audio_sdcard_close);

		sdcardCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LinearLayout hlpsdcard = (LinearLayout) findViewById(R.id.Extract_audio_sd_card_help);
				hlpsdcard.setVisibility(View.GONE);
				LinearLayout lay = (LinearLayout) findViewById(R.id.Extract_audio_linearLayout1);

				lay.setVisibility(View.VISIBLE);

			}
		});

		frontCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				LinearLayout lay = (LinearLayout) findViewById(R.id.Extract_audio_linearLayout1);

				lay.setVisibility(View.VISIBLE);
				LinearLayout hlpfront = (LinearLayout) findViewById(R.id.Extract_audio_front);
				hlpfront.setVisibility(View.GONE);

			}
		});


		// Each quality button marks itself with default_btn2, resets the others to default_btn3,
		// sets both labels and shows the size estimate. The 256k, 128k and 64k buttons leave
		// defaultSampleRate as it was.
		qty256Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				defaultQtyButton.setBackgroundResource(R.drawable.default_btn3);
				qty256Button.setBackgroundResource(R.drawable.default_btn2);
				qty128Button.setBackgroundResource(R.drawable.default_btn3);
				qty64Button.setBackgroundResource(R.drawable.default_btn3);
				qty48Button.setBackgroundResource(R.drawable.default_btn3);
				qty24Button.setBackgroundResource(R.drawable.default_btn3);
				qty16Button.setBackgroundResource(R.drawable.default_btn3);
				qualityTextLabel = "256k";
				secondQualityTextLabel = "256k";
				updateSizeEstimate("256000");
			}
		});
		qty128Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				defaultQtyButton.setBackgroundResource(R.drawable.default_btn3);
				qty256Button.setBackgroundResource(R.drawable.default_btn3);
				qty128Button.setBackgroundResource(R.drawable.default_btn2);
				qty64Button.setBackgroundResource(R.drawable.default_btn3);
				qty48Button.setBackgroundResource(R.drawable.default_btn3);
				qty24Button.setBackgroundResource(R.drawable.default_btn3);
				qty16Button.setBackgroundResource(R.drawable.default_btn3);
				qualityTextLabel = "128k";
				secondQualityTextLabel = "128k";
				updateSizeEstimate("128000");
			}
		});
		qty64Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				defaultQtyButton.setBackgroundResource(R.drawable.default_btn3);
				qty256Button.setBackgroundResource(R.drawable.default_btn3);
				qty128Button.setBackgroundResource(R.drawable.default_btn3);
				qty64Button.setBackgroundResource(R.drawable.default_btn2);
				qty48Button.setBackgroundResource(R.drawable.default_btn3);
				qty24Button.setBackgroundResource(R.drawable.default_btn3);
				qty16Button.setBackgroundResource(R.drawable.default_btn3);
				qualityTextLabel = "64k";
				secondQualityTextLabel = "64k";
				updateSizeEstimate("64000");
			}
		});
		qty48Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				defaultQtyButton.setBackgroundResource(R.drawable.default_btn3);
				qty256Button.setBackgroundResource(R.drawable.default_btn3);
				qty128Button.setBackgroundResource(R.drawable.default_btn3);
				qty64Button.setBackgroundResource(R.drawable.default_btn3);
				qty48Button.setBackgroundResource(R.drawable.default_btn2);
				qty24Button.setBackgroundResource(R.drawable.default_btn3);
				qty16Button.setBackgroundResource(R.drawable.default_btn3);
				qualityTextLabel = "48k";
				secondQualityTextLabel = "48k";
				defaultSampleRate = "22050";
				updateSizeEstimate("48000");
			}
		});
		qty24Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				defaultQtyButton.setBackgroundResource(R.drawable.default_btn3);
				qty256Button.setBackgroundResource(R.drawable.default_btn3);
				qty128Button.setBackgroundResource(R.drawable.default_btn3);
				qty64Button.setBackgroundResource(R.drawable.default_btn3);
				qty48Button.setBackgroundResource(R.drawable.default_btn3);
				qty24Button.setBackgroundResource(R.drawable.default_btn2);
				qty16Button.setBackgroundResource(R.drawable.default_btn3);
				qualityTextLabel = "24k";
				secondQualityTextLabel = "24k";
				defaultSampleRate = "16000";
				updateSizeEstimate("24000");
			}
		});
		qty16Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				defaultQtyButton.setBackgroundResource(R.drawable.default_btn3);
				qty256Button.setBackgroundResource(R.drawable.default_btn3);
				qty128Button.setBackgroundResource(R.drawable.default_btn3);
				qty64Button.setBackgroundResource(R.drawable.default_btn3);
				qty48Button.setBackgroundResource(R.drawable.default_btn3);
				qty24Button.setBackgroundResource(R.drawable.default_btn3);
				qty16Button.setBackgroundResource(R.drawable.default_btn2);
				qualityTextLabel = "16k";
				secondQualityTextLabel = "16k";
				defaultSampleRate = "16000";
				updateSizeEstimate("16000");
			}
		});
		// Chooses one tier below the file's estimated bitrate; for example 195121 bps is at least
		// 128000, so the estimate is 64000 and the label "64k". Between 24000 and 48000 the
		// estimate stays 16000, and below 24000 the file's own bitrate is used for both.
		defaultQtyButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				defaultQtyButton.setBackgroundResource(R.drawable.default_btn2);
				qty256Button.setBackgroundResource(R.drawable.default_btn3);
				qty128Button.setBackgroundResource(R.drawable.default_btn3);
				qty64Button.setBackgroundResource(R.drawable.default_btn3);
				qty48Button.setBackgroundResource(R.drawable.default_btn3);
				qty24Button.setBackgroundResource(R.drawable.default_btn3);
				qty16Button.setBackgroundResource(R.drawable.default_btn3);
				invokeButton.setVisibility(View.VISIBLE);
				sdcardCheckBox.setVisibility(View.VISIBLE);
				secondQualityTextLabel = "Default";
				String bitrateSizeEstimate = "16000";
				if (Integer.parseInt(fileBitrate) >= Integer.parseInt(threshold320)) {
					bitrateSizeEstimate = "256000";
					qualityTextLabel = "256k";
				} else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(threshold256)) {
					bitrateSizeEstimate = "128000";
					qualityTextLabel = "128k";
				} else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(threshold128)) {
					bitrateSizeEstimate = "64000";
					qualityTextLabel = "64k";
				} else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(threshold64)) {
					bitrateSizeEstimate = "48000";
					qualityTextLabel = "48k";
					defaultSampleRate = "22050";
				} else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(threshold48)) {
					bitrateSizeEstimate = "24000";
					qualityTextLabel = "24k";
					defaultSampleRate = "16000";
				} else if (Integer.parseInt(fileBitrate) >= Integer.parseInt(threshold24)) {
					qualityTextLabel = "16k";
					defaultSampleRate = "16000";
				} else
				{
					bitrateSizeEstimate = fileBitrate;
					qualityTextLabel = fileBitrate;
					defaultSampleRate = "16000";
				}
				long bitrateEstimate = Long.parseLong(bitrateSizeEstimate);

				nj.o(Long.valueOf(Long.parseLong(durationString) / 1000L * bitrateEstimate / 8L));

				// Shows a slower-compression notice when nj.y of the path contains "flac".
				if (selectedFile.isFile() && nj.y(selectedFile.toString()).contains("flac")) {

					messageText.setText("flac file format may take some time during compression process.");
					messagesLayout.setVisibility(View.VISIBLE);
					messagesLayout.setFocusable(true);
					messagesLayout.startAnimation(slideAnimation);
				}
			}
		});
		fileInfoText = (TextView) findViewById(R.id.textView1);
		selectButton = (Button) findViewById(R.id.Extract_audio_select_btn);
		selectButton.setOnClickListener(this);


		final String custom_vk_path = "/AVT/Audios/ExtractAudio/";

		// Default output folder under the external storage root, used whenever the SD card option
		// is off.
		defaultOutputFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + custom_vk_path;
		outputDir = defaultOutputFolder;

		Log.i("ffmpeg4android", getString(R.string.app_name) + " version: " + nj.D(getApplicationContext()));

		// Checks the free-conversion gate, then asks for an output name; the name dialog's OK
		// builds the command and starts the run.
		invokeButton.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {

				   // without free conversions left, send the user to the purchase screen
				   if (remainingFileCount <= 0 && !subscribed)
				   {
					   // Unsubscribed users with no conversions left go to the purchase screen,
					   // and this screen closes before any dialog is shown.
					   Intent intent = new Intent();
						intent.setClass(Extract_Audio.this, Buyapp.class);
						intent.putExtra("Newfilepath", "buyproversion_Extract");
						Extract_Audio.this.startActivity(intent);
						finish();
						return;
				   }


		   AlertDialog.Builder BuilderInput = new AlertDialog.Builder(Extract_Audio.this);
		   BuilderInput.setTitle("New File Name");
		   BuilderInput.setMessage("Enter File Name");


		   //create dialog edittext view
		   final EditText input = new EditText(Extract_Audio.this);


		   //set input text type
		   input.setInputType(InputType.TYPE_CLASS_TEXT);
		   //set file name
		   input.setText(outputFileName);
		   BuilderInput.setView(input);
		   BuilderInput.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				 @Override
				 public void onClick(DialogInterface dialog, int which) {
						   String text = input.getText().toString();

						if (text.equals("") || text.equals(null)) {
							messageText.setText(getString(R.string.edit_file_msg));
							messagesLayout.setVisibility(View.VISIBLE);
							messagesLayout.setFocusable(true);
							messagesLayout.startAnimation(slideAnimation);

						} else {
							   Integer lent = text.length();
							   // Names longer than four characters lose their last four and get
							   // ".mp3"; for example "track.wav" becomes "track.mp3". Shorter
							   // names are kept as typed.
							   if (lent > 4) {

								   text = text.substring(0, lent - 4);
								   outputFileName = text + ".mp3";

							   } else
							   {
								   outputFileName = text;
							   }
								spinnerLayout.setVisibility(View.GONE);

									progressDialog = new ProgressDialog(Extract_Audio.this);
									storageLabel = "[Internal Storage]/AVT/Audios/ExtractAudio/";

									// The card is used only when outputDir still contains the
									// detected card text and the checkbox is ticked; otherwise
									// output goes to the default folder.
									if (outputDir.contains(sdcardPath) && sdcardCheckBox.isChecked() == true) {


									int currentapiVersion = Build.VERSION.SDK_INT;
									// Up to API 20 the card folder prepared by the checkbox
									// listener is used; later versions take the second entry of
									// getExternalFilesDirs, and if there is none outputDir is left
									// unchanged.
									if (currentapiVersion <= Build.VERSION_CODES.KITKAT_WATCH) {
										outputDir = sdcardRoot + "/";
										storageLabel = "[SDcard]/Android/data/com.tornetia.compressMP3/files/";
									}
									else
									{
											File[] dirs = getExternalFilesDirs(null);
											if (dirs != null && dirs.length >= 2) {

												File file11 = dirs[1];
												sdcardRoot = file11.getAbsolutePath();
												outputDir = sdcardRoot + "/";
												storageLabel = "[SDcard]/Android/data/com.tornetia.compressmp3/files/";
											}
										}
									}
									else
									{
										outputDir = defaultOutputFolder;
									}

									String originalName = outputFileName;
									String taggedName = outputFileName;
									String time = AppHelpers.currentTimeDivided(1000L);

									// Names already carrying a quality tag are trimmed by a fixed
									// 23, 20 or 19 characters before the new tag and time are
									// added; Math.max keeps the end index from going below 0 on
									// short names.
									if (outputFileName.contains("_Default_")) {
										taggedName = taggedName.substring(0, Math.max(0, taggedName.length() - 23))
												+ "_" + secondQualityTextLabel + "_" + time + "." + outputFormat;
									} else if (outputFileName.contains("_256k_")) {
										taggedName = taggedName.substring(0, Math.max(0, taggedName.length() - 20))
												+ "_" + secondQualityTextLabel + "_" + time + ".mp3";
									} else if (outputFileName.contains("_128k_")) {
										taggedName = taggedName.substring(0, Math.max(0, taggedName.length() - 20))
												+ "_" + secondQualityTextLabel + "_" + time + ".mp3";
									} else if (outputFileName.contains("_64k_")) {
										taggedName = taggedName.substring(0, Math.max(0, taggedName.length() - 19))
												+ "_" + secondQualityTextLabel + "_" + time + ".mp3";
									} else if (outputFileName.contains("_48k_")) {
										taggedName = taggedName.substring(0, Math.max(0, taggedName.length() - 19))
												+ "_" + secondQualityTextLabel + "_" + time + ".mp3";
									} else if (outputFileName.contains("_24k_")) {
										taggedName = taggedName.substring(0, Math.max(0, taggedName.length() - 19))
												+ "_" + secondQualityTextLabel + "_" + time + ".mp3";
									} else if (outputFileName.contains("_16k_")) {
										taggedName = taggedName.substring(0, Math.max(0, taggedName.length() - 19))
												+ "_" + secondQualityTextLabel + "_" + time + ".mp3";
									} else
									{
										taggedName = text
												+ "_" + secondQualityTextLabel + "_" + time + "." + outputFormat;
									}


									outputFileName = taggedName;
									// This assignment decides the final output name: the entered
									// name, then "_", the time suffix, a dot and the spinner
									// format. For example "song.mp3" with format "ogg" gives
									// "song.mp3_<suffix>.ogg". The value of taggedName computed
									// above does not survive it.
									outputFileName = originalName + "_" + time + "." + outputFormat;


									// The command drops any video stream (-vn), multiplies the
									// volume by 1.5, titles the file with its output name, and
									// sets the chosen sample rate with two channels.
									cmdList.clear();
									cmdList.add("ffmpeg");
									cmdList.add("-i");
									cmdList.add(selectedFilePath);
									cmdList.add("-vn");
									if ("mp3".equals(outputFormat)) {
										cmdList.add("-codec");
										cmdList.add("mp3");
									}
									cmdList.add("-filter:a");
									cmdList.add("volume=1.5");
									cmdList.add("-metadata");
									cmdList.add("title=" + outputFileName);
									cmdList.add("-metadata");
									cmdList.add("album=AVTAudioExtract");
									cmdList.add("-ar");
									cmdList.add(defaultSampleRate);
									cmdList.add("-ac");
									cmdList.add("2");
									// Only mp3 forces the codec and container. Any other format
									// the spinner chose gets ffmpeg's defaults for its extension.
									if ("mp3".equals(outputFormat)) {
										cmdList.add("-f");
										cmdList.add("mp3");
									}
									// The output path is outputDir, a slash and the file name.
									String outputFile = outputDir;
									outputFile = outputFile + "/";
									outputFile = outputFile + outputFileName;
									cmdList.add(outputFile);


									ffmpegCmd = new String[cmdList.size()];
									for (int i = 0; i < cmdList.size(); i++) {
										ffmpegCmd[i] = cmdList.get(i);
									}

									// Free space is taken from the parent of outputDir; for the
									// default folder that is the folder one level above
									// "ExtractAudio".
									File disk = new File(outputDir);
									File parent = disk.getParentFile();
									long freeSpace = parent.getUsableSpace();
									String availableSpace = nj.o(freeSpace);


									Toast.makeText(Extract_Audio.this, "Available Space :" + availableSpace, Toast.LENGTH_LONG).show();

									// With the card chosen and no usable space, the unmounted
									// alert is shown; the check below still runs afterwards.
									if (sdcardCheckBox.isChecked() && freeSpace <= 0) {


									AlertDialog.Builder alert = new AlertDialog.Builder(Extract_Audio.this);
									alert.setTitle("Need Action");
									alert.setMessage("SD Card is unmounted or connected to USB ");

									alert.setPositiveButton("OK",
											new ExtractCancelListener(Extract_Audio.this));
									alert.show();
									}

									// Compares free space with the input file's size, not the
									// estimated output size. The alert's OK and Cancel are handled
									// by ExtractRunListener and ExtractDialogCancelListener; with
									// enough space the run starts at once.
									if (freeSpace < fileSizeInBytes) {

									AlertDialog.Builder alert = new AlertDialog.Builder(Extract_Audio.this);
									alert.setTitle("Need Action");
									alert.setMessage("Availabe free space might not be sufficient: " + availableSpace +
													"\n\nTranscoding may stop in between");

									alert.setPositiveButton("OK",
									new ExtractRunListener(Extract_Audio.this));
									alert.setNegativeButton("Cancel",
									new ExtractDialogCancelListener(Extract_Audio.this));
									alert.show();
									}
									else
									{
									// Run ffmpeg immediately
									Log.i("ffmpeg4android", "run clicked.");
									startTranscoding();
								}
						}

				  }});

		   //if cancel button is clicked, close the custom dialog
		   BuilderInput.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				 @Override
				 public void onClick(DialogInterface dialog, int which) {

						   // Cancelling the name dialog also closes this screen through
						   // onBackPressed.
						   dialog.cancel();
						   Extract_Audio.this.onBackPressed();
				 }
		   });
		   //show dialog
		   BuilderInput.show();
		   // These run right after the name dialog is shown, before the user answers it.
		   editMessageText.setVisibility(View.GONE);
		   LinearLayout lay = (LinearLayout) findViewById(R.id.Extract_audio_linearLayout1);

			lay.setVisibility(View.GONE);

		  }});//end invokeButton onclick listener


		sdcardCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no card detected the box is unticked again and the internal path is shown.
				if (sdcardPath.contains("NO SD Card Mounted / Available")) {
					messageText.setText("NO SD Card Mounted / Available" + "\n\nStorage Path:\n" + "[internal_storage]/AVT/Audios/ExtractAudio/");
					messagesLayout.setVisibility(View.VISIBLE);
					messagesLayout.setFocusable(true);
					messagesLayout.startAnimation(slideAnimation);
					sdcardCheckBox.setChecked(false);
				} else if (sdcardCheckBox.isChecked() == false) {
					// Unticking switches output back to the default internal folder.
					outputDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AVT/Audios/ExtractAudio/";
					messageText.setText("Storage Path:\n\n[internal_storage]/AVT/Audios/ExtractAudio/");
					messagesLayout.setVisibility(View.VISIBLE);
					messagesLayout.setFocusable(true);
					messagesLayout.startAnimation(slideAnimation);
				} else
				{
					// Ticking with a detected card prepares sdcardRoot: below API 21 it creates
					// the app folder on the card, otherwise it takes the second external files
					// folder when one exists.
					if (outputDir.contains(sdcardPath)) {
						int apiVersion = Build.VERSION.SDK_INT;
						if (apiVersion < Build.VERSION_CODES.LOLLIPOP) {
							String appFolder = sdcardPath + "/Android/data/com.tornetia.compressmp3/files";

							File file = new File(appFolder);
							if (!file.exists()) {
								file.mkdirs();
							}
							sdcardRoot = appFolder;
							CheckBox checkbx = (CheckBox) findViewById(R.id.Extract_audio_checkBox_sdcard);
							checkbx.setVisibility(View.VISIBLE);

						} else
						{
						 File[] dirs = getExternalFilesDirs(null);
						 if (dirs != null && dirs.length >= 2) {

							 File file = dirs[1];
							 sdcardRoot = file.getAbsolutePath();
							}
						}
					}
					AlertDialog.Builder alert = new AlertDialog.Builder(Extract_Audio.this);
					alert.setTitle("Important Message");
					alert.setMessage("Please be sure to have sufficient free space in sdcard.\n\nYour files will be stored in \n\n"
							+ "\"[SDcard]/Android/data/com.tornetia.compressmp3/files/\" \n\nDo not un-install this app before copying compressed file/files.\n"
							+ "For more information check \"Menu\" on Right-top. ");
							alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									messageText.setText("Storage Path:\n\n[SDCard]/Android/data/com.tornetia.compressmp3/files/");
									messagesLayout.setVisibility(View.VISIBLE);
									messagesLayout.setFocusable(true);
									messagesLayout.startAnimation(slideAnimation);
									 }}  );


							// Cancelling the card notice returns output to the internal folder and
							// unticks the box.
							alert.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {

								outputDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AVT/Audios/ExtractAudio/";
								messageText.setText("Storage Path:\n\n[internal_storage]/AVT/Audios/ExtractAudio/");
								messagesLayout.setVisibility(View.VISIBLE);
								messagesLayout.setFocusable(true);
								messagesLayout.startAnimation(slideAnimation);
								sdcardCheckBox.setChecked(false);
								dialog.cancel();
								 }});
					alert.show();
				}

			}
		});

		// Both the probe and the transcode read and write logs under this folder.
		workFolder = getApplicationContext().getFilesDir() + "/";
		Log.i("ffmpeg4android", "workFolder (license and logs location) path: " + workFolder);

		logPath = workFolder + "vk.log";
		Log.i("ffmpeg4android", "vk log (native log) path: " + logPath);

		// Called for the default output folder when nj.d reports false for it.
		if (!nj.d(defaultOutputFolder)) {
			nj.j(defaultOutputFolder);
		}
}


  /**
   * Removes the vk.log named under the default output folder; the progress thread calls it once
   * progress reaches 100.
   */
  public void deleteLogFile() {

		String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AVT/Audios/ExtractAudio/vk.log";
		File logFile = new File(filename);
		if (logFile.exists()) {
			logFile.delete();
		}

	}

	/**
	 * Size estimate is whole seconds times bits per second divided by 8; for example 205046 ms
	 * gives 205 s, and 205 * 128000 / 8 = 3,280,000 bytes. Replacing "000" with "k" turns "128000"
	 * into "128k" and "16000" into "16k".
	 */
	public void updateSizeEstimate(String bitrateEstimateFactor) {

		long bitrateEstimate = Long.parseLong(bitrateEstimateFactor);
		String filesize = nj.o(Long.parseLong(durationString) / 1000L * bitrateEstimate / 8L);

		messageText.setText("Audio scale " +
				bitrateEstimateFactor.replace("000", "k") +
				" selected.\n\nApprox. File Size after compress: " + filesize);
		messagesLayout.setVisibility(View.VISIBLE);
		messagesLayout.setFocusable(true);
		messagesLayout.startAnimation(slideAnimation);
		// Choosing any quality makes the invoke button and the SD card option available.
		invokeButton.setVisibility(View.VISIBLE);
		sdcardCheckBox.setVisibility(View.VISIBLE);
	}
	@Override
	        public void onBackPressed() {
		        // Uses the platform's default back handling; the name dialog's Cancel also goes
		        // through here.
		        super.onBackPressed();
	    }

	// opens an intent to open video file
	@Override
	public void onClick(View v) {
		// Opens the file picker with request code 1, which onActivityResult checks.
		if (v.getId() == R.id.Extract_audio_select_btn) {
			Intent intent = new Intent(Extract_Audio.this, FilePicker_video.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.extractaudio2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both menu items show a help panel and hide the main layout; the two close buttons set up
		// in onCreate reverse this.
		int lid = R.id.Extract_audio_linearLayout1;
		LinearLayout lay = (LinearLayout) findViewById(lid);
		switch (item.getItemId()) {
		case R.id.Extract_audio_action_help:
			LinearLayout hlpfront = (LinearLayout) findViewById(R.id.Extract_audio_front);
			hlpfront.setVisibility(View.VISIBLE);
			hlpfront.setFocusable(true);
			lay.setVisibility(View.GONE);
			return true;
		case R.id.Extract_audio_action_sdcard:
			LinearLayout sdcard = (LinearLayout) findViewById(R.id.Extract_audio_sd_card_help);
			sdcard.setVisibility(View.VISIBLE);
			sdcard.setFocusable(true);
			lay.setVisibility(View.GONE);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
