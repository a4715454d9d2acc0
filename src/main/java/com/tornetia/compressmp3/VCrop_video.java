/*
 * Lets the user mark a start and an end point in one video by playing it, then cuts that span into
 * a new mp4 with ffmpeg, saved to internal storage or a removable card. onCreate reads the
 * subscription state and file counters, loads the ads, prepares playback, looks for card paths and
 * wires the click handlers. While playback runs, progressUpdater polls every 100 ms and copies the
 * position into startPos or endPos, depending on which radio button is checked. rewind then turns
 * the selection into the startTime, endTime and progressTime strings, and forward resets it to the
 * whole clip. The cut dialog builds ffmpegArgs from those strings, startCutting starts a worker
 * thread for runTranscoding and a thread that reads progress from the log, and ffmpegHandler
 * closes the dialog on completion or cancel.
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
import android.widget.VideoView;

import app.compressor.handlers.CropAdCallback;
import app.compressor.handlers.VCropSdCardAlertListener;
import app.compressor.handlers.CropRunListener;
import app.compressor.handlers.CropStatusTask;
import app.compressor.handlers.VCropDialogCancelListener;
import app.helpers.AppHelpers;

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

/********************************
 * Trimming Starts here
 * 
 *******************************/
@SuppressLint("NewApi")
public class VCrop_video extends Activity {
	
	//admob object
	public InterstitialAd mInterstitialAd;
	/**
	 * Built once in onCreate and passed to InterstitialAd.load; the banner gets a request of its
	 * own.
	 */
	public AdRequest adRequest;
	/* The interstitial load callback; its cropActivity is this screen */
	public abstract class CropAdListener extends InterstitialAdLoadCallback {
		/**
		 * Set when the listener is created. Inside onAdLoaded, `this` is the listener rather than
		 * the activity, so CropAdCallback receives the listener and can reach the screen only
		 * through this field.
		 */
		public final VCrop_video cropActivity = VCrop_video.this;
	}
	
	//buttons
	public RadioButton startRadio,endRadio;
	
	//sd card
	public String[] storagePaths;
	/**
	 * sdCardPath holds the detected card paths joined with ", ", or the text "NO SD Card Mounted /
	 * Available", which the checkbox handler looks for. sdCardFolder is the card folder used as
	 * outputPath once the card is chosen.
	 */
	public String sdCardFolder="",sdCardPath="";
	public CheckBox sdCardCheckBox;
	
	//Messages
	public LinearLayout messageLayout;
	/**
	 * Played each time messageLayout is shown, so every notice slides in the same way.
	 */
	public Animation messageAnimation;
	public TextView messageText,cutMsgText,startTimeText,endTimeText,cropSizeText;
	
	//file related
	public int fileCount,prefCounter,fileCounter;
	/**
	 * Duration text from the intent. It is parsed with Double.parseDouble only when MediaPlayer
	 * reports a duration of 0, and non-numeric text then throws NumberFormatException.
	 */
	public String sourceDuration="";
	
	//audio
	public TextView songNameText,durationText;
	public TextView subscribedText;
	
	//media player
	public VideoView videoView;
	/**
	 * Used here for the duration and for pause, stop and release; the visible playback and seeking
	 * go through videoView.
	 */
	public MediaPlayer mediaPlayer;
	public SeekBar seekBar;
	/**
	 * Selection bounds in milliseconds. progressUpdater writes the one picked by the checked
	 * radio, forward resets them to 0 and totalDuration, and rewind reads them.
	 */
	public double startPos,endPos;
	public double currentPos=0;
	/**
	 * Length in milliseconds. It sets the seek bar maximum and is the end used when nothing has
	 * been selected.
	 */
	public double totalDuration=0;
	/**
	 * Created during construction on the main thread, so progressUpdater runs on the UI thread and
	 * can update the views.
	 */
	public Handler progressHandler = new Handler();
	/**
	 * Strings in HH:MM:SS.mmm form. startTime and endTime go straight into the ffmpeg -ss and -to
	 * arguments, and totalTime is the full length shown to the user.
	 */
	public String startTime, endTime, totalTime;
	/**
	 * progressUpdater pauses the video and stops reposting itself once currentPos reaches this
	 * value.
	 */
	public double playbackLimit;
	/**
	 * Length of the committed selection, set only by rewind and handed to the progress reader on
	 * every poll.
	 */
	public String progressTime;
	
	//ffmpeg vars
	public String audioBitrate="64000",audioSampleRate="44100";
	public File videoFile;
	/**
	 * A new instance is created on each run inside runTranscoding; ffmpegHandler uses it when the
	 * user cancels.
	 */
	public LoadJNI ffmpegLoader;		 
	public ProgressDialog progressDialog;
	/**
	 * workFolder and logPath are fixed in onCreate. outputPath moves between internal storage and
	 * the card as the checkbox and the cut handler change it.
	 */
	public String workFolder = null,outputFolder = null,outputFileName,outputPath=null,logPath = null;
	
	/**
	 * Array copy of ffmpegCommand, read by runTranscoding on the worker thread after the cut
	 * handler fills it.
	 */
	public String[] ffmpegArgs;
	public ArrayList<String> ffmpegCommand = new ArrayList<>();
	
	//notification
	public NotificationManager notificationManager;
	/**
	 * Shared with the progress thread, which updates the bar and the final text under notification
	 * id 3318.
	 */
	public NotificationCompat.Builder notificationBuilder;
	
	//other
	public boolean hasSelection=false;
	/**
	 * Value written into a newly created counter file, and so the starting count on a fresh
	 * install.
	 */
	public int defaultCount=25;
	public String fontsPath=null;
	/**
	 * Source size in bytes, checked against the usable space before cutting.
	 */
	public long fileSize; 
	public SharedPreferences prefs = null;
	public Boolean isSubscribed=false;
	

	 /**
	  * Sets up the whole screen in one pass: counters and subscription first, then ads, playback,
	  * the time fields, card detection and the cut and checkbox handlers. It ends by fixing
	  * workFolder, the log path and the output folder.
	  */
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.vcrop_video);
	        
	        sdCardCheckBox=(CheckBox)findViewById(R.id.Cut_checkBox_sdcard);
	        // Hidden at first; card detection and the cut flow make it visible again.
	        sdCardCheckBox.setVisibility(View.GONE);
	        
	        //initiate media player
	        videoView = (VideoView) findViewById(R.id.video_view);
	        messageAnimation=AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animate);
	        
			//messages layout
			messageLayout=(LinearLayout)findViewById(R.id.Cut_messages);
			messageText=(TextView)findViewById(R.id.Cut_msg_desc);
			ImageButton showMsgClose=(ImageButton)findViewById(R.id.Cut_msg_close1);
	        // Closing a notice also puts back the default greeting text.
	        showMsgClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					messageLayout.setVisibility(View.GONE);
					messageText.setText("Hi..!! Welcome");
				}
			});
	        
			// These counters stay at zero when the subscribed branch below is taken.
			fileCount=0;fileCounter=0;prefCounter=0;
			
			//unlock version
			//get sharedpreferences value for subscription
			prefs = getSharedPreferences("mypref", Activity.MODE_PRIVATE);
			subscribedText=(TextView)findViewById(R.id.Subscribedtxt);
			// Only the stored value "subscribed" unlocks the screen. Any other value leaves
			// isSubscribed false.
			if(prefs.contains("subscribedKey")){
				String temp=prefs.getString("subscribedKey", "s");
				 if(temp.equals("subscribed")){
					 isSubscribed=true;
					 subscribedText.setVisibility(View.VISIBLE);
					 Toast.makeText(VCrop_video.this, "subscribed", Toast.LENGTH_LONG).show();
				}
			}
		
			// The counter file and the preference counter are read only for users who are not
			// subscribed.
			if(isSubscribed==false){
				fontsPath = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/.android/.fonts/");
				// When the check on fontsPath fails, nj.j is called on it and the counter file is
				// left alone on this run, so fileCounter stays 0.
				if(!(nj.d(fontsPath)) ){
					nj.j(fontsPath);
					
				}else{
					// A missing counter file is created holding defaultCount; an existing one has
					// its first line parsed as the count.
					File countFile = new File(AppHelpers.buildExternalDirPath(new StringBuilder(), "/.android/.fonts/wolf.txt"));
					if(!countFile.exists()){
						try {
							countFile.createNewFile();
							//write to file
							
							FileWriter filewriter = new FileWriter(countFile.getAbsoluteFile());
							BufferedWriter bufferedwriter = new BufferedWriter(filewriter);
							// A new file starts at defaultCount, so a first run shows 25 unless
							// the preference holds a smaller number.
							fileCounter=defaultCount;
							String readfile = String.valueOf(fileCounter);
							bufferedwriter.write(readfile);
							bufferedwriter.close();

						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}else{
						try {
							//read from file
							FileReader filereader =new FileReader(countFile.getAbsoluteFile());
							BufferedReader bufferedreader = new BufferedReader(filereader);
							String readFiler=bufferedreader.readLine();
							// An empty file makes readLine return null, and parseInt then throws
							// NumberFormatException. That exception is caught, so fileCounter
							// stays 0.
							fileCounter=Integer.parseInt(readFiler);
							bufferedreader.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}
			
				}
				
				//store SharedPreference
				if(prefs.contains("nameKey")){
					prefCounter=prefs.getInt("nameKey", 0);
				}else{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("nameKey", fileCounter);
					prefCounter=fileCounter;
					editor.commit();

				}
				//	then go with less values
				if(fileCounter<=prefCounter){
					fileCount=fileCounter;
			    }else{
					fileCount=prefCounter;
					
					
				}
				
				// Shows the remaining count as the two string resources followed by "=" and the
				// number.
				subscribedText.setText(getString(R.string.total_filecount)+
						getString(R.string.left_str)+"="+ fileCount);
				subscribedText.setVisibility(View.VISIBLE);

				//show total count alert only when not subscribed
				messageText.setText(getString(R.string.total_filecount_is));
				messageLayout.setVisibility(View.VISIBLE);
				messageLayout.setFocusable(true);
				messageLayout.startAnimation(messageAnimation);
				
			}
			
			//admob interstitial
	        MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
	        });
			AdRequest.Builder builder_int = new AdRequest.Builder();
	        adRequest=builder_int.build();
			// mInterstitialAd is null until this load succeeds and is set back to null on failure;
			// startCutting shows the ad only when it is non-null.
			InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new CropAdListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
					// Handle the error
					mInterstitialAd = null;
					}

					@Override
				 public void onAdLoaded(InterstitialAd interstitialAd) {
					 // an ad is loaded
					 mInterstitialAd = interstitialAd;
					 // `this` here is the CropAdListener, not the activity. The callback reaches
					 // the screen through the listener's cropActivity field.
					 mInterstitialAd.setFullScreenContentCallback(new CropAdCallback(this));
					}
			});
	        
	        
			// Add a AdView to the Layout
		    AdView mAdView = (AdView)findViewById(R.id.adViewvideocrop);
		    // The banner loads on its own request, separate from the interstitial.
		    mAdView.loadAd(new AdRequest.Builder().build());
	        
	        
	        //text
	        startTimeText=(TextView)findViewById(R.id.start_time);
	        endTimeText=(TextView)findViewById(R.id.End_time);
	        cropSizeText=(TextView)findViewById(R.id.cropSize);
	        startRadio=(RadioButton)findViewById(R.id.checkBox1);
	        endRadio=(RadioButton)findViewById(R.id.checkBox2);
	        cutMsgText=(TextView)findViewById(R.id.cut_btn_msg1);
	        
	        ImageButton frontClose=(ImageButton)findViewById(R.id.Cut_front_close);
	        ImageButton sdCardHelpClose=(ImageButton)findViewById(R.id.Cut_sdcard_close);
			// Closes the help panel and brings back the main layout that the menu item hid.
			frontClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final LinearLayout ll_main=(LinearLayout)findViewById(R.id.Cut_linearLayout1);
					ll_main.setVisibility(View.VISIBLE);
					final LinearLayout ll_front=(LinearLayout)findViewById(R.id.Cut_front);
					ll_front.setVisibility(View.GONE);
					

				}
			});
			
			// Closes the card help panel opened from the menu and shows the main layout again.
			sdCardHelpClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final LinearLayout ll_sd_card_help=(LinearLayout)findViewById(R.id.Cut_sd_card_help);
					ll_sd_card_help.setVisibility(View.GONE);
					final LinearLayout ll_main=(LinearLayout)findViewById(R.id.Cut_linearLayout1);
					ll_main.setVisibility(View.VISIBLE);
					

				}
			});
	        //set radio button
	        startRadio.setChecked(true);
	        
	        //receive path from intent
	        Bundle extras = getIntent().getExtras();
		    String filepath = extras.getString("Newfilepath_crop");
		    sourceDuration = extras.getString("Newfilepath_crop_dur");
		    videoFile = new File(filepath);
		    
		    // When the result of nj.y on the path contains "flac", a notice about a slower cut is
		    // shown.
		    if(videoFile.isFile()) {
		    	if(nj.y(videoFile.toString()).contains("flac")){
		    		messageText.setText(".flac file may take some time while in Crop Process");
		    		messageLayout.setVisibility(View.VISIBLE);
		    		messageLayout.setFocusable(true);
		    		messageLayout.startAnimation(messageAnimation);
		    	} 
		    }
		    
		    String videoPath =videoFile.getPath();
		    // Size in bytes, later compared with the free space on the target volume.
		    fileSize = videoFile.length();
		    String fileName = videoFile.getName();
        
		    Uri videoMusicPathRuntime = Uri.parse(videoPath);
		    songNameText=(TextView)findViewById(R.id.songName);
		    songNameText.setSelected(true);
		    videoView.setVideoURI(videoMusicPathRuntime);
		    
		    //create media player object
		    mediaPlayer = MediaPlayer.create(this, videoMusicPathRuntime);
		    try {
		    	mediaPlayer.setDataSource(getApplicationContext(),videoMusicPathRuntime);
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
        
		    //set duration and current position
		    videoView.seekTo(0);
		    currentPos=videoView.getCurrentPosition();
		    totalDuration=mediaPlayer.getDuration();
		    // When the player reports no duration, the length passed in the intent is used
		    // instead.
		    if(totalDuration==0){
		    	totalDuration=Double.parseDouble(sourceDuration);
		    }
        
		    //textviews and seekbar
		    durationText=(TextView)findViewById(R.id.songDuration);
		    seekBar=(SeekBar)findViewById(R.id.seekBar);
		    songNameText.setText(fileName);
		    // The seek bar runs in milliseconds, so its progress maps straight onto video
		    // positions.
		    seekBar.setMax((int) totalDuration);
		    seekBar.setClickable(false);
		    // The initial selection is the whole clip: start at the current position, end and
		    // playback limit at totalDuration.
		    startPos=currentPos;endPos=totalDuration;playbackLimit=endPos;
		    seekBar.setProgress((int)startPos);
		    // Starts the polling loop, which reposts itself every 100 ms until currentPos reaches
		    // playbackLimit.
		    progressHandler.postDelayed(progressUpdater, 100);
		    videoView.pause();
		 
		    //listeners
		    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		    {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					
					// Only drags by the user seek the video. The setProgress calls from
					// progressUpdater arrive with fromUser false, so they do not feed back into a
					// seek.
					if (fromUser) {
						videoView.pause();
						videoView.seekTo(progress);    
		                currentPos = videoView.getCurrentPosition();
		    			 			
		        	}        	
		        }
				
				public void onStartTrackingTouch(SeekBar arg0) {}
				public void onStopTrackingTouch(SeekBar seekBar) {}
		    });
		    
		    final ImageButton mediaPlay=(ImageButton)findViewById(R.id.media_play);
		    // Simulates a tap on the play button and then on the fast-forward button, in that
		    // order.
		    mediaPlay.performClick();
		    
		    final ImageButton mediaff=(ImageButton)findViewById(R.id.media_ff);
		    mediaff.performClick();
		    
		    // The two radios are kept exclusive by hand: each click pauses the player, checks its
		    // own button and clears the other.
		    startRadio.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View v){
		    		mediaPlayer.pause();
		    		startRadio.setChecked(true);
		    		endRadio.setChecked(false);
		    	   }
		    	});
		    
		    endRadio.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View v){
		    		mediaPlayer.pause();
		    		endRadio.setChecked(true);
		    		startRadio.setChecked(false);	    		
		    	}
		    });
		  
			//duration time
			int duration_ms = (int) totalDuration;
			int hours_d = duration_ms / 3600000;
			int hoursMs_d = 3600000 * hours_d;
        	int minutes_d = (duration_ms - hoursMs_d) / 60000;
        	int remainder_d = duration_ms - 60000 * minutes_d - hoursMs_d;
        	int seconds_d = remainder_d / 1000;
        	int milSec_d = remainder_d - seconds_d * 1000;
        	totalTime= String.format("%02d:%02d:%02d.%03d", hours_d, minutes_d, seconds_d,milSec_d);
        	
			endTimeText.setText(totalTime);
			// Defaults used if the cut runs without a committed selection: from the start to the
			// full length.
			startTime="00:00:00.000";
			endTime=totalTime;
		    
	
			//default output folder on internal storage
			outputFolder = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Videos/VideoCutter/");
			outputPath=outputFolder;
			
			//initiate sd card stuff
			ArrayList<String> paths = AppHelpers.newEmptyList();
			String[] path = new String[paths.size()];
			// From API 21 the first removable app-specific directory is taken. The helper's first
			// result for it is added as the card path, and the loop stops there.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				File[] dirs = this.getExternalFilesDirs(null);
				for (File file : dirs) {
					if (file != null && Environment.isExternalStorageRemovable(file)) {
						String sdCardInternal = AppHelpers.setVisibilityAndSplitPath(sdCardCheckBox, View.VISIBLE, file, "/Android")[0];
						paths.add(sdCardInternal);
						break;
					}
				}
			} else {
				// Below API 21 the folder names are tried under /storage/ and, failing that, under
				// /mnt/, and the app's files folder is created under the result when it is
				// missing.
				List<String> folders = Arrays.asList("sdcard", "sdcard1", "ext_card", "external_sd", "ext_sd", "external", "extSdCard", "externalSdCard");

				// only the first candidate folder is checked
				for (String folder : folders) {
					String sdCardFolder = "/storage/";
					File checkFolder = new File(sdCardFolder, folder);
					File[] files = checkFolder.listFiles();
					String newPath = "";
					if (checkFolder.exists() && checkFolder.isDirectory() && checkFolder.canWrite() && files.length > 0) {
						newPath = AppHelpers.concat(folder, "/Android/data/com.tornetia.compressmp3/files");
						File newFile = new File(newPath);
						if (!newFile.exists()) {
							newFile.mkdirs();
						}
						
					} else {
						sdCardFolder = "/mnt/";
						newPath = AppHelpers.listAndConcat(sdCardFolder, folder, folder, "/Android/data/com.tornetia.compressmp3/files");
						File newFile = new File(newPath);
						if (!newFile.exists()) {
							newFile.mkdirs();
						}
						
					}

					String sdCardInternal = AppHelpers.appendTwo(AppHelpers.setCheckBoxVisibility(sdCardCheckBox, View.VISIBLE), sdCardFolder, folder);
					paths.add(sdCardInternal);
					break;
				}
			}
	        
	        // When nothing was found, the output of a shell listing of mounts filtered on
	        // /dev/block/vold is read, and the third space-separated token of each line is added
	        // as a path.
	        if(paths.isEmpty())  {
	      			
	      				String output = "";
	      				try {
	      					ProcessBuilder cmd = new ProcessBuilder();
	      					cmd.command("sh", "-c", "mount | grep /dev/block/vold");
	      					cmd.redirectErrorStream(true);
	      					
	      					Process process = cmd.start();
	      					// The read starts only after the process has exited, so the whole
	      					// output is collected in the loop that follows.
	      					process.waitFor();
	      					InputStream in = process.getInputStream();
	      					byte[] re = new byte[1024];
	      					int read;
	      					while((read = in.read(re)) != -1){
	      						 output = output + new String(re, 0, read);
	      					}
	      					 in.close();
	      					 
	      				} catch(Exception ex) {
	      					 ex.printStackTrace();
	      				}
	      				if(!output.trim().isEmpty()) {
	      					String devicePoints[] = output.split("\n");
	      					for(String voldPoints: devicePoints) {
	      						paths.add(voldPoints.split(" ")[2]);
	      					}
	      				}        	
		       }

	         
	        // From API 23 a path is kept only if, lowercased, it ends in two groups of four hex
	        // digits around a dash. "/storage/1A2B-3C4D" passes, while "/storage/emulated/0" shows
	        // the notice and goes through AppHelpers.animateAndRemove, whose result becomes the
	        // loop index.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){  
		         		for(int k = 0; k < paths.size(); k++) {
		              			  if(!paths.get(k).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) 
		              			  {
		              				  messageText.setText("might not be extSDcard");
		              				  messageLayout.setVisibility(View.VISIBLE);
		                        		messageLayout.setFocusable(true);
		                        		k=AppHelpers.animateAndRemove(messageLayout, messageAnimation, k, -1, paths, k);
		              			  }		  
		              		}	 
		         }else {	    
		         		// Before API 23 the test is looser: a path containing "ext" or "sdcard" is
		         		// kept, and any other path goes through the same notice and helper.
		         		for(int k = 0; k < paths.size(); k++) {
		          			  if(!paths.get(k).toLowerCase().contains("ext") && !paths.get(k).toLowerCase().contains("sdcard")) 
		          			  {
		          				messageText.setText("might not be extSDcard");
		          				messageLayout.setVisibility(View.VISIBLE);
		                    		messageLayout.setFocusable(true);
		                    		k=AppHelpers.animateAndRemove(messageLayout, messageAnimation, k, -1, paths, k);
		          			  }		  
		          		}
		          
		         }     
	        
	        //copy list to array
	        		String[] pathArray = new String[paths.size()];
					for(int i=0 ; i< paths.size();i++) {
					        pathArray[i] = paths.get(i);
					}
					
					storagePaths = pathArray;
				
				//change from array to string
		        sdCardPath=Arrays.toString(pathArray); 
			    sdCardPath=sdCardPath.replace("[", "");  
			    sdCardPath=sdCardPath.replace("]", "");
			    if(!sdCardPath.equals("") && !sdCardPath.equals(null) && !sdCardPath.equals("[]"))
			    {
			    	sdCardCheckBox.setVisibility(View.VISIBLE);
			    	
			    	//update output to sdcard
		     	   outputPath=sdCardPath;
			    }else{
			    	// The sentinel text that the checkbox handler later looks for to tell that no
			    	// card is available.
			    	sdCardPath="NO SD Card Mounted / Available";
			    	sdCardCheckBox.setVisibility(View.VISIBLE);
			    }
			   
			    //ffmpeg stuff
				Log.i("ffmpeg4android", getString(R.string.app_name)+" version: " +nj.D(getApplicationContext()));
							
			    Button cutButton=(Button)findViewById(R.id.cut);
				// Asks for a file name, then hides the hint and the main layout while the dialog
				// is open.
				cutButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						AlertDialog.Builder alert = new AlertDialog.Builder(VCrop_video.this);
						
						alert.setTitle("New File Name");
						alert.setMessage("Enter File Name");
						
						final EditText input = new EditText(VCrop_video.this);
						input.setInputType(InputType.TYPE_CLASS_TEXT);
						input.setText("NewCutFile");
						alert.setView(input);

						alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							String enteredName = input.getText().toString();

	    					// An empty name only shows a notice; no command is built and the cut
	    					// does not start.
	    					if(enteredName.equals("") || enteredName.equals(null)) {
	    						messageText.setText(getString(R.string.edit_file_msg));
	    			        	messageLayout.setVisibility(View.VISIBLE);
	    			        	messageLayout.setFocusable(true);
	    			        	messageLayout.startAnimation(messageAnimation);
	    			        	
	    					} else { 
		    							  // The ".mp3" suffix is four characters and is cut off
		    							  // again below, so "NewCutFile" ends up as
		    							  // "NewCutFile_<seconds>.mp4".
		    							  outputFileName=enteredName+".mp3";
		    							  progressDialog = new ProgressDialog(VCrop_video.this);
		    							  // storageLabel describes the internal folder unless the
		    							  // card branch below replaces it.
		    							  storageLabel="[Internal Storage]/AVT/Videos/VideoCutter/";
			    							  
			    							  // The card is used only when outputPath contains the
			    							  // detected card path and the box is ticked. From API
			    							  // 21 the second app-specific external directory
			    							  // becomes the folder; with fewer than two,
			    							  // outputPath stays as it was.
			    							  if(outputPath.contains(sdCardPath)&& sdCardCheckBox.isChecked()){
			    								  if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH){
			    									  outputPath=sdCardFolder+"/";
			    									  storageLabel="[SDcard]/Android/data/com.tornetia.compressmp3/files/Videos/VideoCutter";
			    									 }else{
			    										 File[] externalDirs = getExternalFilesDirs(null);
			    										 if(externalDirs!= null && externalDirs.length>=2){
				    									  	File file=externalDirs[1];
				    									  	sdCardFolder=file.getAbsolutePath();
				    									  	outputPath=sdCardFolder+"/";
				    									  	storageLabel="[SDcard]/Android/data/com.tornetia.compressmp3/files/Videos/VideoCutter";
			    										}
			    								  }
			    							   }else{
			    								   outputPath=outputFolder;
			    								} 
			    							
			    					    		 // Epoch seconds are added to the name, so repeated
			    					    		 // cuts with the same name get different files.
			    					    		 final long time = System.currentTimeMillis()/1000;
			    					    		 String strShort=String.valueOf(time);
			    						    	 int len= outputFileName.length();
			    						    	 outputFileName=outputFileName.substring(0,len-4);
			    						    	 outputFileName = outputFileName+"_"+strShort+".mp4";
			    							  
			    							  String videoPath = videoFile.getPath();
			    							  
			    						      // Clearing first stops a second cut from appending
			    						      // to the previous command. -ss and -to come after
			    						      // -i, so they apply to the output, and the video is
			    						      // re-encoded with x264 at CRF 23 and stereo audio
			    						      // into mp4.
			    						      ffmpegCommand.clear();
			    						      ffmpegCommand.add("ffmpeg");
			    						      ffmpegCommand.add("-i");
			    						      ffmpegCommand.add(videoPath);
			    						      ffmpegCommand.add("-strict");
			    						      ffmpegCommand.add("experimental");
			    						      ffmpegCommand.add("-ss");
			    						      ffmpegCommand.add(startTime);
			    						      ffmpegCommand.add("-to");
			    						      ffmpegCommand.add(endTime);
			    						      ffmpegCommand.add("-metadata");
			    						      AppHelpers.appendToList(AppHelpers.startBuilder("title="), outputFileName, ffmpegCommand);
			    						      ffmpegCommand.add("-metadata");
			    						      ffmpegCommand.add("album=AVTVideoCutter");
			    						      ffmpegCommand.add("-vcodec");
			    						      ffmpegCommand.add("libx264");
			    						      ffmpegCommand.add("-crf");
			    						      ffmpegCommand.add("23");
			    						      ffmpegCommand.add("-ab");
			    						      ffmpegCommand.add(audioBitrate);
			    						      ffmpegCommand.add("-ac");
			    						      ffmpegCommand.add("2");
			    						      ffmpegCommand.add("-ar");
			    						      ffmpegCommand.add(audioSampleRate);
			    						      ffmpegCommand.add("-f");
			    						      ffmpegCommand.add("mp4");
			    						      AppHelpers.appendToList(new StringBuilder().append(outputPath).append("/"), outputFileName, ffmpegCommand);	      		
			    						      
			    						      // The array is the form the loader call in
			    						      // runTranscoding takes.
			    						      ffmpegArgs = new String[ffmpegCommand.size()]; 
			    						      for (int i=0; i<ffmpegCommand.size(); i++){
			    						    	   ffmpegArgs[i] = ffmpegCommand.get(i);
			    						      }
			    						      
			    						     
			    						      	  // Usable bytes on the parent of outputPath are
			    						      	  // compared with the source size. For example, 500 MB
			    						      	  // free against a 700 MB source opens the low-space
			    						      	  // dialog instead of starting the cut.
			    						      	  File externalMemory = new File(outputPath);
			    						      	  long free=externalMemory.getParentFile().getUsableSpace();
			    	    				    	  String availableMem=nj.o(free);
			    	    				    	  Toast.makeText(VCrop_video.this, "Available Space :" + availableMem, Toast.LENGTH_LONG).show();
			    						      
			    					    	  // With the card ticked and no usable space, the card
			    					    	  // alert opens. Execution goes on, so for a non-empty
			    					    	  // source the low-space dialog below opens as well.
			    					    	  if(sdCardCheckBox.isChecked()){
			    					    		  if(free<=0){
				    					    		   AlertDialog.Builder alert = new AlertDialog.Builder(VCrop_video.this);
			  					    				   alert.setTitle("Need Action");
			  					    		           alert.setMessage("SD Card is unmounted or connected to USB ");
			  					    		           alert.setPositiveButton("OK", new VCropSdCardAlertListener(VCrop_video.this));
			  					    		           alert.show();  
			    					    		   }
			    					    	  }
			    					    	  // startCutting is called directly here only when the
			    					    	  // free space is at least the source size.
			    					    	  if(free<fileSize){
			    					    		  AlertDialog.Builder alert = new AlertDialog.Builder(VCrop_video.this);
				    						      alert.setTitle("Need Action");
				    						      alert.setMessage("Availabe free space might not be sufficient: "+ availableMem+"\n\nTranscoding may stop in between");
				    						      alert.setPositiveButton("OK", new CropRunListener(VCrop_video.this));
				    						      alert.setNegativeButton("Cancel", new VCropDialogCancelListener(VCrop_video.this));
				    						      alert.show();
			    					    	  }else{
			    					    	  
			    					    		  Log.i("ffmpeg4android", "run clicked.");	  
			    					    		  startCutting();
			    					    	  }	      
	    						      
			    					    
	    					}	
	    				}
					});

					// Cancelling the name dialog leaves the screen through onBackPressed.
					alert.setNegativeButton("Cancel",	new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int whichButton) {
								dialog.cancel();
								onBackPressed();
									}
								});
								alert.show();								
							cutMsgText.setVisibility(View.GONE);
							final LinearLayout back=(LinearLayout)findViewById(R.id.Cut_linearLayout1);
							back.setVisibility(View.GONE);
					    	}	    		
				    	});

	    		// Three cases: no card, which shows a notice and unticks the box; unticked, which
	    		// points outputPath at internal storage; and ticked, which points it at the card
	    		// and asks the user to confirm.
	    		sdCardCheckBox.setOnClickListener(new View.OnClickListener() {
	    			@Override
	    			public void onClick(View v)
	    			{
	    			 	//if sd card not present
	    				if(sdCardPath.contains("NO SD Card Mounted / Available")){
	    					messageText.setText("NO SD Card Mounted / Available" +
	    		        			"\n\nStorage Path:" +"\n"+"[internal_storage]/AVT/Videos/VideoCutter/");
	    					messageLayout.setVisibility(View.VISIBLE);
	    		        	messageLayout.setFocusable(true);
	    		        	messageLayout.startAnimation(messageAnimation);
	    		        	sdCardCheckBox.setChecked(false);
	    			 //if sd card unchecked
	    				}else{
	    					 if(!sdCardCheckBox.isChecked()){
	    		        			// Unticking always sends output back to the internal
	    		        			// VideoCutter folder.
	    		        			outputPath= AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Videos/VideoCutter/");
	    		        			messageText.setText("Storage Path:" +"\n"+"[internal_storage]/AVT/Videos/VideoCutter/");
	    		        			messageLayout.setVisibility(View.VISIBLE);
	    		    		        messageLayout.setFocusable(true);
	    		    		        	messageLayout.startAnimation(messageAnimation);
	    					 }else{
	    		   					
	    		   					// Points outputPath back at the card, which unticking moved to
	    		   					// internal storage, and sets sdCardFolder for the chosen API
	    		   					// path. Below 21 the app folder on the card is created here first.
	    		   					outputPath=sdCardPath;
	    		   					if(outputPath.contains(sdCardPath)){
	    		   						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
		    		   						String pathmount1 = AppHelpers.appendTwo(new StringBuilder(), sdCardPath, "/Android/data/com.tornetia.compressmp3/files/Videos/VideoCutter");
		    		   						File folder = new File(pathmount1);
		    		   						if(!folder.exists()){
		    		   							folder.mkdirs();
		    		   						}
		    		   						
		    		   						sdCardFolder=pathmount1;
		    		   						sdCardCheckBox.setVisibility(View.VISIBLE);
		    		   					}else{
		    		   						File[] externalDirs = getExternalFilesDirs(null);
		    		   						// With fewer than two external directories,
		    		   						// sdCardFolder keeps its earlier value.
		    		   						if(externalDirs!= null && externalDirs.length>=2){
			    		   						File file=externalDirs[1];
			    		   						sdCardFolder=file.getAbsolutePath();	
			    		   						sdCardCheckBox.setVisibility(View.VISIBLE);
		    		   						}
		    		   					}
	    		   					}
	    		   					
	    		   							   					
					   					//show sd card storage notice
					   					AlertDialog.Builder alert = new AlertDialog.Builder(VCrop_video.this);
					   					alert.setTitle("Important Message");
					   					alert.setMessage("Please be sure to have sufficient free space in sdcard." +
					   							"\n\nYour files will be stored in " +
					   									"\n\n"+"\"[SDcard]/Android/data/com.tornetia.compressmp3/files/\" " +
					   											"\n\nDo not un-install this app before copying compressed file/files.\n"+
					   					"For more information check \"Menu\" on Right-top. " +
					   									"");
					   					alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,	int whichButton) {
											messageText.setText("Storage Path:" +"\n" +"[SDcard]/Android/data/com.tornetia.compressmp3/files/Videos/VideoCutter/");
					   				    	messageLayout.setVisibility(View.VISIBLE);
					   				    	messageLayout.setFocusable(true);
					   				    	messageLayout.startAnimation(messageAnimation);
									    	}
										});
					   					alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,	int whichButton) {
												outputPath=AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Videos/VideoCutter/");
												messageText.setText("Storage Path:" +"\n"+"[internal_storage]/AVT/Videos/VideoCutter/");
												messageLayout.setVisibility(View.VISIBLE);
												messageLayout.setFocusable(true);
												messageLayout.startAnimation(messageAnimation);
												sdCardCheckBox.setChecked(false);
										    	dialog.cancel();
										    	
				   							    }
				   							  });
					   					alert.show();
			   					
	    				}}
	    			}});

			// Internal app files folder with a trailing slash, so "vk.log" can be appended
			// directly. runTranscoding and the progress reader both use that log.
			workFolder = getApplicationContext().getFilesDir()+"/";
			Log.i("ffmpeg4android", "workFolder (license and logs location) path: " + workFolder);
			logPath = workFolder+"vk.log";
			Log.i("ffmpeg4android", "vk log (native log) path: " + logPath);
			
			// The same check-then-call pattern as for fontsPath, applied here to outputFolder.
			boolean dirStatus = nj.d(outputFolder);
			if ( ! dirStatus ) {
				nj.j(outputFolder);
			}
	}
	
	//cutting button code
	public void startCutting(){
		// Needs the progressDialog created by the cut handler and a filled ffmpegArgs. It sets up
		// the dialog and the notification, shows the interstitial if one is loaded, then starts
		// the worker and progress threads.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Video Cut in Progress...");
        progressDialog.setMessage("Press Cancel button to Stop");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        // The dialog ignores the back key, so its Cancel button is the only way to close it before
        // the run ends.
        progressDialog.setCancelable(false);
        
        // Cancel sends -1 to ffmpegHandler, which handles that case separately from completion.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ffmpegHandler.sendEmptyMessage(-1);
				progressDialog.dismiss();
			}
		});
        
        progressDialog.show();

		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this.getApplicationContext(), null);
		Intent notificationIntent = new Intent(this.getApplicationContext(), VCrop_video.class);
	    // The request code is the current time cut to an int, and the intent reopens this
	    // activity.
	    PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), (int) System.currentTimeMillis(), notificationIntent, 0);
		notificationBuilder.setContentTitle("Video Cutter");
	    notificationBuilder.setContentText("Video Cutting in progress");
	    notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
	    notificationBuilder.setContentIntent(pendingIntent);
		if (mInterstitialAd != null) {
		   mInterstitialAd.show(this);
		}
		// Message 0 goes out only if runTranscoding returns without throwing. An exception is
		// logged and the dialog stays open.
		Thread workerThread = new Thread() {
			@Override
			public void run() {
				Log.d("ffmpeg4android", "Worker started");
				try {
					runTranscoding(VCrop_video.this);
			  		ffmpegHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					Log.e("threadmessage", String.valueOf(e.getMessage()));
				}
			}
		};
	  		
		workerThread.start();
		// Polls every 100 ms. A reading of 0 is skipped, so a log that never shows progress keeps
		// this thread looping.
		Thread progressThread = new Thread() {
			public ProgressTracker progressReader = new ProgressTracker(logPath);
			@SuppressLint("NewApi")
			@Override
			public void run() {
				Log.d("ffmpeg4android", "Progress update started");
				try {
					while(true) {
			    			Thread.sleep(100);
			    			int progress = progressReader.getProgress(progressTime);						
			    			// A reading of 99 still takes this branch, so only 100 or more reaches
			    			// the completion branch below.
			    			if (progress != 0 && progress < 100) {
			    				progressDialog.setProgress(progress);
		    					notificationBuilder.setProgress(100, progress, false);
		    					Log.i("ffmpeg4android", "setting progress notification: " + progress);
		    					try {
		    						notificationManager.notify(3318, notificationBuilder.build());
		    					} catch (Exception e) {
		    						Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
		    					}
			    				
			    			} else	if ( progress >= 99 ) {
		    					Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
		    					// Resets the tracker, switches the notification to "Video Cutting
		    					// Complete" and removes its bar, then ends the loop.
		    					progressReader.reset();
	    						notificationBuilder.setContentText("Video Cutting Complete");
	    						notificationBuilder.setProgress(0, 0, false);
		    					try {
		    						notificationManager.notify(3318, notificationBuilder.build());
		    					} catch (Exception e) {
		    						Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
		    					}		    						
		    					break;
		    				}
			
		    		}
						
				} catch (Exception e) {
		    			Log.e("threadmessage", String.valueOf(e.getMessage()));
		    	}
			}
		  };
			
		progressThread.start();
  }
	    
		/*********************************
		 * Run the transcoding
		 * 
		 *********************************/
		public static void runTranscoding(VCrop_video crop) {
			// Runs on the worker thread with the activity passed in and reads ffmpegArgs,
			// workFolder, logPath and outputFolder from it. Throwable is caught, so even loader
			// errors reach the finally block and the status step.
			Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");
			nj.k(crop.logPath);
			
			PowerManager pm = (PowerManager) crop.getSystemService(Context.POWER_SERVICE);
	    	PowerManager.WakeLock wl = AppHelpers.acquireWakeLock(pm, PowerManager.PARTIAL_WAKE_LOCK,
	    			"VK_LOCK", "ffmpeg4android", "Acquire wake lock");
			
				String[] complexCommand = crop.ffmpegArgs;
				crop.ffmpegLoader = new LoadJNI();
				try {
					crop.ffmpegLoader.c(complexCommand, crop.workFolder, crop.getApplicationContext());
	    			Log.i("ffmpeg4android", "vk.run finished.");
	     			nj.f(crop.logPath, crop.outputFolder);
					
	    			
	    		} catch (Throwable e) {
	    			Log.e("ffmpeg4android", "vk run exeption.", e);
				
				} finally {
					// The wake lock from AppHelpers.acquireWakeLock is released only if it is
					// still held.
					if (wl.isHeld()) {
						wl.release();
						Log.i("ffmpeg4android", "Wake lock released");
					} else {
						Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
					}
				}
			 	
			// The status is read from the log and handed to CropStatusTask on the UI thread, since
			// this code runs off the main thread.
			String status = nj.z(crop.logPath);
      	    crop.runOnUiThread(new CropStatusTask(crop, status));
			
		}
		/**
		 * Set by each cut to a readable description of the output folder.
		 */
		public  String storageLabel;
		
		/**
		 * Created on the main thread. Message 0 comes from the worker when it finishes and -1 from
		 * the Cancel button; both close the dialog when it exists.
		 */
		@SuppressLint("HandlerLeak")
		public  Handler ffmpegHandler = new Handler(){
			  @Override
			  public void handleMessage(Message msg) {
				  Log.i("ffmpeg4android", "Handler got message");
				  if ( progressDialog != null ) {
					  
					  progressDialog.dismiss();
					  
					  // A cancel stops the running ffmpeg.
					  if ( msg.what == -1 ) {
						  Log.i("ffmpeg4android", "Got cancel message, calling fexit");
						  ffmpegLoader.a(getApplicationContext());
					  }
				  }
			  }
		};
		 
		/**
		 * Resets the selection to the whole clip with the start at 0, hides the cut button and
		 * checks the start radio. endTime is set to zero, so a new start and end must be committed
		 * with rewind.
		 */
		public void forward(View v) {
			int duration_millisec,minutes_duration,seconds_duration,hours_duration,hoursMs_duration,remainder_duration;
			videoView.pause();
			final Button cutButton=(Button)findViewById(R.id.cut);
			cutButton.setVisibility(View.GONE);
			cutMsgText.setVisibility(View.VISIBLE);
			currentPos=0;startPos=0;startRadio.setChecked(false);endRadio.setChecked(false);
			
			//duration
			endPos=totalDuration;
			duration_millisec = (int) endPos;
			hours_duration = duration_millisec / 3600000;
			hoursMs_duration = 3600000 * hours_duration;
			minutes_duration = (duration_millisec - hoursMs_duration) / 60000;
			remainder_duration = duration_millisec - 60000 * minutes_duration - hoursMs_duration;
        	seconds_duration = remainder_duration / 1000;
        	// Same split as in onCreate. For example 65432 ms gives "00:01:05.432".
        	totalTime= String.format("%02d:%02d:%02d.%03d", hours_duration, minutes_duration, seconds_duration,remainder_duration - seconds_duration * 1000);
        	
			startTimeText.setText("00:00:00.000");
			endTimeText.setText(totalTime);
			cropSizeText.setText(AppHelpers.startBuilder("CuttingSize: ").append(totalTime).toString());
			durationText.setText("00:00:00");
			startTime="00:00:00.000";endTime="00:00:00.000";
			
			videoView.seekTo((int) startPos);
			seekBar.setProgress((int) startPos);
			Button checkButton=(Button)findViewById(R.id.cut_CheckSong);
			checkButton.setVisibility(View.GONE);
			
			
			//radio button
			startRadio.setChecked(true);
			
			//boolean for first time reset
			hasSelection=false;
		}
		
		/**
		 * Commits the current selection: startTime from startPos, endTime from endPos, and the
		 * span for the size text and progressTime. It unchecks both radios, so later playback no
		 * longer moves the bounds.
		 */
		public void rewind(View v) {
			int endAdjust;
			int position_ms,minutes_duration,seconds_duration,hours_duration,hoursMs_duration,remainder_duration;
			videoView.pause();
			startRadio.setChecked(false);endRadio.setChecked(false);
			final Button cutButton=(Button)findViewById(R.id.cut);
			cutButton.setVisibility(View.VISIBLE);
			sdCardCheckBox.setVisibility(View.VISIBLE);
			//duration
			currentPos=startPos;
			videoView.seekTo((int)currentPos);
			position_ms = (int) startPos;
			hours_duration = position_ms / 3600000;
			hoursMs_duration = hours_duration * 3600000;
			minutes_duration = (position_ms - hoursMs_duration) / 60000;
			remainder_duration = position_ms - minutes_duration * 60000 - hoursMs_duration;
        	seconds_duration = remainder_duration / 1000;
        	startTime= String.format("%02d:%02d:%02d.%03d", hours_duration, minutes_duration, seconds_duration,remainder_duration - seconds_duration * 1000);
        	
        	if(endPos==totalDuration){
        		// Any end point short of the full duration gets 200 ms added. An end at 64250 ms
        		// therefore becomes "00:01:04.450", and one at 64850 ms "00:01:05.050".
        		endAdjust=0;}else{endAdjust=200;}
        	position_ms = (int) endPos + endAdjust;
        	hours_duration = position_ms / 3600000;
        	hoursMs_duration = hours_duration * 3600000;
        	minutes_duration = (position_ms - hoursMs_duration) / 60000;
        	remainder_duration = position_ms - minutes_duration * 60000 - hoursMs_duration;
        	seconds_duration = remainder_duration / 1000;
        	endTime= String.format("%02d:%02d:%02d.%03d", hours_duration, minutes_duration, seconds_duration,remainder_duration - seconds_duration * 1000);
        	
        	// currentPos equals startPos here, so this is endPos minus startPos. An end before the
        	// start gives a negative span; -1500 ms formats as "00:00:-1.-500".
        	position_ms = (int) (endPos-currentPos);
        	hours_duration = position_ms / 3600000;
        	hoursMs_duration = 3600000 * hours_duration;
        	minutes_duration = (position_ms - hoursMs_duration) / 60000;
        	int minutesMs_duration = 60000 * minutes_duration;
        	seconds_duration = (position_ms - minutesMs_duration - hoursMs_duration) / 1000;
        	int milSec_duration = position_ms - seconds_duration * 1000 - minutesMs_duration - hoursMs_duration;
			
			//display cutting size
			cropSizeText.setText(AppHelpers.startBuilder("CuttingSize: ").append(String.format("%02d:%02d:%02d.%03d", hours_duration, minutes_duration, seconds_duration,milSec_duration)).toString());
			cutMsgText.setVisibility(View.GONE);
			
	    	// progressTime has the same form, so 62750 ms gives "00:01:02.750" and 5 ms gives
	    	// ".005". This string is the total the progress thread hands to the progress reader on
	    	// every poll.
	    	progressTime= String.format("%02d:%02d:%02d.%03d", hours_duration, minutes_duration, seconds_duration,milSec_duration);
	    
			
			Button checkButton=(Button)findViewById(R.id.cut_CheckSong);
			checkButton.setVisibility(View.GONE);
			// From now on play replays only the committed span.
			hasSelection=true;
		}
		
		public void pause(View v){
       	 	videoView.pause();
		}
		
		/**
		 * With a committed selection, playback restarts at startPos and stops at endPos; otherwise
		 * it continues from the current position to the end. Each call posts one more
		 * progressUpdater run.
		 */
		public void play(View v){
			
			if(hasSelection)
			{
				currentPos=startPos;
				playbackLimit=endPos;
				videoView.seekTo((int)currentPos);
			}else{
				currentPos=videoView.getCurrentPosition();
				playbackLimit=endPos=totalDuration;	
			}
			
			if(videoView != null && !videoView.isPlaying()){
	    	   	videoView.start();
			}
    	   	progressHandler.postDelayed(progressUpdater, 100);
			
		}
		
		/**
		 * Moves the seek bar, writes the position into the bound picked by the checked radio, and
		 * refreshes the span and the clock every 100 ms. Once playbackLimit is reached it pauses
		 * and posts nothing more until play runs again.
		 */
		public Runnable progressUpdater = new Runnable() {
        	@SuppressLint("NewApi")
			public void run() {
            //compute end playback
            if (currentPos >= playbackLimit ) {
                videoView.pause();
            } else {	
	           	currentPos = videoView.getCurrentPosition(); // In milliseconds
	           	seekBar.setProgress((int) currentPos);
	        	
	           	int position_m = (int) currentPos;
	           	int hours_m = position_m / 3600000;
	           	int hoursMs_m = hours_m * 3600000;
	           	int minutes_m = (position_m - hoursMs_m) / 60000;
	           	int minutesMs_m = 60000 * minutes_m;
	           	int seconds_m = (position_m - minutesMs_m - hoursMs_m) / 1000;
	        	int milSec_m = position_m - seconds_m * 1000 - minutesMs_m - hoursMs_m;
	        	
	        	if(startRadio.isChecked()){
					startTimeText.setText(String.format("%02d:%02d:%02d.%03d", hours_m, minutes_m, seconds_m,milSec_m));	
					startPos=currentPos;
				}else if (endRadio.isChecked()){
					endTimeText.setText(String.format("%02d:%02d:%02d.%03d", hours_m, minutes_m, seconds_m,milSec_m));
					endPos=currentPos;
				} 
				
				// The span uses the bounds just updated. A start at 10000 ms and an end at 72500
				// ms gives "00:01:02.500".
				int selection_d1 = (int) (endPos-startPos);
				int hours_d1 = selection_d1 / 3600000;
				int hoursMs_d1 = 3600000 * hours_d1;
				int minutes_d1 = (selection_d1 - hoursMs_d1) / 60000;
				int minutesMs_d1 = 60000 * minutes_d1;
				int seconds_d1 = (selection_d1 - minutesMs_d1 - hoursMs_d1) / 1000;
				int milSec_d1 = selection_d1 - seconds_d1 * 1000 - minutesMs_d1 - hoursMs_d1;
				
				// The clock shows the current position without milliseconds, so 125042 ms reads
				// "00:02:05".
				durationText.setText(String.format("%02d:%02d:%02d", hours_m, minutes_m, seconds_m));
			
				cropSizeText.setText(AppHelpers.startBuilder("CuttingSize: ").append(String.format("%02d:%02d:%02d.%03d", hours_d1, minutes_d1, seconds_d1,milSec_d1)).toString());
				progressHandler.postDelayed(this, 100);
           }
        }
    	};
    	
    

    
  //options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cropvideos, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Each help item shows its panel in place of the main layout; the close buttons wired in
    	// onCreate undo this.
    	final LinearLayout ll_main=(LinearLayout)findViewById(R.id.Cut_linearLayout1);
      
    	switch (item.getItemId()) {
    	case R.id.Crop_video_help:
			final LinearLayout ll_front=(LinearLayout)findViewById(R.id.Cut_front);
			ll_front.setVisibility(View.VISIBLE);
			ll_front.setFocusable(true);
			ll_main.setVisibility(View.GONE);
    		return true;
    	case R.id.CropVideo_action_sdcard:
			final LinearLayout ll_sd_card_help = (LinearLayout)findViewById(R.id.Cut_sd_card_help);
	    	ll_sd_card_help.setVisibility(View.VISIBLE);
	    	ll_sd_card_help.setFocusable(true);
			ll_main.setVisibility(View.GONE);
		          return true;

    	default:
    		return super.onOptionsItemSelected(item);
    }
  }
    
    
    /**
     * Stops and releases the player only while the video is playing, always removes pending
     * progressUpdater posts, then returns to Vcrop_front with CLEAR_TOP and finishes this screen.
     */
    @Override
    public void onBackPressed(){
    	//go back to Vcrop_front activity and then finish this one
    			if(videoView.isPlaying())
    			{
    				videoView.pause();
    				mediaPlayer.stop();
    				mediaPlayer.release();
    			}
    			
    			progressHandler.removeCallbacks(progressUpdater);
    			
    				Intent backIntent = new Intent(this, Vcrop_front.class);
    				backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				startActivity(backIntent);
    				finish();
    }	
    
    
}
