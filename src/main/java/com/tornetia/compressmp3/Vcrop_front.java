/*
 * Picks a video for the crop screen and hands it on with its length. The chooser button opens
 * FilePicker_video with request code 1, and the result handler runs native ffmpeg on the chosen
 * file, derives its length in milliseconds, and starts VCrop_video with the path and length under
 * the "Newfilepath_crop" keys. The native run, wake lock handling, log read and duration parsing
 * happen in sequence on the main thread inside onActivityResult, so the next screen opens only
 * after ffmpeg returns. The length comes from the parsed native log when it holds a colon,
 * otherwise from the file's metadata.
 */
package com.tornetia.compressmp3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.View;

import com.netcompss.loader.LoadJNI;

import app.helpers.AppHelpers;
import d.d.b.a.g.h.nj;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class Vcrop_front extends Activity 
{
	private static final String 	TAG = "ffmpeg4android";			
	public File inputFile;
	public String inputPath=null; 	
	public LoadJNI ffmpegLoader;
	public String[] ffmpegArgs;
	/**
	 * Reused across results and cleared first, so each run gets exactly ffmpeg, -i and the path.
	 */
	public ArrayList<String> ffmpegArgList = new ArrayList<String>();

		
		public void onCreate(Bundle icicle) 
		{
			super.onCreate(icicle);	
			setContentView(R.layout.vcrop_front);
			findViewById(R.id.crop_selectfile).setOnClickListener(new View.OnClickListener() 		
				{
					public void onClick(View v) 
					{
						Intent intent = new Intent(Vcrop_front.this, FilePicker_video.class);
						startActivityForResult(intent,1);
					}		
				});			
		}
		
			public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
			{ 				
				File vkLogPath    = null;
				File workFolder = null;
				
				// Both checks must pass; a cancelled pick or any request code other than 1 leaves
				// the screen as it is, and without a "file_path" extra nothing runs either.
				if  (resultCode == RESULT_OK && requestCode == 1) 
			 	{
		 			if (data.hasExtra("file_path")) 
					{
						this.inputFile = new File( data.getStringExtra("file_path") );
						this.inputPath = inputFile.getPath();
						workFolder = getApplicationContext().getFilesDir();
						ffmpegArgList.clear();
						ffmpegArgList.add("ffmpeg");
						ffmpegArgList.add("-i"); 
						ffmpegArgList.add(inputPath);
			 			//Convert to String Array
			 			ffmpegArgs = new String[ffmpegArgList.size()];
				        for (int i = 0; i < ffmpegArgList.size(); i++)  ffmpegArgs[i] = ffmpegArgList.get(i);	
				        
						// Finding the logs path					
						vkLogPath = new File(workFolder + "/" + "vk.log"); 
						Log.i(TAG, "vk log (native log) path: " + vkLogPath);
						// The log path goes to nj.k before the run and again at the end; nj.x
						// reads the same path after the run.
						nj.k(vkLogPath.toString());
						
						// Acquire wake lock
						PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
						// Held across the native call so the CPU doesn't sleep mid-run with the
						// screen off.
						WakeLock wl = AppHelpers.acquireWakeLock(pm, PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK", TAG, "Acquire wake lock");
								
						// running ffmpeg
						ffmpegLoader = new LoadJNI();
						try 
						{
							// Blocks until the native run ends; the work folder is given with a
							// trailing slash.
							ffmpegLoader.c(ffmpegArgs, workFolder.getAbsolutePath() + "/",getApplicationContext()); 							
							Log.i(TAG,"vk1.run finished." );
							
						} 
						catch (Throwable e) 
						{
							// Failures are logged and swallowed; parsing and the jump to
							// VCrop_video still follow.
							Log.e(TAG,"vk1 run exeption.",e);							
						}
						finally 
						{
							// isHeld guards release, which would throw for a lock that is no
							// longer held.
							if (wl.isHeld()) 
							{
								wl.release();
								Log.i(TAG, "Wake lock released");
							} 
							else 
							{
								Log.i(TAG, "Wake lock is already released, doing nothing");
							}
						}						
												
					 String logString = "";
					 String mlengths="";
					 String mtime;

					 logString = nj.x(vkLogPath.toString());
					 // Null or colon-less log text skips the parser and uses the metadata
					 // fallback.
					 if (logString != null && logString.contains(":")) {
						 // the duration in the log reads hh:mm:ss.xx
						 mtime=logString.replace(":", "").replace(".", "");
						 StringBuilder hours=new StringBuilder();
						 StringBuilder minutes=new StringBuilder();
						 StringBuilder seconds=new StringBuilder();
						 // mtime needs at least eight characters once ':' and '.' are removed, and
						 // the pieces must be digits; otherwise an exception leaves this method,
						 // since this code is past the try.
						 StringBuilder hundredths=AppHelpers.appendCharsToTwo(hours,mtime.charAt(0),mtime.charAt(1),minutes,mtime.charAt(2));
						 AppHelpers.appendCharPair(minutes,mtime.charAt(3),seconds,mtime.charAt(4),mtime.charAt(5));
						 String hoursText=AppHelpers.appendCharsAndGet(hundredths,mtime.charAt(6),mtime.charAt(7),hours);

						 // Example: 2 h, 0 min, 10 s and 50 hundredths give 500 + (7200 + 10) *
						 // 1000 = 7210500 ms.
						 mlengths=String.valueOf(Long.parseLong(hundredths.toString())*10L+(Long.parseLong(hoursText)*3600L+Long.parseLong(minutes.toString())*60L+Long.parseLong(seconds.toString()))*1000L);

					 }else{
						 // The metadata duration is already milliseconds as text, matching the
						 // parsed branch.
						 mlengths = AppHelpers.extractMetadata(inputPath, MediaMetadataRetriever.METADATA_KEY_DURATION);
					 }
					 nj.k(vkLogPath.toString());

					 Intent intent = new Intent();
					  intent.setClass(Vcrop_front.this, VCrop_video.class);
					  intent.putExtra("Newfilepath_crop", inputPath);
					  // The duration travels as a String.
					  intent.putExtra("Newfilepath_crop_dur", mlengths);
				    startActivity(intent);
					} 
			 	}
  		}
		
		@Override
		public void onBackPressed() 
		{
			finish();
		}

			

}
