/*
 * Lets the user pick audio files one at a time, reads each file's duration by running the native
 * ffmpeg loader, lists the files with per-file and total durations, and then joins them into one
 * stereo MP3 in internal storage or on an SD card. The join command grows in mCommands: onCreate
 * seeds it, each accepted pick adds an input pair, and the name dialog's OK adds the filter,
 * metadata and output path before copying it into complexCommand. startJoin then runs that command
 * on a worker thread while a second thread polls the native log to drive a progress dialog and a
 * notification. progressHandler closes the dialog when the run ends or is cancelled. Free users
 * are held to two files per join and to a remaining-file count kept in a file and in shared
 * preferences.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import app.compressor.handlers.JoinCancelListener;
import app.compressor.handlers.JoinMusicAdCallback;
import app.compressor.handlers.JoinRunListener;
import app.compressor.handlers.JoinStatusTask;
import app.compressor.handlers.MusicCancelListener;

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
 * One instance holds all join state in public fields, which the listener classes in
 * app.compressor.handlers receive through the activity reference passed to them.
 */
@SuppressLint("NewApi") public class Join_music extends Activity {
	public ProgressDialog progressDialog;
	public InterstitialAd interstitial;
	public AdRequest adRequest;
	/**
	 * Set in onCreate to the app's private files directory with a trailing slash. The loader uses
	 * it as its working folder, and vkLogPath is built from it.
	 */
	public String workFolder=null;
	/**
	 * Default output directory under the external storage root, created in onCreate. outputFolder
	 * falls back to it whenever the SD card is not chosen.
	 */
	public String joinFolder=null;
	/**
	 * Directory the joined file is written into. The checkbox handler, the second-file storage
	 * scan and the OK handler each reassign it, so the value read at OK time decides where the
	 * file goes.
	 */
	public String outputFolder=null;
	public String vkLogPath=null;
	/**
	 * After the second pick this holds the detected card roots joined with ", ", or the fixed "NO
	 * SD Card Mounted / Available" text. The checkbox handler and the OK handler test it with
	 * contains.
	 */
	public String sdcardPath="";
	/**
	 * App-specific directory on the card. The checkbox handler fills it, and on KITKAT_WATCH and
	 * below the OK handler uses it as the output folder.
	 */
	public String sdcardRootPath="";
	public Button selectFilesButton,joinButton;
	public String[] sdCardPaths;
	public ListView fileListView;
	
	public ArrayAdapter<String> listAdapter ;
	/**
	 * Incremented for every picked file before the free-user limit is checked. It also supplies n
	 * in the concat filter, so it must equal the number of "-i" pairs in mCommands for the join to
	 * line up.
	 */
	public int fileCount = 0;
	/**
	 * Display rows of the form "n. name" plus an indented hh:mm:ss line, added in pick order
	 * alongside mFilePathList.
	 */
	public List<String> mFilesList = new ArrayList<String>();
	public LoadJNI vk;
	/**
	 * Rebuilt for every pick as "ffmpeg -i <path>", so the probe run writes the input's details,
	 * including its duration, to the log.
	 */
	public ArrayList<String> probeArgs=new ArrayList<String>();
	/**
	 * Array handed to the loader. It holds the probe command during onActivityResult and the join
	 * command once OK is pressed. Whatever was assigned last is what runTranscodingUsingLoader
	 * runs.
	 */
	public String[] complexCommand;
	public ArrayList<String> mFilePathList = new ArrayList<String>();
	public LinearLayout messagesLayout;
	public Animation slideAnimation;
	public TextView messageText,fileCountText;
	public File file;
	/**
	 * Free-user file limit read from wolf.txt, or DEFAULT_FILE_COUNT when that file is first
	 * created. It stays 0 if reading fails.
	 */
	public int fileCountLimit;
	public String outputFileName;
	/**
	 * Running total of all added durations formatted as "hh:mm:ss.99". ProgressTracker.getProgress
	 * receives it on every poll.
	 */
	public String progressTimeText;
	/**
	 * Sum of the accepted files' durations in milliseconds, added to once per accepted pick.
	 */
	public double totalDurationDouble=0.0;
	
	public LoadJNI probeLoader;
	public CheckBox sdcardCheckBox;
	/**
	 * Starts as "ffmpeg -y" in onCreate, and "-y" tells ffmpeg to overwrite an existing output
	 * without asking. Inputs are appended in pick order, and the remaining options are appended
	 * only when the name dialog's OK is pressed.
	 */
	public ArrayList<String> mCommands = new ArrayList<String>();
	/**
	 * remainingFileCount is the smaller of fileCountLimit and savedFileCount. At zero or below, a
	 * free user's pick opens Buyapp instead of the picker.
	 */
	public int savedFileCount,remainingFileCount;
	public int DEFAULT_FILE_COUNT = 25;
	public String hiddenFontsPath = null;
	public SharedPreferences prefs = null;
	public Boolean isSubscribed = false;
	// Notification builder
	public NotificationCompat.Builder mBuilder;
	// Notification manager
	public NotificationManager mNotifyManager;
	/**
	 * Its contains("flac") test chooses which of the two free-limit messages is shown.
	 */
	public String lastFileFormat="";
	public String storageLabel;

	/* The interstitial load callback; its outer is this screen */
	public abstract class AdLoadListener extends InterstitialAdLoadCallback {
		/**
		 * Gives subclasses a named reference to the enclosing screen. The anonymous load listener
		 * in onCreate passes itself to JoinMusicAdCallback, which can reach the activity through
		 * this field.
		 */
		public final Join_music outer = Join_music.this;
	}
	
	// This is local native FFmpeg call.
	public static void runTranscodingUsingLoader(Join_music activity) {
		
		Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");
		
		nj.k(activity.vkLogPath);
		
		// Acquire a wake lock when calling the FFmpeg
		PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen is off, so a long join is not
		// suspended midway.
		android.os.PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
		Log.v("ffmpeg4android", "Acquire wake lock");
		wakeLock.acquire();
		
		activity.vk = new LoadJNI();
		try {
			
			
			activity.vk.c(activity.complexCommand, activity.workFolder, activity.getApplicationContext());
			Log.i("ffmpeg4android", "vk.run finished.");
			
			nj.f(activity.vkLogPath, activity.joinFolder);
		} catch (Throwable e) {
			Log.e("ffmpeg4android", "vk run exeption.", e);
		} finally {
			// Releasing a reference-counted wake lock that is not held throws, so the isHeld test
			// lets the finally block run safely whichever way the native call ended.
			if (wakeLock.isHeld()) {
				wakeLock.release();
				Log.i("ffmpeg4android", "Wake lock released");
			} else {
				Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
			}
		};
		
		
		// Hand the log content over to the UI thread
		String logContent = nj.z(activity.vkLogPath);
		// The log text is read on the worker thread, but JoinStatusTask is posted with
		// runOnUiThread because views may only be changed from the UI thread.
		activity.runOnUiThread(new JoinStatusTask(activity, logContent));
		
	}
	
	
	/**
	 * Requires progressDialog to be created, complexCommand to hold the full join command and
	 * progressTimeText to hold the total duration. The OK handler or JoinRunListener calls it
	 * after the command is built. It shows the dialog, prepares the notification, shows an
	 * interstitial when one is loaded, and starts the transcoding and progress-polling threads.
	 */
	public void startJoin() {

		
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("Audio Join in Progress...");
		progressDialog.setMessage("Press Cancel button to Stop");
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.setCancelable(true);
			
		// Cancel sends what -1 to progressHandler, and that path calls vk.a. The dialog is
		// dismissed both here and in the handler.
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	progressHandler.sendEmptyMessage(-1);
	            	progressDialog.dismiss();
	            }
	        });
      
		progressDialog.show();
		
		mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
		mBuilder = new NotificationCompat.Builder(getApplicationContext(), null);
		
		Intent intent = new Intent(getApplicationContext(), Join_music.class);
		// The request code is the current time in milliseconds truncated to int, so separate joins
		// do not reuse one request code.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);
		mBuilder.setContentTitle("Audio Join");
		mBuilder.setContentText("Audio joining in progress");
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setContentIntent(contentIntent);
		
		// Show the interstitial ad to users without a subscription
		if (interstitial != null && !isSubscribed) {
			interstitial.show(this);
		}
		
			Thread workerThread = new Thread() {
				@Override
				public void run() {
					Log.d("ffmpeg4android", "Worker started");
				try {
					runTranscodingUsingLoader(Join_music.this);
					
				
					// Sent once runTranscodingUsingLoader returns. Because that method catches
					// every Throwable, the message also arrives after a failed run, and the dialog
					// is then closed without a cancel.
					progressHandler.sendEmptyMessage(0);

				}
				catch (Exception e) {
					Log.e("threadmessage", String.valueOf(e.getMessage()));
				}

				}
			};
			workerThread.start();
		


	// Status update thread - reads progress data and updates the UI... 
		Thread statusLogReadThread = new Thread() {
			// The tracker is created when the thread object is built, so vkLogPath must already be
			// set by onCreate before startJoin runs.
			ProgressTracker progressCounter = new ProgressTracker(vkLogPath);
			
			@Override
			@SuppressLint("NewApi") public void run() {
				Log.d("ffmpeg4android", "Progress update started");
				try {
				while (true) {
					sleep(100);
					// A result of 0 matches neither branch and only repeats the 100 ms poll.
					// Values 1 to 99 update the dialog and the notification; for example 99 takes
					// the first branch, and only 100 or more ends the loop. If the count never
					// reaches 100, the thread keeps polling until an exception stops it.
					int progress = progressCounter.getProgress(progressTimeText);
					if (progress != 0 && progress < 100) {
					    progressDialog.setProgress(progress);
						
					    mBuilder.setProgress(100, progress, false);
					    Log.i("ffmpeg4android", "setting progress notification: " + progress);
					    try {
					    	 // Id 3318 is shared with the finished notification below, so the
					    	 // final notification replaces the progress one instead of adding a
					    	 // second.
					    	 mNotifyManager.notify(3318, mBuilder.build());	
					    } catch (Exception e) {
					    	Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
					    }
				    } else if (progress >= 99) {
				    	Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
				    	// finish notification:
				    	progressCounter.reset();
				    	
				    	mBuilder.setContentText("AudioJoining complete");
						mBuilder.setProgress(0, 0, false);
					    try {
					    	 mNotifyManager.notify(3318, mBuilder.build());	
					    } catch (Exception e) {
					    	Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
					    }
				    	break;
				    }
				} // End of while(true)
			} 
				catch (Exception e) { Log.e("threadmessage", String.valueOf(e.getMessage())); } 
			} // End of thread run().
			}; // End of progress status thread.
	
	statusLogReadThread.start();

	} 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK)
		{
			if(requestCode==1)
			{
				if(data.hasExtra("file_path"))
				{
					file=new File(data.getStringExtra("file_path"));
					
						if(file.isFile())
						{
							if(nj.y(file.toString()).contains("flac"))
						
							{
								
								messageText.setText(".flac file format may take some time during Join Process");
								messagesLayout.setVisibility(View.VISIBLE);
								messagesLayout.setFocusable(true);
								messagesLayout.startAnimation(slideAnimation);
							}
						}
							
							
							// The file's byte size is added to totalSize before the free-user
							// limit check, so a rejected third file is still counted. The OK
							// handler compares this sum with free space.
							String selectedFilePath = file.getPath().toString();
							
							// Total size of the selected files
							File f=new File(selectedFilePath);
							long oldpathint=f.length();
							totalSize=totalSize+oldpathint;
							
							// Name of the workFolder
							String workFolder = getApplicationContext().getFilesDir()+"/";
							
							// Duration
							String sourceForDuration = selectedFilePath; 
							
							// Probe the selected file so its duration ends up in the log
							probeArgs.clear();
							probeArgs.add("ffmpeg");
							probeArgs.add("-i");
							probeArgs.add(selectedFilePath);
							
							// Overwriting complexCommand here does not affect the join, because
							// the OK handler rebuilds it from mCommands.
							complexCommand = new String[probeArgs.size()];
					        for (int i = 0; i < probeArgs.size(); i++) {
					        	complexCommand[i] = probeArgs.get(i);
					        }

							String vkLog = workFolder + "vk.log";
							Log.i("ffmpeg4android", "vk log (native log) path: " + vkLog);
							nj.k(vkLog);

							// Unlike the join, the probe runs synchronously on the UI thread, so
							// the screen waits until the native run returns.
							PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
							android.os.PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
							Log.v("ffmpeg4android", "Acquire wake lock");
							wakeLock.acquire();
							
							probeLoader = new LoadJNI();
							try {
								probeLoader.c(complexCommand, workFolder, getApplicationContext());
								
								Log.i("ffmpeg4android", "vk1.run finished.");
								
							} catch (Throwable e) {
								Log.e("ffmpeg4android", "vk1 run exeption.", e);
							} finally {
								if (wakeLock.isHeld()) {
									wakeLock.release();
									Log.i("ffmpeg4android", "Wake lock released");
								} else {
									Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
								}
							}
							
							// Get duration
							String logContent = nj.x(vkLog);
							String durationStr = "";
							
							
							// Expects text starting with hh:mm:ss.cc. With the separators removed,
							// the eight digits split into pairs, and the hundredths are multiplied
							// by 10 to get milliseconds. For example, h=1, m=11, s=19, cc=61 gives
							// 3,600,000 + 660,000 + 19,000 + 610 = 4,279,610 ms.
							if (logContent != null && logContent.contains(":")) {
								String hms = logContent.replace(":", "");
								String hmsf = hms.replace(".", ""); // 01:11:19.61 --> 01111961
								char c0 = hmsf.charAt(0);
								char c1 = hmsf.charAt(1);
								char c2 = hmsf.charAt(2);
								char c3 = hmsf.charAt(3);
								char c4 = hmsf.charAt(4);
								char c5 = hmsf.charAt(5);
								char c6 = hmsf.charAt(6);
								char c7 = hmsf.charAt(7);
								StringBuilder hS = new StringBuilder();
								StringBuilder mS = new StringBuilder();
								StringBuilder sS = new StringBuilder();
								StringBuilder mSec = new StringBuilder();
								hS.append(c0).append(c1);
								mS.append(c2).append(c3);
								sS.append(c4).append(c5);
								mSec.append(c6).append(c7);
								String hh = hS.toString(); 
								String mm = mS.toString();
								String ss = sS.toString();
								String mmss = mSec.toString();
								long h = Long.parseLong(hh);
								long m = Long.parseLong(mm);
								long s = Long.parseLong(ss);
								long ms = Long.parseLong(mmss);
								long totalMS = h*3600*1000 + m*60*1000 + s*1000 + ms*10;
								durationStr = String.valueOf(totalMS);
							} else {
								// Either branch must leave a numeric string, because
								// Double.parseDouble below throws on empty or non-numeric text.
								durationStr = nj.g(sourceForDuration, 9);
							}

							// Cleaning log
							nj.k(vkLog);
							
							//Track for number of files selected
														
							fileCount = fileCount+1;													
							
							// Free users may join only two files
							if(fileCount>=3 && !isSubscribed)
							{
							
								// Whichever message is shown, a rejected file is counted in
								// fileCount and totalSize but is not added to mCommands or the
								// list.
								if(lastFileFormat.contains("flac"))
								{								
								
								messageText.setText(getString(R.string.only_two_files1_join));
								messagesLayout.setVisibility(View.VISIBLE);
								messagesLayout.setFocusable(true);
								messagesLayout.startAnimation(slideAnimation);
								
								}
								else
								{
								messageText.setText(getString(R.string.only_two_files2_join));
								messagesLayout.setVisibility(View.VISIBLE);
								messagesLayout.setFocusable(true);
								messagesLayout.startAnimation(slideAnimation);
								}
							}
							else {
								
								// Inputs are appended in pick order, and the concat filter joins
								// them in that same order.
								mCommands.add("-i");
								mCommands.add(selectedFilePath);							
							
							double durationD = Double.parseDouble(durationStr);
							totalDurationDouble = totalDurationDouble + durationD; 
							
							// Prepare viewable duration
							int duration = (int)(durationD/1000);			// duration -> duration in seconds
							int hr = duration / (3600);
							int rem = duration - hr * 3600;
							int mn = rem / 60;
							rem = rem - mn * 60;
							int sec = rem;							
							
							String selectedFileName = file.getName();
							String durationFinal;
							
							// Names longer than 25 characters are cut to 25 and marked with dots.
							// Both branches then format the row the same way.
							if (selectedFileName.length() > 25)
							{
								selectedFileName = selectedFileName.substring(0, 25); 
								selectedFileName = selectedFileName + ".......";
								durationFinal=fileCount+". "+selectedFileName+"\n    "+String.format("%02d", hr) + ":" + String.format("%02d", mn)+":" + String.format("%02d",	sec);
							}else {
							  durationFinal=fileCount+". "+selectedFileName+"\n    "+String.format("%02d", hr) + ":" + String.format("%02d", mn)+":" + String.format("%02d",	sec);	
							}
							
							//Computing Total Duration 
							int duration1 = (int)(totalDurationDouble/1000);			// duration1 -> total duration in seconds
							int hr1 = duration1 / (3600);
							int rem1 = duration1 - hr1 * 3600;
							int mn1 = rem1 / 60;
							rem1 = rem1 - mn1 * 60;
							int sec1 = rem1;
							
								// The hundredths are always written as 99, so one file of
								// 4,279,610 ms gives "01:11:19.99".
								progressTimeText = String.format("%02d", hr1) + ":" + String.format("%02d", mn1) + 
								":" + String.format("%02d",	sec1) + 
								"." + String.format("%02d", 99);							
								mFilePathList.add(selectedFilePath);
								mFilesList.add(durationFinal);
								fileListView=(ListView)findViewById(R.id.Join_mainListView);								
								// The adapter is rebuilt over the same growing mFilesList on every
								// accepted pick.
								listAdapter = new ArrayAdapter<String>(this,R.layout.list_row_view, mFilesList);
								fileListView.setAdapter(listAdapter);								
								
								
								if(fileCount>0)
								{									
									findViewById(R.id.Join_list_layout).setVisibility(View.VISIBLE);
								}
																								
								if(fileCount>1)
								{
									// The output goes back to internal storage on each pick from
									// the second one on. If a card root is found below,
									// outputFolder is pointed at it instead.
									outputFolder=joinFolder;																	
									sdcardCheckBox.setVisibility(View.VISIBLE);
									findViewById(R.id.Join_frame).setVisibility(View.VISIBLE);
									findViewById(R.id.join).setVisibility(View.VISIBLE);
									// Look for a removable SD card
									List<String> dirs = new ArrayList<String>();
						        	String[] str=null;
						        	dirs.clear();						        	
						        	str=new String[dirs.size()];		        
						        	// On API 21 and up, getExternalFilesDirs returns one app
						        	// folder per volume, with null for a volume that is not
						        	// available. The first removable one is cut at "/Android" to
						        	// get the volume root, so /storage/XXXX-XXXX/Android/data/...
						        	// becomes /storage/XXXX-XXXX.
						        	if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP)
						        	{
						        		
						        		final File[] dirs1 = this.getExternalFilesDirs(null);
						        		for( File dir1 : dirs1) {
						        			if (dir1 == null) //empty external sdcard
						        				continue;
						        			if ( Environment.isExternalStorageRemovable(dir1))
						        			{
						        				sdcardCheckBox.setVisibility(View.VISIBLE);
						        				dirs.add(dir1.getAbsolutePath().split("/Android")[0]);
						        				break;
						        			}
						        		}
						        		
						        	}
						        	else
						        	{
						        		// Below API 21 the loop breaks after its first pass, so
						        		// only the first name, "sdcard", is ever examined. Its
						        		// /storage/ root is used when that directory is writable
						        		// and not empty, otherwise the /mnt/ root is used.
						        		final String[] reg = new String[] {"sdcard","sdcard1","ext_card","external_sd","ext_sd","external","extSdCard","externalSdCard"};		
						        		final List<String> mountsList = Arrays.asList(reg);				
						        		for(String mountName : mountsList) {
						        			String mountRoot = "/storage/";
						        			File mountDir = new File("/storage/", mountName);
						        			File[] mountFiles = mountDir.listFiles();
						        			File appDir;
						        			// listFiles returns null for a path that is not a
						        			// directory, and the short-circuit order means
						        			// mountFiles.length is read only after exists,
						        			// isDirectory and canWrite have all passed.
						        			if (mountDir.exists() && mountDir.isDirectory() && mountDir.canWrite() && mountFiles.length > 0) {
						        				appDir = new File(mountName + "/Android/data/com.tornetia.compressmp3/files");
						        				if (!appDir.exists()) {
						        					appDir.mkdirs();
						        				}
						        			} else {
						        				mountRoot = "/mnt/";
						        				appDir = new File("/mnt/" + mountName + "/Android/data/com.tornetia.compressmp3/files");
						        				if (!appDir.exists()) {
						        					appDir.mkdirs();
						        				}
						        			}
						        			sdcardCheckBox.setVisibility(View.VISIBLE);
						        			dirs.add(mountRoot + mountName);
						        			// Only the first candidate is checked
						        			break;
						        		}
						        	}
						        	// When no candidate was found, the shell's mount table is
						        	// filtered for vold block devices. The third space-separated
						        	// field of each matching line is taken as a mount point.
						        	if(dirs.isEmpty()) {
						        		StringBuilder contents = new StringBuilder(); 
						        		try {  	
						        			ProcessBuilder pb = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true);	
						        			Process process = pb.start();   

						        			// Wait to get exit value   
						        			process.waitFor();  			

						        			InputStream is = process.getInputStream(); 	  					
						        			byte[] buffer = new byte[1024]; 			 								
						        			int read;
						        			while ((read = is.read(buffer)) != -1) { 				
						        				contents.append(new String(buffer, 0, read)); 					
						        			} 		   					
						        			is.close();  				
						        		} catch (Exception ex) {  	
						        			ex.printStackTrace(); 				  	   			
						        		} 			 							
						        		if(!contents.toString().trim().isEmpty()) {
						        			String[] contentsTmp = contents.toString().split("\n");   							
						        			for(String strTmp : contentsTmp) {  						
						        				dirs.add(strTmp.split(" ")[2]);	 								
						        			}  					
						        		} 					
						        	}
									// On API 23 and up, only paths ending in a four-hex, dash,
									// four-hex volume name are kept. Decrementing r after a
									// removal makes the loop revisit the index where the next
									// element has moved, so no entry is skipped.
									if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M)
					    			{
									for(int r=0;r<dirs.size();r++)
									{
										  	if (!dirs.get(r).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
										  		messageText.setText("might not be extSDcard");
												messagesLayout.setVisibility(View.VISIBLE);
												messagesLayout.setFocusable(true);
												messagesLayout.startAnimation(slideAnimation);
												dirs.remove(r);
												r=r-1;
												
									        }
									 }
					    			}else
					    			{
					    				// Below API 23, a path is kept only if its lower-case form
					    				// contains "ext" or "sdcard".
					    				for(int r=0;r<dirs.size();r++)
										{
					    					if (!dirs.get(r).toLowerCase().contains("ext") && !dirs.get(r).toLowerCase().contains("sdcard")) {
											   messageText.setText("might not be extSDcard");
											   messagesLayout.setVisibility(View.VISIBLE);
											   messagesLayout.setFocusable(true);
											   messagesLayout.startAnimation(slideAnimation);
											   dirs.remove(r);
											   r=r-1;								            
								          }
										}
					    				
					    			}
						        	str=new String[dirs.size()];
						        	for(int r=0;r<dirs.size();r++)
						        	{
						        		str[r]=dirs.get(r);
						        	}
						        	sdCardPaths=str;
						        	// Arrays.toString gives "[a, b]" and the brackets are
						        	// stripped. One root gives just its path, two give "a, b", and
						        	// none give "", which is replaced by the no-card text.
						        	sdcardPath=Arrays.toString(str).replace("[","");
						      		sdcardPath=sdcardPath.replace("]","");
						      		if(sdcardPath.equals("") || sdcardPath.equals(null) || sdcardPath.equals("[]"))
	
						      		{	
						      			sdcardPath="NO SD Card Mounted / Available";						      					      			
						      		}
						      		else
						      		{
						      			outputFolder=sdcardPath;
						      		
						      		}
									
								}	
				}
				}
			}
		}

	}

	public long totalSize=0;
	@SuppressLint("HandlerLeak") 
	public Handler progressHandler = new Handler() {


		@Override
		public void handleMessage(Message msg) {
			Log.i("ffmpeg4android", "Handler got message"); 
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
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_music);
		
		slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animate);
		
		messagesLayout = (LinearLayout) findViewById(R.id.Join_messages);
        messageText = (TextView) findViewById(R.id.Join_msg_desc);
        ImageButton closeButton = (ImageButton) findViewById(R.id.Join_msg_close1);    
        closeButton.setOnClickListener(new View.OnClickListener() {          
          @Override          
          public void onClick(View v) {                  
             messagesLayout.setVisibility(View.GONE);  
             // Hiding the message panel also puts back its default text.
             messageText.setText("Hi..!! Welcome");                
           }          
        });
        //initializing the values for filecount
        remainingFileCount=0;
        fileCountLimit=0;
        savedFileCount=0;
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        fileCountText=(TextView)findViewById(R.id.Subscribedtxt);
        
        // The default "s" makes a missing or different value count as not subscribed.
        if (prefs.contains("subscribedKey") && prefs.getString("subscribedKey","s").equals("subscribed")) {				
			
			isSubscribed=true;
			fileCountText.setVisibility(View.VISIBLE);
			Toast.makeText(this, "subscribed", Toast.LENGTH_LONG).show();
		} 
       // Free users get a limited number of files to join
        if(!isSubscribed){
        	// When nj.d returns false, only nj.j is called and fileCountLimit stays 0 for this
        	// launch. The count file is read or created only when the check passes.
        	hiddenFontsPath=  Environment.getExternalStorageDirectory() + "/.android/.fonts/";
        if(!nj.d(hiddenFontsPath))
        {
        	nj.j(hiddenFontsPath);
        }
        else
        {
        	
        	// A missing wolf.txt is created holding DEFAULT_FILE_COUNT (25). An existing one has
        	// its first line parsed, and an empty file makes parseInt throw NumberFormatException,
        	// which is caught and leaves the limit at 0.
        	File file1 = new File(Environment.getExternalStorageDirectory() + "/.android/.fonts/wolf.txt");
			if (!file1.exists()) {
				try {
					file1.createNewFile();
					FileWriter filewriter = new FileWriter(file1.getAbsoluteFile());
					BufferedWriter bufferedWriter = new BufferedWriter(filewriter);			// performs buffering for writing data to a file.
					fileCountLimit=DEFAULT_FILE_COUNT;
					bufferedWriter.write(String.valueOf(fileCountLimit));
					bufferedWriter.close();
						
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			else {
				try {
					FileReader filereader = new FileReader(file1.getAbsoluteFile());
					BufferedReader bufferedReader = new BufferedReader(filereader);		// performs buffering on character based I/O streams.
					String readString = bufferedReader.readLine(); 
					fileCountLimit=Integer.parseInt(readString);					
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
        // The first launch stores the current limit under "nameKey", and later launches read it
        // back. This class writes the key only once.
        if(prefs.contains("nameKey")){
			savedFileCount = prefs.getInt("nameKey", 0);
		}else{
			SharedPreferences.Editor editor = prefs.edit();
			savedFileCount=fileCountLimit;
			editor.putInt("nameKey",savedFileCount);
			editor.commit();	
		}
        // Takes the smaller of the two counts. For example, a limit of 25 with a saved 10 leaves
        // 10, and a limit of 0 leaves 0, which sends the next pick to Buyapp.
        if(fileCountLimit<=savedFileCount)
		 {
			remainingFileCount=fileCountLimit;
		 }
		 else
		 {
			 remainingFileCount=savedFileCount;
		 }
       
        fileCountText.setText(getString(R.string.total_filecount)+getString(R.string.left_str)+"="+remainingFileCount);
        fileCountText.setVisibility(View.VISIBLE);
        messageText.setText(getString(R.string.total_filecount_is));
        messagesLayout.setVisibility(View.VISIBLE);
		messagesLayout.setFocusable(true);
		messagesLayout.startAnimation(slideAnimation);
        }
       
        MobileAds.initialize(this,new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });
       
        adRequest = new AdRequest.Builder().build();

        // interstitial stays null until this load succeeds, and startJoin skips the ad while it is
        // null.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new AdLoadListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitial = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitial = ad;
                ad.setFullScreenContentCallback(new JoinMusicAdCallback(this));
            }
        });
		
        // Banner ad
        AdView adView = (AdView) this.findViewById(R.id.adViewJoin);
        adView.loadAd(new AdRequest.Builder().build());

		sdcardCheckBox=(CheckBox)findViewById(R.id.Join_checkBox_sdcard);
		sdcardCheckBox.setVisibility(View.GONE);
		
        		selectFilesButton=((Button)findViewById(R.id.select_join_files));
        		selectFilesButton.setOnClickListener(new View.OnClickListener() {	                    
	                    @Override
	                    public void onClick(View v) {	                   
	                // Checks run in order: no files left opens Buyapp and closes this screen; two
	                // files already picked by a free user shows the limit message; otherwise the
	                // picker opens. totalSize is cleared only when no file has been picked yet.
	                if(remainingFileCount<=0 && !isSubscribed)
		            	{	
	                	Intent intent=new Intent();
		        		intent.setClass(Join_music.this, Buyapp.class);
		        		intent.putExtra("Newfilepath", "buyproversion_join");
		        		startActivity(intent);	
		        		finish();
		         	
		        	}
		            	else
		            	{
		        		if(fileCount>=2 && !isSubscribed)
		        		{
		        			
		        			if(lastFileFormat.contains("flac"))
							{								
							
							messageText.setText(getString(R.string.only_two_files1_join));
							messagesLayout.setVisibility(View.VISIBLE);
							messagesLayout.setFocusable(true);
							messagesLayout.startAnimation(slideAnimation);
							
							}
							else
							{
							messageText.setText(getString(R.string.only_two_files2_join));
							messagesLayout.setVisibility(View.VISIBLE);
							messagesLayout.setFocusable(true);
							messagesLayout.startAnimation(slideAnimation);
							}
		        		}
		        		else
		            	{
		            	if(fileCount==0)
		            	totalSize=0;
		                   						       
		        findViewById(R.id.Join_CheckSong).setVisibility(View.GONE);		        								
				findViewById(R.id.join_music_finish_text2).setVisibility(View.GONE);
			
				Intent intent = new Intent(Join_music.this,
	            		FilePicker.class);
	            // Request code 1 is the code onActivityResult handles.
	            startActivityForResult(intent, 1); 
		            	}}
	                       
	                }

	        });
		
		
		ImageButton closeb=(ImageButton)findViewById(R.id.Join_front_close);//front help
		ImageButton closeb2=(ImageButton)findViewById(R.id.Join_sdcard_close);//SD card help
		closeb.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						findViewById(R.id.Join_front).setVisibility(View.GONE);
						findViewById(R.id.Join_linearLayout1).setVisibility(View.VISIBLE);
						
					}
				});
				closeb2.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						findViewById(R.id.Join_sd_card_help).setVisibility(View.GONE);						
						findViewById(R.id.Join_linearLayout1).setVisibility(View.VISIBLE);
					}
				});
		
		// Uses a trailing slash, so outputFolder strings built from it already end with "/".
		joinFolder=Environment.getExternalStorageDirectory() + "/AVT/Audios/AudioJoin/";
		outputFolder=joinFolder;
	
		// Showing app and ffmpeg4android versions (numbers)
		Log.i("ffmpeg4android", getString(R.string.app_name) + " version: " + nj.D(getApplicationContext()));

		joinButton = (Button)findViewById(R.id.join);
		joinButton.setOnClickListener(new View.OnClickListener() {                    
            @Override
            public void onClick(View v) {                    
            	// Asks for an output name, default "NewJoinFile". OK finishes the join command and
            	// starts the join, or shows a low-space warning first.
            	final AlertDialog.Builder alert = new AlertDialog.Builder(Join_music.this);
				
        		alert.setTitle("New File Name");
        		alert.setMessage("Enter File Name");
        		// Set an EditText view to get user input 	
        		final EditText input = new EditText(Join_music.this);
        		input.setInputType(InputType.TYPE_CLASS_TEXT);
        		input.setText("NewJoinFile");
        		alert.setView(input);
        		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
					
        			@Override
        			public void onClick(DialogInterface dialog, int whichButton) {        					
        				
						
				    String selectedTitleName=input.getText().toString();
						if (selectedTitleName.equals("") || selectedTitleName.equals(null))				
						{			
							messageText.setText(getString(R.string.edit_file_msg));	
							messagesLayout.setVisibility(View.VISIBLE);
							messagesLayout.setFocusable(true);
							messagesLayout.startAnimation(slideAnimation);
							
						}			
						else			
						{	 				   		
							// ".mp3" is added, removed again with length-4, and added back after a
							// seconds timestamp. So "NewJoinFile" ends as
							// "NewJoinFile_<seconds>.mp3", which keeps repeated joins from sharing
							// a name.
							outputFileName=	selectedTitleName + ".mp3";
							dialog.dismiss();
							progressDialog = new ProgressDialog(Join_music.this);
							
							storageLabel="[Internal Storage]/AVT/Audios/AudioJoin/";
							// The card is used only when the box is checked and outputFolder
							// contains sdcardPath. On API 21 and up, the second
							// getExternalFilesDirs entry is the first secondary volume; with fewer
							// than two entries, outputFolder keeps its current value.
							if((outputFolder.contains(sdcardPath)) && sdcardCheckBox.isChecked())
							{
								
								if(Build.VERSION.SDK_INT <=Build.VERSION_CODES.KITKAT_WATCH)
								{
									
									
									outputFolder=sdcardRootPath+"/";
									storageLabel="[SDcard]/Android/data/com.tornetia.compressMP3/files/";
									
								}
								else
								{
									
									final File[] dirs1 = getExternalFilesDirs(null);
									if(dirs1 !=null && dirs1.length>=2)
									{
										sdcardRootPath=dirs1[1].getAbsolutePath();
										outputFolder=sdcardRootPath+"/";
										storageLabel="[SDcard]/Android/data/com.tornetia.compressmp3/files/";
										
					        		}
									
								}
								
							}
							else
							{
							outputFolder=joinFolder;
							}

							String timeStr = String.valueOf(System.currentTimeMillis() / 1000);
							int length=outputFileName.length();
							outputFileName=outputFileName.substring(0, length-4);
							
							outputFileName=outputFileName+"_"+timeStr+".mp3";
                               
							// Appends the options after the inputs. With two files, the filter is
							// "concat=n=2:v=0:a=1 [a]", meaning two segments, no video and one
							// audio stream, with the result labelled [a] and selected by -map.
							// "-ac 2" forces stereo, "-f mp3" forces the MP3 muxer, and the output
							// path must be the last argument.
							mCommands.add("-strict");
							mCommands.add("experimental");
                               
                                mCommands.add("-filter_complex");
                                
                                StringBuilder s=new StringBuilder();	
								s.append("concat=n=");
								s.append(fileCount);
								s.append(":");								
								s.append("v=0:a=1 [a]");								
								mCommands.add(s.toString());
                                
                                mCommands.add("-map");
                                mCommands.add("[a]");
										
                                mCommands.add("-metadata");
                                StringBuilder sb=new StringBuilder();	
								sb.append("title=");
								sb.append(outputFileName);								
								mCommands.add(sb.toString());
                                //add album name
                                mCommands.add("-metadata");
                                mCommands.add("album="+"AVTAudioJoin");
																
								mCommands.add("-ac");				
								mCommands.add("2");
								mCommands.add("-f");
								mCommands.add("mp3");
							 
								StringBuilder sb1=new StringBuilder();	
								sb1.append(outputFolder);
								sb1.append("/");
								sb1.append(outputFileName);								
								mCommands.add(sb1.toString());
										
							// Copied into the field that runTranscodingUsingLoader reads on the
							// worker thread.
							complexCommand= new String[mCommands.size()];
					        for (int i = 0; i < mCommands.size(); i++) {
					        	complexCommand[i] = (String)mCommands.get(i);
					        }
					        
							findViewById(R.id.Join_list_layout).setVisibility(View.GONE);
							// File drops the trailing slash, so the usable space of outputFolder's
							// parent is measured; for the default folder that is AVT/Audios. The
							// nj.o result is shown in the toast and in the low-space warning.
							long freeSpace=(new File(outputFolder).getParentFile().getUsableSpace());
							String availableSpace = nj.o(freeSpace);
							
							Toast.makeText(Join_music.this, "Available Space :"+availableSpace, Toast.LENGTH_LONG).show();
							// This alert does not stop the flow. With zero free space and any
							// input bytes counted, the next check is also true and a second alert
							// opens.
							if(sdcardCheckBox.isChecked() && freeSpace<=0 )
							{
								
								AlertDialog.Builder alert = new AlertDialog.Builder(Join_music.this);
			 					
								alert.setTitle("Need Action");									
								alert.setMessage("SD Card is unmounted or connected to USB ");	
								
								alert.setPositiveButton("OK", new JoinCancelListener(Join_music.this));		
								
								alert.show();
								
							}
							
						
							// Free space below the summed input sizes shows a warning whose OK and
							// Cancel go to JoinRunListener and MusicCancelListener. Otherwise
							// startJoin runs at once.
							if(freeSpace<totalSize) 
							{
								
								final AlertDialog.Builder alert = new AlertDialog.Builder(Join_music.this);
								
								alert.setTitle("Need Action");								    
					 			alert.setMessage("Availabe free space might not be sufficient: "+availableSpace+"\n"+"\nTranscoding may stop in between");  
					 			alert.setPositiveButton("OK", new JoinRunListener(Join_music.this));
					 			alert.setNegativeButton("Cancel", new MusicCancelListener(Join_music.this));		
					 			alert.show();	
					 			
								
							} 						
							else												
							{
								
								Log.i("ffmpeg4android", "run clicked.");

								startJoin();
							}
							
							
						}
            }
           
        });
        // Cancelling the name prompt leaves the screen through onBackPressed instead of returning
        // to the list.
        alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
              dialog.cancel();
              onBackPressed();
            }
        });
        alert.show();
	            	// Both buttons are disabled and the main layout is hidden as soon as the
	            	// prompt opens. Nothing in this class makes them clickable again.
	            	selectFilesButton.setClickable(false);
                    joinButton.setClickable(false);
                   
                    findViewById(R.id.Join_linearLayout1).setVisibility(View.GONE);
            	
           
            	}
    		});
		
		// Handles three cases: no card detected unchecks the box and shows the internal path;
		// unchecking resets outputFolder to the internal folder; checking works out sdcardRootPath
		// and asks the user to confirm.
		sdcardCheckBox.setOnClickListener(new View.OnClickListener() {                    
            @Override
            public void onClick(View v) {                    
            	if(sdcardPath.contains("NO SD Card Mounted / Available"))
            		
            	{
            	    messageText.setText("NO SD Card Mounted / Available"+"\n\nStorage Path:\n[internal_storage]/AVT/Audios/AudioJoin/");
                    messagesLayout.setVisibility(View.VISIBLE);
					messagesLayout.setFocusable(true);
					messagesLayout.startAnimation(slideAnimation);
					sdcardCheckBox.setChecked(false);
            	}
            	else if(!sdcardCheckBox.isChecked())
                {
                	outputFolder=Environment.getExternalStorageDirectory() + "/AVT/Audios/AudioJoin/";
                	messageText.setText("Storage Path:\n"+"\n[internal_storage]/AVT/Audios/AudioJoin/");
                	messagesLayout.setVisibility(View.VISIBLE);
                	messagesLayout.setFocusable(true);
                	messagesLayout.startAnimation(slideAnimation);
                }
            
            else
            	{
            		// sdcardRootPath is set only when outputFolder still contains sdcardPath.
            		// Below API 21 the app folder is created under the card root; from API 21 the
            		// second getExternalFilesDirs entry is used.
            		if (outputFolder.contains(sdcardPath)) {
                		
            			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            				
                			String tmpDir1 = sdcardPath+"/Android/data/com.tornetia.compressmp3/files";
                			File tmp1 = new File(tmpDir1);
                			if (!tmp1.exists()) {
                				tmp1.mkdirs();
                			}
                			
                			sdcardRootPath = tmpDir1;
                			
                			
                			sdcardCheckBox.setVisibility(View.VISIBLE);
                			
                		} else {
                			
                			final File[] dirs1 = getExternalFilesDirs(null);
    		        		if( dirs1 !=null && dirs1.length >=2) {
    		        			File  dirs2=dirs1[1];
    		        			sdcardRootPath = dirs2.getAbsolutePath();
    		        			sdcardCheckBox.setVisibility(View.VISIBLE);
			    		    }
		    			}
    	        	}
                	AlertDialog.Builder alert = new AlertDialog.Builder(Join_music.this);
                	alert.setTitle("Important Message");									
                	alert.setMessage("Please be sure to have sufficient free space in sdcard." + "\n\nYour files will be stored in \n\n\"[SDcard]/Android/data/com.tornetia.compressmp3/files/\" \n\nDo not un-install this app before copying compressed file/files.\nFor more information check \"Menu\" on Right-top. ");	
                	alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                	
                		@Override
                		public void onClick(DialogInterface dialog, int whichButton) {
                			messageText.setText("Storage Path:\n\n[Sdcard]/Android/data/com.tornetia.compressmp3/files/");
                			messagesLayout.setVisibility(View.VISIBLE);
                			messagesLayout.setFocusable(true);
                			messagesLayout.startAnimation(slideAnimation);
                		}                                
                		
                	});                                		
                	alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                		
                		@Override
                		public void onClick(DialogInterface dialog, int whichButton) {
                			// Cancelling the confirmation undoes the choice: output goes back to
                			// internal storage and the box is unchecked.
                			outputFolder=Environment.getExternalStorageDirectory() + "/AVT/Audios/AudioJoin/";
                			messageText.setText("Storage Path:\n\n"+"[internal_storage]/AVT/Audios/AudioJoin/");
                			messagesLayout.setVisibility(View.VISIBLE);
                			messagesLayout.setFocusable(true);
                			messagesLayout.startAnimation(slideAnimation);
                			sdcardCheckBox.setChecked(false);
                			dialog.cancel();
                		}
                	});                                
                	alert.show();
            		}
            }
        });
		
		workFolder = getApplicationContext().getFilesDir()+"/";
		Log.i("ffmpeg4android", "workFolder (license and logs location) path: " + workFolder);
		// The log path must be set before startJoin, because the status thread's tracker captures
		// it when the thread is built.
		vkLogPath = workFolder + "vk.log";
		Log.i("ffmpeg4android", "vk log (native log) path: " + vkLogPath);
		
		// Make sure the default output folder exists
		if (!nj.d(joinFolder))
		{
			nj.j(joinFolder);
		}		
		// The seed must come first, because onActivityResult appends "-i" pairs after it and the
		// OK handler appends the rest.
		mCommands.add("ffmpeg");		
		mCommands.add("-y");
	
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainFragment1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
		
	}	

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
         getMenuInflater().inflate(R.menu.join_help, menu);
        return true;
    }
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
    	
    	 LinearLayout mainLayout=(LinearLayout)findViewById(R.id.Join_linearLayout1);
    	 
    	 switch (item.getItemId()) {
    	    case R.id.Join_action_help:
   			LinearLayout help=(LinearLayout)findViewById(R.id.Join_front);
        	help.setVisibility(View.VISIBLE);
        	help.setFocusable(true);    		
   			mainLayout.setVisibility(View.GONE);
    	    	return true;
    	    	
    	    case R.id.Join_action_sdcard:
       			LinearLayout help2=(LinearLayout)findViewById(R.id.Join_sd_card_help);
            	help2.setVisibility(View.VISIBLE);
            	help2.setFocusable(true);
       			mainLayout.setVisibility(View.GONE);
            	
            	return true;	
    	    case  R.id.Subscription:
    	  	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
    		    		
    		return true;
    	    case  R.id.SubscriptionPlan:
     		Intent intent=new Intent();
    		intent.setClass(this, dashboardActivity.class);
    		startActivity(intent);
    	   		
    	    	return true;	
    	   	        
    	    default:
    	        return super.onOptionsItemSelected(item);
    }
   }       
}
