/*
 * Compresses the audio files in a folder the user picks, using a native ffmpeg loader, and writes
 * the results into a new named output folder. onActivityResult takes the folder that FilePicker1
 * returns, collects the files whose extension matches AudioFormat into audiFiles and picks a
 * storage root. The invoke button then names the output folder and calls processFileAt(0).
 * processFileAt probes one file, derives a bitrate and sample rate, fills cmd and hands off to
 * startTranscoding, which runs runTranscoding and a progress poller on two threads. storagePath,
 * folderName, cmd and vkLogPath are shared across these steps, so onCreate must set them before
 * any transcoding starts.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.netcompss.loader.LoadJNI;

import app.compressor.handlers.MainAdCallback;
import app.compressor.handlers.MainStatusUpdater;
import app.compressor.handlers.TranscodeStatusUpdater;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Implements View.OnClickListener for the browse button only; every other view gets its own
 * anonymous listener in onCreate.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity implements View.OnClickListener
{
	/**
	 * Set in onCreate to the app's internal files directory plus a slash. It is the working
	 * directory passed to the loader and the base of vkLogPath.
	 */
	public String workFolder = null;
	/**
	 * Built from workFolder plus vk.log. runTranscoding passes it to nj calls before and after a
	 * run, and the progress thread reads it through ProgressTracker.
	 */
	public String vkLogPath = null;
	/**
	 * Passed to nj.f together with the log path after each run in runTranscoding.
	 */
	public String defaultOutputFolder = null;
	public LoadJNI vk;
	/**
	 * Holds the loader for the probe run in processFileAt; a new one is made for each file.
	 */
	public LoadJNI probeLoader;
	/**
	 * Both are replaced on each startTranscoding call. The progress thread and the completion
	 * branch of processFileAt then work on the builder.
	 */
	public NotificationManager notificationManager;
	public NotificationCompat.Builder notificationBuilder;
	/**
	 * The -af value of every transcode command. It is prepared at the end of onCreate, where the
	 * words comma and space are swapped for their characters.
	 */
	public String ffmpegFilter;

	/**
	 * Root under which the output folder folderName is made. It holds either the internal default
	 * folder or an SD card path, and it is rewritten by onActivityResult, the checkbox listener
	 * and the folder-name dialog.
	 */
	public String storagePath = null;
	public File selectedFolder;
	/**
	 * Source folder path. processFileAt joins it with each name from audiFiles; the completion
	 * branch points it at the output folder.
	 */
	public String folderPath;
	public String folderName = null;
	/**
	 * Label for the result text. processFileAt chooses it by whether the output went to the SD
	 * card.
	 */
	public String displayFolder;
	public Animation fadeAnimation;
	/**
	 * Readable size built from a byte total. It is shared by the folder summary in
	 * onActivityResult and the completion text in processFileAt.
	 */
	public String totalSizeText;
	/**
	 * Scratch list reused for both the probe arguments and the transcode arguments. It is cleared
	 * before each build and then copied into an array for cmd.
	 */
	public ArrayList<String> commandArray = new ArrayList<String>();
	/**
	 * Argument array for the next native run. processFileAt sets it to the probe arguments and
	 * then to the transcode arguments, which runTranscoding reads on the worker thread.
	 */
	public String[] cmd;
	/**
	 * Index of the file in progress and the size of audiFiles. The dialog and the notification
	 * show them as Files Completed.
	 */
	public int compressedCount, totalCount = 0;
	/**
	 * Tier limits in bits per second. processFileAt parses them with Integer.parseInt at each
	 * comparison.
	 */
	public String bitrate128 = "128000";
	public String bitrate64 = "64000";
	public String bitrate48 = "48000";
	public String bitrate24 = "24000";
	/**
	 * Starting values for -b:a and -ar. processFileAt overwrites both for every file before
	 * building its command.
	 */
	public String bitRate = "64k";
	public String sampleRate = "44100";
	/**
	 * Byte total of the audio files found in onActivityResult. processFileAt warns when the output
	 * volume has less usable space than this.
	 */
	public long mfileSize = 0;
	/**
	 * Recounted from the output folder once every file is done, for the completion message.
	 */
	public int mfileCount = 0;
	/**
	 * Written as the first value of the count file when onCreate creates that file.
	 */
	public int threshold_fileCount = 25; // 25 audio files
	/**
	 * Hidden external folder that holds the count file. It is set only in onCreate, when
	 * isSubscribed is false.
	 */
	public String fontPath = null;
	// Path for SDcard
	public String extSdPaths = "";
	/**
	 * App folder on the card, set by the checkbox listener. The OK button of its dialog builds
	 * storagePath from it plus a slash.
	 */
	public String sdCardPath = "";
	/**
	 * Array form of the card list, used only to build extSdPaths.
	 */
	public String[] storagePaths;

	/**
	 * A single dialog made in onCreate and reconfigured by each startTranscoding. The completion
	 * branch of processFileAt zeroes and dismisses it.
	 */
	public ProgressDialog pd;
	public Button browse;
	public TextView fileInfo;
	public LinearLayout myLayout;
	public TextView msgDesc;
	public Button invokeButton;
	/**
	 * Hidden until a folder with audio files is chosen. Its checked state decides SD card output
	 * in processFileAt and in the folder-name dialog.
	 */
	public CheckBox sdcardCheckBox;
	
	/**
	 * Allowance counts for unsubscribed users: the value from the count file, the value kept in
	 * preferences under nameKey, and the smaller of the two.
	 */
	public int pref_fileCount, stored_fileCount, fileCount_left;
	/**
	 * True when preferences hold subscribedKey equal to subscribed. It picks the filter string,
	 * skips the count tracking and selects the status updater after a run.
	 */
	public Boolean isSubscribed = false;
	public TextView fileCountTXT;

    /**
     * Bare file names, without a directory, of the audio files in the current folder.
     * onActivityResult fills it, and it is refilled from the output folder when all files are
     * done.
     */
    public List<String> audiFiles;
    /**
     * Shown after a folder is picked and hidden again once the folder name is confirmed.
     */
    public LinearLayout spinnerLayout;
    public Spinner spinner;
    public String key_out_format;
    /**
     * Output choices for the spinner, in display order. The selected position indexes straight
     * into this array, so the adapter and the listener must share it. Some entries, such as mka,
     * mp4 and wma, are not AudioFormat input extensions.
     */
    public String[] formatsArray= {
            "mp3", "3gp", "aac",
            "flac", "ogg", "m4a",
            "mka", "mp4", "xmf",
            "wav", "wma"
    };

    /**
     * Runs cmd through a new loader, with workFolder as its working directory, while holding a
     * partial wake lock, and then posts a status updater to the UI thread. It runs on the worker
     * thread that startTranscoding starts and blocks until the native run returns. Any Throwable
     * from the run is logged, and the status step still follows.
     */
    public static void runTranscoding(MainActivity currentActivity){
		Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");
		nj.k(currentActivity.vkLogPath);

		PowerManager pm = (PowerManager) currentActivity.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU on while the screen is off. The finally block releases
		// it after both success and failure.
		PowerManager.WakeLock wl = AppHelpers.acquireWakeLock(pm,PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK", "ffmpeg4android", "Acquire wake lock");

		String[] complexCommand = currentActivity.cmd;
		// A new instance for each run is stored in the field, so progressHandler reaches the
		// instance of the current run.
		currentActivity.vk = new LoadJNI();
		try {
			currentActivity.vk.c(complexCommand, currentActivity.workFolder, currentActivity.getApplicationContext());
			Log.i("ffmpeg4android", "vk.run finished.");
			nj.f(currentActivity.vkLogPath, currentActivity.defaultOutputFolder);
		} catch (Throwable e) {
			Log.e("ffmpeg4android", "vk run exeption.", e);
		}
		finally{
			// isHeld guards the release, because releasing a lock that is not held throws.
			if (wl.isHeld()) {
				wl.release();
				Log.i("ffmpeg4android", "Wake lock released");
			}
			else{
				Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
			}
		}
		
		// Read from the log after the lock is released, then handed to the updater.
		String stat = nj.z(currentActivity.vkLogPath);
		
		// Unsubscribed users get TranscodeStatusUpdater and subscribed users get
		// MainStatusUpdater. Either one runs through runOnUiThread.
		currentActivity.runOnUiThread(!currentActivity.isSubscribed?new TranscodeStatusUpdater(currentActivity, stat):new MainStatusUpdater(currentActivity, stat));
	}

	/**
	 * Deletes children depth first and stops at the first failure, returning false and leaving the
	 * rest in place. A plain file or an empty folder is deleted directly.
	 */
	public static boolean deleteRecursive(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

	/**
	 * Deletes every entry in the app's data directory, which is the parent of the cache dir,
	 * except lib. The results of deleteRecursive are ignored, so a partial delete goes unreported.
	 */
	public void clearAppCache() {
        File cach = getCacheDir();
        File appDir = new File(cach.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteRecursive(new File(appDir, s));
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                }
            }
        }
    }

    /**
     * Removes the vk.log file at the path AppHelpers builds under AVT/Audios/Folderfiles. A
     * missing file is skipped. It is called when the progress thread sees the end and when all
     * files are done.
     */
    public void deleteWorkLog()
	{
		String tmpLogAvtMainFolderPath = AppHelpers.buildExternalPath(new StringBuilder(), "/AVT/Audios/Folderfiles/vk.log");
		File tmpLogAvtFolder = new File(tmpLogAvtMainFolderPath);
		if(tmpLogAvtFolder.exists()){
			tmpLogAvtFolder.delete();
		}
	}
	
	/**
	 * Defers to the default, which finishes the activity. The folder-name dialog's Cancel button
	 * calls it.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/**
	 * Takes the text after the last dot, upper-cases it and checks it against the AudioFormat
	 * constant names. A name with no dot, or whose only dot comes first as in .mp3, has no
	 * extension and fails. Example: song.Mp3 gives MP3 and passes, while song. gives an empty text
	 * that valueOf rejects.
	 */
	public final boolean isAudioFile(String path)
	{
		String fileExtension = null;
		int i = path.lastIndexOf('.');
		if (i > 0) 
		{
			fileExtension = path.substring(i+1);
		}
		if( fileExtension == null ) 
		{
			return false;
		}
		
		try
		{
			AudioFormat.valueOf(fileExtension.toUpperCase());
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
		return true;
	}
	
	@SuppressLint("NewApi")
	public void processFileAt( int i)
	{
	    // The internal label comes first. It is replaced by the SD card label only when
	    // storagePath contains extSdPaths and the box is checked.
	    displayFolder  =  AppHelpers.appendTwo(AppHelpers.startBuilder("[Internal Storage]/AVT/Audios/Folderfiles/"), folderName, "/");
	    
	    if( storagePath.contains(extSdPaths) && sdcardCheckBox.isChecked())
		{
		    displayFolder  =  AppHelpers.appendTwo(AppHelpers.startBuilder("[SDcard]/Android/data/com.tornetia.compressmp3/files/"), folderName, "/");
	    }
	    final Button browse1 = (Button) findViewById(R.id.browse);
	    
	    compressedCount = i;
	    totalCount = audiFiles.size();
        // True for indexes 0 to size-1. With an empty list, even index 0 goes to the completion
        // branch.
        if ( compressedCount <= totalCount - 1 )
		{
            String audioFileName = audiFiles.get( compressedCount );
            File result = new File (AppHelpers.appendThree(new StringBuilder(), folderPath, "/", audioFileName));
            String rawAudioPath = result.getPath().toString();
            String dirPath = getApplicationContext().getFilesDir() + "/";
            
			// Querying Metadata
			commandArray.clear();     		
    		// The probe is ffmpeg -i with no output file. Only what it leaves in the log at
    		// probeLogPath is used.
    		commandArray.add("ffmpeg");
    		commandArray.add("-i");
    		commandArray.add(rawAudioPath);
    		
    		String[] probeArgs = new String[commandArray.size()];
    		for(int i1=0; i1<commandArray.size(); i1++)
    		probeArgs[i1] = commandArray.get(i1);
    		
    		cmd = probeArgs;
            
            // dirPath is built the same way as workFolder in onCreate.
            String probeLogPath = dirPath + "vk.log";
            Log.i("ffmpeg4android", "vk1 log (native log) path: " + probeLogPath);
            nj.k(probeLogPath);

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = AppHelpers.acquireWakeLock(pm, PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK", "ffmpeg4android", "Acquire wake lock");
            String[] complexCommand = cmd;
            
            // A failed probe is only logged, and processing goes on with whatever the log then
            // yields.
            probeLoader = new LoadJNI();
            try 
			{
  				probeLoader.c(complexCommand, dirPath, getApplicationContext());
			} 
			catch (Throwable e) 
			{
                Log.e("ffmpeg4android", "vk1 run exeption.", e );				
			}
			finally
			{
				if (wl.isHeld()) 
				{
					wl.release();
					Log.i("ffmpeg4android", "Wake lock released");
				}
				else
				{
					Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
				}
			}
    				
			// Duration from the native log, digits of HH:MM:SS.xx
			String cmdVideoDuration = nj.x(probeLogPath);
			String audDuration = null;
			if (cmdVideoDuration != null && cmdVideoDuration.contains(":")){
				// With 00:03:25.04 the separators go, leaving 00032504. At least eight characters
				// must remain for the charAt calls below.
				String cmdVideoDuration1 = cmdVideoDuration.replace(":", "").replace(".", "");
				char a = cmdVideoDuration1.charAt(0);
				char b = cmdVideoDuration1.charAt(1);
				char c = cmdVideoDuration1.charAt(2);
				char d = cmdVideoDuration1.charAt(3);
				char e = cmdVideoDuration1.charAt(4);
				char f = cmdVideoDuration1.charAt(5);
				char g = cmdVideoDuration1.charAt(6);
				char h = cmdVideoDuration1.charAt(7);

				StringBuilder builder1 = new StringBuilder(); // HH
				StringBuilder builder2 = new StringBuilder(); // MM
				StringBuilder builder3 = new StringBuilder(); // SS

				StringBuilder millibuilder = AppHelpers.appendCharsToTwo(builder1, a, b, builder2, c);
				AppHelpers.appendCharPair(builder2, d, builder3, e, f);
				String hourText = AppHelpers.appendCharsAndGet(millibuilder, g, h, builder1);
				String minuteText = builder2.toString();
				String secondText = builder3.toString();
				String fractionText = millibuilder.toString();
				long hour = Long.parseLong(hourText);
				long minute = Long.parseLong(minuteText);
				long second = Long.parseLong(secondText);
				// Converts the sum to milliseconds. For hour 0, minute 3, second 25 and fraction 4
				// it gives (0*3600 + 3*60 + 25)*1000 + 4 = 205004.
				audDuration = String.valueOf(((hour * 60 * 60) + (minute * 60) + second)*1000 + Long.parseLong(fractionText));
			}
			else{
				// Used when the log gives no duration containing ':', or 0 without one.
				audDuration = Objects.toString(AppHelpers.extractMetadata(rawAudioPath, MediaMetadataRetriever.METADATA_KEY_DURATION), "0");
			}
            nj.k(probeLogPath);

			// Size of the input in bytes. Together with the whole-second duration it gives the
			// average rate in bits per second.
			long target_Size = new File(rawAudioPath).length();
			// Whole seconds, truncated: 205040 ms gives 205. A file under one second counts as one.
			long duration = Math.max(1, Long.parseLong(audDuration)/1000);

            // Example: 4100000 bytes over 205 s gives 4100000*8/205 = 160000 bit/s, which falls in
            // the top tier. The comparisons below need this value to fit in an int.
            String file_bitrate = Long.toString(target_Size*8/duration);
            
            // Tiers by measured rate. 128000 and up: 64k. 64000 to 127999: 48k at 22050 Hz. 48000
            // to 63999: 24k at 16000 Hz. 24000 to 47999: 16k at 22050 Hz. Below that: the measured
            // rate at 16000 Hz. This first branch goes back to the starting 44100 Hz.
            if(Integer.parseInt(file_bitrate) >= Integer.parseInt(bitrate128))
            {
            	// if input bitrate is more than 128kb/s , down it to 64kb/s
            	bitRate = "64k";
            	sampleRate = "44100";
            }
            else if( Integer.parseInt(file_bitrate) >= Integer.parseInt(bitrate64) &&  Integer.parseInt(file_bitrate) < Integer.parseInt(bitrate128)  )
            {
            	// if input bitrate is between [64kb/s - 128kb/s] , make it 48kb/s
            	bitRate = "48k";
            	
            	sampleRate = "22050";
            }
            else if( Integer.parseInt(file_bitrate) >= Integer.parseInt(bitrate48) &&  Integer.parseInt(file_bitrate) < Integer.parseInt(bitrate64) )
            {
            	// if input bitrate is between [48kb/s - 64kb/s] , make it 24kb/s
            	bitRate = "24k";
            	sampleRate = "16000";
            }
            else if( Integer.parseInt(file_bitrate) >= Integer.parseInt(bitrate24) &&  Integer.parseInt(file_bitrate) < Integer.parseInt(bitrate48) )
            {
            	// if input bitrate is between [24kb/s - 48kb/s] , down it to 16kb/s
            	bitRate = "16k";
            	sampleRate = "22050";
            }
            else
            {
            	// The measured rate is passed as a plain number, for example 18000, which ffmpeg
            	// reads as bits per second.
            	bitRate = file_bitrate;
            	sampleRate = "16000";
            }

            // The extension after the last dot is replaced: "song.wav" with format "ogg" becomes
            // "song.ogg", and "song.flac" becomes "song.ogg" too.
            String outputFileName = audioFileName.substring(0, audioFileName.lastIndexOf('.'))  + "." + key_out_format;

            commandArray.clear();     		
    		commandArray.add("ffmpeg");
    		// -y lets ffmpeg overwrite an existing output of the same name without asking.
    		commandArray.add("-y");
    		commandArray.add("-i");
            commandArray.add(this.folderPath+"/"+audioFileName);
            // Only mp3 forces the codec and container (-codec:a libmp3lame, -f mp3). Any other
            // format gets ffmpeg's defaults for the file name's extension.
            if ("mp3".equals(key_out_format)) {
                commandArray.add("-codec:a");
                commandArray.add("libmp3lame");
            }
            commandArray.add("-af");
            commandArray.add(ffmpegFilter);
            commandArray.add("-metadata");
            commandArray.add("title="+outputFileName);
            commandArray.add("-metadata");
            commandArray.add("album=AVTAudioFolderCompressed");
            // -ar sets the chosen sample rate, and -ac 2 forces two channels whatever the input
            // has.
            commandArray.add("-ar");
            commandArray.add(sampleRate);
            commandArray.add("-ac");
            commandArray.add("2");
            commandArray.add("-b:a");
            commandArray.add(bitRate);
            if ("mp3".equals(key_out_format)) {
                commandArray.add("-f");
                commandArray.add("mp3");
            }
            
            commandArray.add(storagePath + folderName + "/"  + outputFileName);
      		String[] transcodeArgs = new String[commandArray.size()];
    		for(int i2=0; i2<commandArray.size(); i2++)
    		transcodeArgs[i2] = commandArray.get(i2);
    		
    		// From here cmd holds the transcode arguments that runTranscoding reads on the worker
    		// thread.
    		cmd = transcodeArgs;	
            
            // Check Free Space
        	long sdCardFreeSpace=  (new File(storagePath + "/" + folderName)).getParentFile().getUsableSpace();
        	String freeSpaceText = nj.o(sdCardFreeSpace);
          	Toast.makeText(this,"Available Space :"+freeSpaceText, Toast.LENGTH_LONG).show();
        		
        	// With the box checked, zero space is taken as an unreachable card. This alert only
        	// brings the main layout back; the method does not return, so the check below still
        	// runs.
        	if(sdcardCheckBox.isChecked() && sdCardFreeSpace <= 0){
            	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
     			dialogBuilder.setTitle("Need Action");
     			dialogBuilder.setMessage("SD Card is unmounted or connected to USB ");
     			dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
     			{
     	            @Override
     	            public void onClick(DialogInterface dialog, int which) 
     	            {
     	            	dialog.cancel();
                 
     	            	final LinearLayout linear_layout_main = (LinearLayout) findViewById(R.id.Mainfolder_linearLayout1);
     	            	linear_layout_main.setVisibility(View.VISIBLE);
     	            }
     			});		
     			dialogBuilder.show();
            }
            // Compares against the total input size of the whole folder, not this one file. On a
            // shortfall the user chooses to go on or cancel; otherwise transcoding starts right
            // away.
            if( sdCardFreeSpace < mfileSize)
        	{
        			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        			dialogBuilder.setTitle("Need Action");
        			dialogBuilder.setMessage("Availabe free space might not be sufficient: "+freeSpaceText+ "\n\nTranscoding may stop in between");
        			
        			dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
        			{
			            @Override
			            public void onClick(DialogInterface dialog, int which) 
			            {
			            	Log.i("ffmpeg4android", "run clicked.");
	                        startTranscoding();
			            }
			     });
        			
        			dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
        			{
			            @Override
			            public void onClick(DialogInterface dialog, int which) 
			            {
			            	dialog.cancel();
			            	final LinearLayout linear_layout_main = (LinearLayout) findViewById(R.id.Mainfolder_linearLayout1);
			            	linear_layout_main.setVisibility(View.VISIBLE);
			            }
			     });
        			dialogBuilder.show();
        	}	
        	else
        	{
	        	Log.i("ffmpeg4android", "run clicked.");
	        	startTranscoding();
        	}
        }
		else
		{
			// After completion set final progressbar window to 0
			pd.setMax(0);
			pd.setProgress(0);
			pd.dismiss();
				
			// runOnUiThread runs the block at once when already on the UI thread and posts it
			// otherwise.
			runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	// From here selectedFolder, folderPath and audiFiles describe the output
	            	// folder instead of the source, so the counts shown are of the written files.
	            	selectedFolder = new File(AppHelpers.appendTwo(new StringBuilder().append(storagePath), folderName, "/"));
			        final File[] files = selectedFolder.listFiles();
			        mfileCount = 0;
			        audiFiles.clear();
			        long totalSize = 0; 
			        
			        for (int i = 0; i < files.length; i++)
			        {
			        	if (isAudioFile(files[i].getName()))
			        	{
			        		audiFiles.add(files[i].getName());
			        		++mfileCount;
			        		totalSize += files[i].length();
			        	}
			        }
			        
			        folderPath = selectedFolder.getPath().toString();
			        long check=totalSize/1024;
			        DecimalFormat precision1 = new DecimalFormat("0.00");
			        // Prints below 1024 bytes as B, then KB up to the 1048567 limit, then MB, then
			        // GB. Example: 5242880 bytes gives 5242880/1024/1024 = 5.00 MB.
			        if (totalSize < 1024)
			        {
		        		totalSizeText=String.valueOf(totalSize).concat(" B"); 
			        }
			        else 
			        {
				        if (totalSize < 1048567)
				        {
				        	double volume = 1024.00;
					        double x = totalSize;
					        double result2=x/volume;
					        totalSizeText = precision1.format(result2).concat(" KB");
				        }
				        else 
				        {
				        	double volume = 1024.00;
					        double x = totalSize;
					        double result1=x/volume;
					        double result2=result1/volume;
					        if (totalSize < 1073741824)
					        {
					        	totalSizeText = precision1.format(result2).concat(" MB");
					        }
					        else 
					        {
					        	double volume1 = 1024.00;
						        double x1 = result2;
						        double result3= x1/volume1;
						        totalSizeText = precision1.format(result3).concat(" GB");
					        }
				        } 
			        }
					
					TextView Result = (TextView) findViewById(R.id.Result);
					Result.setText("Compression Complete\n\nFolder:\n" + displayFolder + "\n\nNo. of Files: " + mfileCount + "\nTotal Size: "+ totalSizeText);
					Result.setVisibility(View.VISIBLE);

                    AppHelpers.appendAndSetText(AppHelpers.startBuilder("Compression Complete\n\nFolder:\n").append(displayFolder).append("\n\nNo. of Files: ").append(mfileCount).append("\nTotal Size: "), totalSizeText, msgDesc);
					myLayout.setVisibility(View.VISIBLE);
					myLayout.setFocusable(true);
					myLayout.startAnimation(fadeAnimation);
					
					sdcardCheckBox.setVisibility(View.GONE);
	            	final LinearLayout linear_layout_main = (LinearLayout) findViewById(R.id.Mainfolder_linearLayout1);
	            	linear_layout_main.setVisibility(View.VISIBLE);
	            	
	            	deleteWorkLog(); 
			        
			        // Update notification
			        Intent intent = new Intent( getApplicationContext() , MainActivity.class);
			        // The request code comes from the millisecond clock cast to int.
			        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);
			    
			        // Only the builder changes here; no notify call follows in this method.
			        notificationBuilder.setContentText(AppHelpers.startBuilder("Compression Complete\n").append(mfileCount).append(" files compressed").toString());
			        notificationBuilder.setContentIntent(pendingIntent);
				}
			});
		}
    }
	
	@SuppressLint("HandlerLeak")
	public Handler progressHandler = new Handler() 
	{
        @Override
        public void handleMessage(Message msg)
        {  
        	Log.i("ffmpeg4android", "Handler got message");
        	
			if (pd != null)
			{
				// Handler is created on the UI thread, so messages are handled there
	            if(msg.what == -1){
		        	Log.i("ffmpeg4android", "Got cancel message, calling fexit");
		        	// Stops only the running ffmpeg; the app's own process goes on.
		        	vk.a(getApplicationContext());
	            }
			}
        }	
    };
	
	/**
	 * Shows the dialog and notification, then starts two threads. One runs runTranscoding on cmd;
	 * the other polls progressReader, built on vkLogPath, every 100 ms.
	 */
	public void startTranscoding()
	{
		// The dialog is set up again on every call because pd is shared across files.
		// setCancelable(false) leaves the Cancel button as the only way to stop a run.
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setTitle("AVT Transcoding...");
		pd.setMessage("Press Cancel button to Stop Compression\n"+"Files Completed : " + compressedCount + "/" +totalCount);
		pd.setMax(100);
		pd.setProgress(0);
		pd.setCancelable(false);
		
		pd.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() 
		{
            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
            	// Cancel is handled by progressHandler
                progressHandler.sendEmptyMessage(-1);
                invokeButton.setVisibility(View.GONE);
            }
		});
	    
		pd.show();
		
		// Notification bar change 
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this, null);

        Intent intent = new Intent( getApplicationContext() , MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);
    
        // Notification
        notificationBuilder.setContentTitle("AVT Folder Audio Compress");
        notificationBuilder.setContentText("Transcoding in progress\n Files Completed : " + compressedCount + "/" +totalCount);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setContentIntent(pendingIntent);
        // The interstitial is shown only if the load callback in onCreate stored one.
        if (adInterstitial != null)
        adInterstitial.show(MainActivity.this);
        invokeButton.setVisibility(View.GONE);
        
        // Runs runTranscoding off the UI thread and then sends message 0 to progressHandler. An
        // exception here is only logged.
        new Thread() 
		{
			@Override
			public void run() 
			{
		        Log.d("ffmpeg4android", "Worker started");

				try
				{
					runTranscoding( MainActivity.this);
		        	progressHandler.sendEmptyMessage(0);
				}
				catch( Exception e )
				{
					Log.e("threadmessage", String.valueOf(e.getMessage()));
				}
			}
		}.start();
        
        // Polls the log every 100 ms. Any non-zero value under 100 updates the dialog and the
        // notification, 0 keeps polling, and only a value of 100 or more ends the loop. It runs on
        // its own, independent of the worker thread.
        new Thread() 
		{
			// Created along with the thread object inside startTranscoding, so it uses the
			// vkLogPath that was current at that moment.
			public ProgressTracker progressReader = new ProgressTracker(vkLogPath);

			@Override
			@SuppressLint("NewApi")
			public void run()
			{
				Log.d("ffmpeg4android", "Progress update started");
				int pDiff = 0;
				
				try 
		        {
					while(true)
					{
						Thread.sleep(100);
						pDiff = progressReader.getProgress();
						
						if( (pDiff != 0) && (pDiff < 100) )
						{
							pd.setProgress(pDiff);
							notificationBuilder.setProgress(100, pDiff, false);
							Log.i("ffmpeg4android", "setting progress notification: " + pDiff);
		                    try {
		                    	// Uses notification id 0, so every call replaces the same entry.
		                    	notificationManager.notify(0, notificationBuilder.build());    
		                	} catch (Exception e) {
								Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
		    				}
						}
						else if (pDiff >= 99)
						{
							Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
							progressReader.reset();
							// setProgress(0, 0, false) removes the bar from the notification
							// before the last notify.
							notificationBuilder.setProgress(0, 0, false);
			                try {
			                	notificationManager.notify(0, notificationBuilder.build());                    
			    			} catch (Exception e) {
			    				Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
			    			}
							deleteWorkLog();
				    		break;		
						}
					}
		        } 
		        catch (Exception e) 
		        {
					Log.e("threadmessage", String.valueOf(e.getMessage()));
		        }
			}
			
		}.start();
        
	}
	
    /**
     * Handles request code 1, the FilePicker1 launch in onClick, which returns the picked folder
     * in the file_path extra. It lists the audio files and their total size, looks for a card
     * root, sets extSdPaths and storagePath, and updates the info text and the buttons.
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	if(resultCode == Activity.RESULT_OK && requestCode == 1) 
    	{
    		// A result without file_path is ignored, though super still receives the call.
    		if(data.hasExtra("file_path"))
    		{
                final LinearLayout spinnerLayout1 = spinnerLayout;
                spinnerLayout1.setVisibility(View.VISIBLE);
    			this.selectedFolder = new File(data.getStringExtra("file_path"));
            	// Only direct children are examined; sub-folders are not searched.
            	final File[] files = this.selectedFolder.listFiles();

		        long totalSize = 0;
		        this.audiFiles.clear();
		        int audioFilesCount = 0;
		        String displayText = "";
		        
		        for (int i = 0; i < files.length; i++)
		        {
		        	if (isAudioFile(files[i].getName()))
		        	{
    		        	this.audiFiles.add(files[i].getName());
		        		++audioFilesCount;
		        		totalSize += files[i].length();
		        	}
		        }
		        // Kept for the free-space check in processFileAt.
		        mfileSize = totalSize;

		        this.folderPath = this.selectedFolder.getPath().toString();
		        File temp = new File(this.folderPath);
		        displayText = temp.getName();
		        long check=totalSize/1024;
		        DecimalFormat precision1 = new DecimalFormat("0.00");
		        // Same size scale as the completion text. Example: 1536 bytes gives 1536/1024 =
		        // 1.50 KB.
		        if (totalSize < 1024)
		        {
	        		totalSizeText=String.valueOf(totalSize).concat(" B"); 
		        }
		        else 
		        {
			        if (totalSize < 1048567)
			        {
			        	double volume = 1024.00;
				        double x = totalSize;
				        double result2=x/volume;
				        totalSizeText = precision1.format(result2).concat(" KB");
			        }
			        else 
			        {
			        	double volume = 1024.00;
				        double x = totalSize;
				        double result1=x/volume;
				        double result2=result1/volume;
				        if (totalSize < 1073741824)
				        {
				        	totalSizeText = precision1.format(result2).concat(" MB");
				        }
				        else 
				        {
				        	double volume1 = 1024.00;
					        double x1 = result2;
					        double result3= x1/volume1;
					        totalSizeText = precision1.format(result3).concat(" GB");
				        }
			        } 
		        }
		      
		        //Getting sd card storage path
				ArrayList<String> arrayList = AppHelpers.newEmptyList();
				
				String[] sdcard = new String[arrayList.size()];
		        String cardText="";
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		        {
		            // From Lollipop on, the first removable app-specific external dir is used, and
		            // split[0], the part before /Android, becomes the card root.
		            for (File file : getExternalFilesDirs(null))
		            {
		                // remove path after root folder
		                if (file != null && Environment.isExternalStorageRemovable(file))
		                {
		                    String[] split = AppHelpers.setVisibilityAndSplitPath(sdcardCheckBox, 0, file, "/Android");
		                    arrayList.add(split[0]);
		                    break;
		                }
		            }
		        }
		        else 
		        {
		            List<String> devMountList = Arrays.asList("sdcard", "sdcard1", "ext_card", "external_sd", "ext_sd", "external", "extSdCard", "externalSdCard");
		            Iterator<String> mountIterator = devMountList.iterator();
		            // only the first mount point is examined
		            if (mountIterator.hasNext()) 
		            {
		                String mountpoint = mountIterator.next();
		                String mountRoot = "/storage/";
		                // checking if external memory exists
		                File mountpointDir = new File("/storage/", mountpoint);
		                File []fileDir = mountpointDir.listFiles();
		                if (mountpointDir.exists() && mountpointDir.isDirectory() && mountpointDir.canWrite() && fileDir.length > 0)
		                {
		                    String mount = AppHelpers.concat(mountpoint, "/Android/data/com.tornetia.compressmp3/files");
		                    File download = new File(mount);
		                    if(!download.exists())
		                    	download.mkdirs();
		                }
		                else
		                {
		                	mountRoot = "/mnt/";
		                	String mount = AppHelpers.listAndConcat("/mnt/", mountpoint, mountpoint, "/Android/data/com.tornetia.compressmp3/files");
		                	File download = new File(mount);
		                	if(!download.exists())
		                	download.mkdirs();
		                }
		                cardText = AppHelpers.appendTwo(AppHelpers.setCheckBoxVisibility(sdcardCheckBox, 0), mountRoot, mountpoint);
		                arrayList.add(cardText);
		            }
			    }
			        
			        if (arrayList.size()==0) {
			            // fall back to the mount table
			            String strSDCardPath = "";
			            try {
			                // Runs a shell pipeline, waits for it, then reads all of its output.
			                // Each output line is split on spaces, and its field at index 2 is
			                // added.
			                Process p = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true).start();
			                p.waitFor();
			                InputStream is = p.getInputStream();
			                byte[] buffer = new byte[1024];
			                int read;
			                while ((read = is.read(buffer)) != -1)
			                {
			                    strSDCardPath = strSDCardPath + new String(buffer, 0, read);
			                }
			                    is.close();
			            }
			            catch(Exception e)
			            {
			                e.printStackTrace(); 
			            }
			            if (!strSDCardPath.trim().isEmpty()){
			                String[] arr = strSDCardPath.split("\n");
			                for(String str:arr)
			                {
			                    String[] arrCol = str.split(" ");
			                    arrayList.add(arrCol[2]);
			                }
			            }
			        }   
			        
					 // From Marshmallow on, an entry passes only if its lower-cased text ends in
					 // four hex digits, a dash and four hex digits. Otherwise a warning is shown,
					 // AppHelpers.animateAndRemove handles the entry, and the index it returns
					 // replaces i.
					 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				for (int i = 0; i < arrayList.size(); i++) {
		            if (!arrayList.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {  // Regex for SDcard        
		            	msgDesc.setText("might not be extSDcard");
		   		        myLayout.setVisibility(View.VISIBLE);
		   		        myLayout.setFocusable(true);

                        i = AppHelpers.animateAndRemove(myLayout, fadeAnimation, i, -1, arrayList, i);
		            }
		        }	
				           }
					 else
					 {
				    	for (int i = 0; i < arrayList.size(); i++) {
				            if (!arrayList.get(i).toLowerCase().contains("ext") && !arrayList.get(i).toLowerCase().contains("sdcard")) { // "ext" or "sdcard" must be in path name
				            	msgDesc.setText("might not be extSDcard");
				   		        myLayout.setVisibility(View.VISIBLE);
				   		        myLayout.setFocusable(true);

                                i = AppHelpers.animateAndRemove(myLayout, fadeAnimation, i, -1, arrayList, i);
				            }
				        }		           	 
					 }
				    	
				String[] mountedPaths = new String[arrayList.size()];
				for (int i = 0; i < arrayList.size(); i++) {       
					mountedPaths[i]=arrayList.get(i);
				}
	        storagePaths = mountedPaths;

	        // Arrays.toString joins entries with comma and space. After the brackets go, one root
	        // stays as it is, two give a, b, and none gives an empty text.
	        extSdPaths = Arrays.toString(this.storagePaths).replace("[", "");
	        extSdPaths = extSdPaths.replace("]", "");
		        // Empty extSdPath 
	        if(extSdPaths.equals("") || extSdPaths.equals(null) || extSdPaths.equals("[]"))
	        {
			        	// Sentinel text that the sdcardCheckBox listener checks for. storagePath is left
			        	// unchanged in this case.
			        	extSdPaths = "NO SD Card Mounted / Available";
			    }
	        else
	        {
			    	// storagePath becomes the card path as soon as a card is found, before the
			    	// checkbox is touched. processFileAt and the sdcardCheckBox listener compare against it
			    	// with contains(extSdPaths).
			    	storagePath = extSdPaths;
		    }
            
		        // Chooses a label from the picked folder's own name. Known names map to fixed
		        // labels, and any other name is shown as it is.
		        if( displayText.equals("mnt") )
		        {
		          this.fileInfo.setText("No audio folder has been selected");
		        }	
                else if( displayText.equals("m_internal_storage") )
		        {
		          this.fileInfo.setText("../USB Drive\nNo. of Audio Files: " + audioFilesCount + "\nTotal size:" + totalSizeText);            	
		        }
		        else if( displayText.equals("sdcard") )
		        {
		          this.fileInfo.setText("../Default Storage\nNo. of Audio Files: " + audioFilesCount + "\nTotal size:" + totalSizeText);            	
		        }	
		        else if( displayText.equals("sdcard0") )
		        {
		          this.fileInfo.setText("../Internal Storage\nNo. of Audio Files: " + audioFilesCount + "\nTotal size:" + totalSizeText);            	
		        }
		        else if( displayText.equals("sdcard1") )
		        {
		          this.fileInfo.setText("../SDcard Storage\nNo. of Audio Files: " + audioFilesCount + "\nTotal size:" + totalSizeText);            	
		        }	
		        else if( displayText.equals("usbotg") )
		        {
		          this.fileInfo.setText("../USB Drive\nNo. of Audio Files: " + audioFilesCount + "\nTotal size:" + totalSizeText);            	
		        }		
		        else if( displayText.contains(extSdPaths) )
		        {
			          this.fileInfo.setText("../SDcard Storage\nNo. of Audio Files: " + audioFilesCount + "\nTotal size:" + totalSizeText);            	
			    }  
			    else
		        {
		          this.fileInfo.setText("../"+displayText+"\nNo. of Audio Files: " + audioFilesCount + "\nTotal size:" + totalSizeText);            	
		        }
		        
		        // With at least one audio file the invoke button and the SD checkbox appear and
		        // browse is hidden; with none, only the invoke button is hidden.
		        if (audioFilesCount > 0) 
		        {      
		        	this.invokeButton = (Button) findViewById(R.id.invokeButton);
			        this.invokeButton.setVisibility(View.VISIBLE);
			        this.browse.setVisibility(View.GONE);
			        this.sdcardCheckBox.setVisibility(View.VISIBLE);
		        }     
		        else 
		        {
		        	// No audio files found 
			        this.invokeButton = (Button) findViewById(R.id.invokeButton);
			        this.invokeButton.setVisibility(View.GONE);
		        }
		    }
    	}
    	// Runs for every result, including those with other codes.
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// Builds the views and listeners, loads subscription and file-count state, starts ad
    	// loading, and sets the output, work and log paths and the filter that processFileAt and
    	// runTranscoding need.
    	super.onCreate(savedInstanceState);

    	pd = new ProgressDialog(MainActivity.this);
    	
    	setContentView(R.layout.activity_main);

        spinnerLayout = (LinearLayout) findViewById(R.id.spinner_layout);
        spinnerLayout.setVisibility(View.GONE);
        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, formatsArray);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // key_out_format stays null until one of these callbacks runs. processFileAt uses
                // it to name the output file and to choose its format.
                key_out_format = formatsArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                key_out_format = "mp3";
            }
        });
        
    	fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.animate);

		myLayout = (LinearLayout) findViewById(R.id.Mainfolder_messages);
		msgDesc = (TextView) findViewById(R.id.Mainfolder_msg_desc);
		ImageButton msgClose = (ImageButton) findViewById(R.id.Mainfolder_msg_close1);
		// Closing the message panel hides it and puts back the welcome text.
		msgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myLayout.setVisibility(View.GONE);
				msgDesc.setText("Hi..!! Welcome");
			}
		});
		
		fileCount_left=0;
		stored_fileCount=0;
		pref_fileCount=0;
	    
	    pref = getSharedPreferences("mypref", MODE_PRIVATE);
		fileCountTXT = (TextView) findViewById(R.id.Subscribedtxt);

		// A stored value of subscribed under subscribedKey marks the user as subscribed and shows
		// the count text.
		if (pref.contains("subscribedKey") && pref.getString("subscribedKey", "s").equals("subscribed"))
		{
			isSubscribed = true;
			fileCountTXT.setVisibility(View.VISIBLE);
			Toast.makeText(this, "subscribed", Toast.LENGTH_LONG).show();
		}

		// Keeps the file-count allowance in two places: the count file under fontPath and the
		// nameKey preference.
		if (!isSubscribed)
		{
			// The file count record lives in a hidden folder on external storage
			fontPath = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/.android/.fonts/");
			// When the !nj.d branch runs, nj.j is called and the file step is skipped, so
			// stored_fileCount stays 0 on that run.
			if(!nj.d(fontPath)) // dir not present
			{
				nj.j(fontPath);
			}
			else // use writter and reader to maintain record of installation
			{
				File file = new File(AppHelpers.buildExternalDirPath(new StringBuilder(), "/.android/.fonts/wolf.txt"));
				
				try
				{
	 			// A new file gets threshold_fileCount (25) as its value; an existing file is read
	 			// from its first line.
	 			if (!file.exists())
	 			{
					file.createNewFile();
					FileWriter fw = new FileWriter(file.getAbsoluteFile());
					BufferedWriter bw = new BufferedWriter(fw);
					stored_fileCount = threshold_fileCount; 
					bw.write(String.valueOf(stored_fileCount));
					bw.close();
				} 
				else
				{
					FileReader fr = null;
					try 
					{
						fr = new FileReader(file.getAbsoluteFile());
						BufferedReader br = new BufferedReader(fr);
						String text = br.readLine();
						// A missing or non-numeric first line leaves stored_fileCount at 0,
						// because parseInt of null also throws NumberFormatException.
						stored_fileCount = Integer.parseInt(text);
						br.close();
					} 
					catch (FileNotFoundException e) 
					{
						e.printStackTrace();
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
				}
				
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			
			if(pref.contains("nameKey")) // pref.contains() to define if the app has been run for the first time
			{
				pref_fileCount = pref.getInt("nameKey", 0); // would give 0 as default value
			}
			else 
			{
				SharedPreferences.Editor sb = pref.edit();
				// On the first run the file's count is copied into preferences; later runs read it
				// back from there.
				pref_fileCount = stored_fileCount;
				sb.putInt("nameKey", pref_fileCount);
				sb.commit(); // commit changes
			}

			// Use the smaller of the recorded and stored counts
			if(stored_fileCount <= pref_fileCount)
				fileCount_left = stored_fileCount;
			else
				fileCount_left = pref_fileCount;

			fileCountTXT.setVisibility(View.GONE);	
			
		    fileCountTXT.setText(getString(R.string.total_filecount)+getString(R.string.left_str)+"="+ fileCount_left); 
		}

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		AdRequest.Builder interstitialRequestBuilder = new AdRequest.Builder();
		// The load callback stores the ad in adInterstitial, or clears it on failure. Inside the
		// callback, this is the listener itself, whose outer field leads back to the activity.
		// adRequest is assigned inside this call and again just below.
		InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest = interstitialRequestBuilder.build(), new AdLoadListener() {
			// ad failed to load
			@Override
			public void onAdFailedToLoad(LoadAdError appErrCode) {
				adInterstitial = null;
			}

			@Override
			public void onAdLoaded(InterstitialAd interstitial) {
				adInterstitial = interstitial;
				interstitial.setFullScreenContentCallback(new MainAdCallback(this));
			}
		});

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequest = adRequestBuilder.build();

        sdcardCheckBox = (CheckBox) findViewById(R.id.Mainfolder_checkBox_sdcard);
        sdcardCheckBox.setVisibility(View.GONE);
        
        // Folder Creation
        Long tsLong = System.currentTimeMillis()/1000;
        // Default output folder name: NewFolder_ followed by seconds since the epoch.
        folderName = AppHelpers.concat("NewFolder_",tsLong.toString());
    	
    	this.audiFiles = new ArrayList<>();
    	
    	msgDesc.setText(".flac file format may take some time during Compression Process");
        myLayout.setVisibility(View.VISIBLE);
        myLayout.setFocusable(true);
	    myLayout.startAnimation(fadeAnimation);
    	fileInfo = (TextView) findViewById(R.id.file_path);
    	browse = (Button) findViewById(R.id.browse);
    	browse.setOnClickListener(this);
    	
    	final ImageButton frontClose = (ImageButton) findViewById(R.id.Mainfolder_front_close);
    	final ImageButton sdcardClose = (ImageButton) findViewById(R.id.Mainfolder_sdcard_close);
    	
    	// The help panels opened from the menu close by hiding themselves and showing the main
    	// layout again.
    	frontClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final LinearLayout linear_layout_main = (LinearLayout) findViewById(R.id.Mainfolder_linearLayout1);
            	linear_layout_main.setVisibility(View.VISIBLE);
            	
            	final LinearLayout linear_layout_main_front = (LinearLayout) findViewById(R.id.Mainfolder_front);
            	linear_layout_main_front.setVisibility(View.GONE);
			}
		});
    	
    	sdcardClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final LinearLayout linear_layout_sd_card_help = (LinearLayout) findViewById(R.id.Mainfolder_sd_card_help);
				linear_layout_sd_card_help.setVisibility(View.GONE);
            	
            	final LinearLayout linear_layout_main = (LinearLayout) findViewById(R.id.Mainfolder_linearLayout1);
            	linear_layout_main.setVisibility(View.VISIBLE);
			}
		});
    	
    	// Sets the default file path
    	storagePath = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Audios/Folderfiles/");
    	// defaultOutputFolder keeps the internal default even when storagePath later points at the SD
    	// card.
    	defaultOutputFolder = storagePath;
    	
    	Log.i("ffmpeg4android", getString(R.string.app_name) + " version: " + nj.D(getApplicationContext()));

    	final Button invokeButtonListener = (Button) findViewById(R.id.invokeButton);
    	
    	// Asks for the output folder name, prefilled with folderName. The main layout is hidden
    	// while the dialog is open and comes back on an empty name.
    	invokeButtonListener.setOnClickListener(new View.OnClickListener() {
    		
		@Override
		public void onClick(View v) 
		{
           	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
   			dialogBuilder.setTitle("New Folder Name");
   			dialogBuilder.setMessage("Enter folder name");
    		        
			final EditText input = new EditText(MainActivity.this);
   			input.setInputType(InputType.TYPE_CLASS_TEXT);
			input.setText(folderName);
			
			dialogBuilder.setView(input);
			dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
			{
                @Override
                public void onClick(DialogInterface dialog, int which) 
                {
                	String m_Text = input.getText().toString();
                	
                	if(m_Text.equals("") || m_Text.equals(null))
                	{
                	final TextView editTextMsg1 = (TextView) findViewById(R.id.Mainfolder_Edit_text_msg);
                	editTextMsg1.setVisibility(View.VISIBLE);
                	
                	final LinearLayout linear_layout_main1 = (LinearLayout) findViewById(R.id.Mainfolder_linearLayout1);
                	linear_layout_main1.setVisibility(View.VISIBLE);
                	
                	dialog.cancel();
                	}
                	else
                	{
                	// Use internal storage unless the SD card box is checked
                	if(!sdcardCheckBox.isChecked()) {
                		storagePath=AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Audios/Folderfiles/");
                		}

                    folderName = m_Text;
    	            File folder;
    	            folder = new File(storagePath + "/" + folderName);
                    // An existing folder gets an underscore and the current seconds appended to
                    // its name. mkdirs also creates any missing parent folders.
                    if(folder.exists())
                    {
                    	String timestamp = AppHelpers.currentTimeDivided(1000L);
                    	folderName = AppHelpers.appendThree(new StringBuilder(), folderName, "_", timestamp);
                    	folder = new File(AppHelpers.appendTwo(new StringBuilder(), storagePath, folderName));
                    }               
                    folder.mkdirs();
                    
                    dialog.dismiss();
                    spinnerLayout.setVisibility(View.GONE);
                    
                    // Starts the run with the first file of audiFiles.
                    processFileAt(0);
                	}
                }
         });
         
			dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
			{
                @Override
                public void onClick(DialogInterface dialog, int which) 
                {
                    dialog.cancel();
                    // Cancel leaves the screen through the default back handling.
                    onBackPressed();
                }
			});
			        
			dialogBuilder.show();
			final LinearLayout linear_layout_foldername = (LinearLayout) findViewById(R.id.Mainfolder_linearLayout1);
        	linear_layout_foldername.setVisibility(View.GONE);			
		}
		});
        
        // Handles three cases. With the no-card sentinel, the box is unchecked and the internal
        // path is restored. When checked, sdCardPath is found and a confirm dialog decides whether
        // storagePath moves to the card. When unchecked, storagePath returns to the internal
        // default.
        sdcardCheckBox.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(extSdPaths.contains("NO SD Card Mounted / Available"))
				{
					storagePath=AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Audios/Folderfiles/");

					msgDesc.setText(AppHelpers.startBuilder("NO SD Card Mounted / Available\n\nStorage Path:\n[internal_storage]/AVT/Audios/Folderfiles/").append(folderName).append("/").toString());

        			myLayout.setVisibility(View.VISIBLE);
        			myLayout.setFocusable(true);
        			myLayout.startAnimation(fadeAnimation);
        			
        			sdcardCheckBox.setChecked(false);
				}
				else if(sdcardCheckBox.isChecked())
				{
					// sdCardPath is refreshed only when storagePath already contains the card list
					// text, as it does after onActivityResult found a card; otherwise the earlier
					// sdCardPath is kept.
					if(storagePath.contains(extSdPaths))
					{
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
						{
			        		// Below Lollipop the path is built under the card root
			        		String download = AppHelpers.appendTwo(new StringBuilder(), extSdPaths, "/Android/data/com.tornetia.compressmp3/files");
			        		File fl = new File(download);
			                if(!fl.exists())
			                	fl.mkdirs();
			                
			            	sdCardPath = download;
			            	sdcardCheckBox.setVisibility(View.VISIBLE);          
			            }
			            else
			            {
			            // Via external SDCard storage
			        		File[] files2 = getExternalFilesDirs(null);
					        // If sdcard available
					        if (files2 != null && files2.length >= 2)
					        {
					            File file2 = files2[1]; // file[0] is internal storage of application
			            		sdCardPath = file2.getAbsolutePath();
			            		sdcardCheckBox.setVisibility(View.VISIBLE);
			            		}
			            }
					}
					
		        	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainActivity.this);
        			dialogBuilder.setTitle("Important Message");
        			dialogBuilder.setMessage("Please be sure to have sufficient free space in sdcard.\n\nYour files will be stored in \n\n\"[SDcard]/Android/data/com.tornetia.compressmp3/files/" + folderName + "/\" \n\nDo not un-install this app before copying compressed file/files.\nFor more information check \"Menu\" on Right-top. ");
        			
        			dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
        			{
			            @Override
			            public void onClick(DialogInterface dialog, int which) 
			            {		             		         		
			        		// Confirming moves storagePath to the card folder for the next
			        		// folder-name step.
			        		storagePath = AppHelpers.appendTwo(new StringBuilder(), sdCardPath, "/");
			        		
			        		msgDesc.setText(AppHelpers.startBuilder("Storage Path:\n\n[SDCard]/Android/data/com.tornetia.compressmp3/files/").append(folderName).append("/").toString());
		        			myLayout.setVisibility(View.VISIBLE);
		        			myLayout.setFocusable(true);
		        			myLayout.startAnimation(fadeAnimation);
			            }
			     });
        			
        			dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
        			{
			            @Override
			            public void onClick(DialogInterface dialog, int which) 
			            {
			            	storagePath = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Audios/Folderfiles/"); 
			        		msgDesc.setText(AppHelpers.startBuilder("Storage Path:\n[internal_storage]/AVT/Audios/Folderfiles/").append(folderName).append("/").toString());

			        		myLayout.setVisibility(View.VISIBLE);
		        			myLayout.setFocusable(true);
                			myLayout.startAnimation(fadeAnimation);
		        			
		        			sdcardCheckBox.setChecked(false);
		        			dialog.cancel();
			            }
			     });
        			dialogBuilder.show();
				}
				else
				{
					storagePath = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Audios/Folderfiles/");
					
        			msgDesc.setText(AppHelpers.startBuilder("Storage Path:\n[internal_storage]/AVT/Audios/Folderfiles/").append(folderName).append("/").toString());
        			myLayout.setVisibility(View.VISIBLE);
        			myLayout.setFocusable(true);
        			myLayout.startAnimation(fadeAnimation);
				}
			}
		});
    	
        // Same internal files directory that processFileAt uses for its probe.
        workFolder = getApplicationContext().getFilesDir() + "/";
        Log.i("ffmpeg4android", AppHelpers.startBuilder("workFolder (license and logs location) path: ").append(workFolder).toString());

        vkLogPath = AppHelpers.appendTwo(new StringBuilder(), workFolder, "vk.log");
        Log.i("ffmpeg4android", "vk log (native log) path: " + vkLogPath);
    	
        if (!nj.d(defaultOutputFolder))
        	nj.j(defaultOutputFolder);
        
        // Subscription state picks which of two fixed strings nj.b receives. The replacements
        // below then turn the words comma and space into characters, so the filter fits in a
        // single -af value.
        ffmpegFilter = nj.b(this, !isSubscribed
                ? "66100506110110911710811111897109109111994858485850495849484648585349454748101999711211549504547495045101999711211548554547485545101999711211548485745474857455849101999711211549584810199971121154861100110971121091119997109109111991111011141011161156111511611711112197108951081011101109710499611169710911411110297"
                : "506110110911710811111897109109111994858485850495849484648585349454748101999711211549504547495045101999711211548554547485545101999711211548485745474857455849101999711211549584810199971121154861100110971121091119997109109111991111011141011161156111511611711112197108951081011101109710499611169710911411110297");
        
        ffmpegFilter = ffmpegFilter.replace("comma", ",");
        ffmpegFilter = ffmpegFilter.replace("space", " ");
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_folder, menu);
		return true;
	}
	
	/**
	 * Two menu items each open a help panel in place of the main layout; any other item goes to
	 * the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();

		LinearLayout handle_main_linearLayout = (LinearLayout) findViewById(R.id.Mainfolder_linearLayout1);
		LinearLayout linear_layout_inner = null;

		switch (id) {
			case R.id.mainfolder_action_sdcard: {
				linear_layout_inner = (LinearLayout) findViewById(R.id.Mainfolder_sd_card_help);
				break;
			}

			case R.id.mainfolder_action_help: {
				linear_layout_inner = (LinearLayout) findViewById(R.id.Mainfolder_front);
				break;
			}
		}
		if(linear_layout_inner == null){
			return super.onOptionsItemSelected(item);
		}
		else{
			linear_layout_inner.setVisibility(View.VISIBLE);
        	linear_layout_inner.setFocusable(true);
			handle_main_linearLayout.setVisibility(View.GONE);
			return true;
		}
	}

	@Override
	public void onClick(View v) 
	{
		// Hides the previous result, and for browse opens FilePicker1 with request code 1, which
		// onActivityResult answers.
		final TextView res = (TextView) findViewById(R.id.Result);
		res.setVisibility(View.GONE);
		
		if (v.getId() == R.id.browse)
		{	
			Intent intent1 = new Intent(this, FilePicker1.class);
	        startActivityForResult(intent1, 1);    	   
		}
	}

	public SharedPreferences pref;

    public AdRequest adRequest;

    /**
     * Null until an ad loads, and set back to null after a load failure.
     */
    public InterstitialAd adInterstitial;

    /* The interstitial load callback; its outer is this screen */
    public abstract class AdLoadListener extends InterstitialAdLoadCallback {
        /**
         * Gives the anonymous load callback in onCreate a path back to this activity.
         */
        public final MainActivity outer = MainActivity.this;
    }

    /**
     * isAudioFile matches upper-cased extensions against these constant names; the constructor
     * ignores its argument.
     */
    public enum AudioFormat {
        _3GP("3gp"),
        M4A("m4a"),
        AAC("aac"),
        TS("ts"),
        FLAC("flac"),
        MP3("mp3"),
        MID("mid"),
        XMF("xmf"),
        MXMF("mxmf"),
        RTTTL("rtttl"),
        RTX("rtx"),
        OTA("ota"),
        IMY("imy"),
        OGG("ogg"),
        MKV("mkv"),
        WAV("wav");

        AudioFormat(String extension) {}
    }
}
