/*
 * Lets the user mark a start and end point in a video and turns that range into a GIF by building
 * an ffmpeg argument array and running it through LoadJNI on a worker thread. onCreate reads the
 * free-use counters for unsubscribed users, opens the clip in a VideoView and a MediaPlayer, looks
 * for removable storage, and wires the buttons and the storage checkbox. Playback state is shared
 * through position, startPosition, endPosition, maxPosition and the two radio buttons:
 * progressTicker copies the playhead into whichever marker's radio is checked, and rewind turns
 * the markers into cutStartTime, cutLength and cutDuration. forward hides the cut button and
 * rewind shows it again, so a cut normally follows a rewind that has set those strings. The cut
 * dialog fills ffmpegArgs and calls startTranscoding, which runs runTranscoding on one thread
 * while a second polls the native log for progress, and messageHandler handles the completion or
 * cancel message.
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
import android.graphics.Bitmap;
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

import app.compressor.handlers.GifCutResultRunnable;
import app.compressor.handlers.GifDialogCancelListener;
import app.compressor.handlers.VgifAdCallback;
import app.compressor.handlers.VgifCutCancelListener;
import app.compressor.handlers.VgifRunClickListener;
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
import java.util.List;

@SuppressLint("NewApi")
public class VGIF_video extends Activity {

	public TextView songNameText,durationView;

	public VideoView videoView; 

	/**
	 * Current playhead in milliseconds, read from videoView; progressTicker compares it against
	 * maxPosition.
	 */
	public double position=0.0;        
	/**
	 * Clip length in milliseconds, from the MediaPlayer or, if that reports 0, from the duration
	 * extra.
	 */
	public double duration=0.0;

	public SeekBar seekBar;

	public MediaPlayer player; 
	public Handler handler=new Handler();  
	public Animation slideAnimation;
	public TextView messageText;
	public LinearLayout messageLayout;

	public InterstitialAd interstitialAd;
	public AdRequest adRequest;

	public ProgressDialog progressDialog; 

	public NotificationManager notificationManager;
	public NotificationCompat.Builder notificationBuilder;

	/**
	 * Created fresh by each runTranscoding call and kept here so messageHandler can reach the
	 * running instance on cancel.
	 */
	public LoadJNI loader;
	public String workFolder = null;
	/**
	 * Internal GIF folder; the cut handler falls back to it whenever the card is not selected.
	 */
	public String defaultOutputDir = null;
	/**
	 * Folder the GIF is written to; the checkbox listener and the cut handler both reassign it,
	 * and it must end in "/" because the file name is appended directly.
	 */
	public String outputDir = null;
	/**
	 * Native log inside workFolder; ProgressTracker reads it for progress and runTranscoding
	 * passes its text to GifCutResultRunnable.
	 */
	public String logPath = null;
	public String outputFileName;
	public File sourceFile;
	public long sourceLength;
	public CheckBox sdCardCheckBox;
	/**
	 * Found card paths joined with ", ", or the "NO SD Card Mounted / Available" text that the
	 * checkbox listener tests for.
	 */
	public String sdCardPath = "";
	/**
	 * Card output folder; the checkbox listener sets it and the cut handler builds outputDir from
	 * it.
	 */
	public String sdCardBaseDir = "";

	public TextView startTimeView,endTimeView,cropSizeView,cutHintView;

	public RadioButton startRadio,endRadio;

	/**
	 * Cut start marker in milliseconds; progressTicker updates it while startRadio is checked.
	 */
	public double startPosition;
	/**
	 * Cut end marker in milliseconds; progressTicker updates it while endRadio is checked.
	 */
	public double endPosition;
	public String cutDuration,cutLength,durationString;
	public String durationArg = "";
	public String cutStartTime;

	public String[] ffmpegArgs;

	/**
	 * Playback limit in milliseconds; progressTicker pauses the video once position reaches it.
	 */
	public double maxPosition;
	public String[] storagePaths;


	/**
	 * Reused for every cut and cleared before each command is built, so arguments from an earlier
	 * cut do not carry over.
	 */
	public ArrayList<String> ffmpegArgList = new ArrayList<String>(); 

	public String storageLabel;
	/**
	 * Set by rewind and cleared by forward; play uses it to decide between playing the marked
	 * range and playing to the end.
	 */
	public boolean isRewound = false;
	/**
	 * fileCounter comes from the counter file, nameCounter from the nameKey preference, and
	 * remainingCount is the smaller of the two.
	 */
	public int fileCounter,nameCounter,remainingCount;
	/**
	 * Value written into a newly created counter file, and the total shown in the limit message.
	 */
	public int maxFreeCount = 25;
	public TextView  subscribedText;
	public String fontsDir = null;

	public SharedPreferences prefs = null;
	public Boolean subscribed = false;

	/* The interstitial load callback; its outer is this screen */
	public abstract class AdLoadListener extends InterstitialAdLoadCallback {
		/**
		 * onAdLoaded hands this listener, not the activity, to VgifAdCallback, so this field is
		 * the route from the listener back to the screen.
		 */
		public final VGIF_video outer = VGIF_video.this;
	}

 

	/**
	 * Builds the whole screen in one pass: counters, ads, video, time labels, storage detection,
	 * then the cut and checkbox handlers and the log paths, which are read later by the
	 * transcoding code.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.vgif_video);
		sdCardCheckBox= (CheckBox) findViewById(R.id.Cut_checkBox_sdcard);
		// Hidden at first; both outcomes of the card search below make it visible again.
		sdCardCheckBox.setVisibility(View.GONE);
		videoView=(VideoView) findViewById(R.id.video_view);
		slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animate);
		messageLayout = (LinearLayout) findViewById(R.id.Cut_messages);
		messageText = (TextView) findViewById(R.id.Cut_msg_desc);
		ImageButton msgClose = (ImageButton) findViewById(R.id.Cut_msg_close1);
		msgClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				messageLayout.setVisibility(View.GONE);
				messageText.setText("Hi..!! Welcome");

			}
		});


		remainingCount=0;
		fileCounter=0;
		nameCounter=0;
		
		 
		// One preference file holds both the subscription flag and the nameKey counter.
		prefs = getSharedPreferences("mypref", MODE_PRIVATE); 
		subscribedText = (TextView) findViewById(R.id.Subscribedtxt);
		// Only the exact value "subscribed" turns on subscribed mode; a missing key or any other
		// value leaves subscribed false.
		if(prefs.contains("subscribedKey")){
			String firstTime = prefs.getString("subscribedKey", "s");
			if(firstTime.equals("subscribed")){
				subscribed = true;
				subscribedText.setVisibility(View.VISIBLE);
				Toast.makeText(VGIF_video.this, "subscribed", Toast.LENGTH_LONG).show();
			}	
		}

		// Unsubscribed users get a counter kept in two places, a text file under external storage
		// and the nameKey preference, and the lower one is used.
		if(!subscribed){
			fontsDir = AppHelpers.buildExternalAbsolutePath(new StringBuilder(),
					"/.android/.fonts/");
			// When nj.d returns false for the folder, nj.j is called instead and the counter file
			// is not touched on this launch, so fileCounter stays 0.
			if (!nj.d(fontsDir)) {
				nj.j(fontsDir);
			} else {
				File file;

				FileReader frd;
				BufferedReader read;
				FileWriter wrt;
				BufferedWriter write;
				// check if file exists

				try {
					file = new File(AppHelpers.buildExternalPath(new StringBuilder(),
							"/.android/.fonts/wolf.txt"));
					// On a first run the file is created holding maxFreeCount, so a new user
					// starts at 25.
					if (!file.exists()) {

						file.createNewFile();
						// Writing to a new file
						wrt = new FileWriter(file.getAbsoluteFile());
						write = new BufferedWriter(wrt);
						fileCounter = maxFreeCount;
						write.write(String.valueOf(fileCounter));
						write.close();
					} else {

						try{
							// reading an existing file
							frd = new FileReader(file.getAbsoluteFile());
							read = new BufferedReader(frd);
							// A missing or non-numeric first line is caught below and leaves
							// fileCounter at 0.
							fileCounter = Integer.parseInt(read.readLine());
							read.close();
						}
						catch(FileNotFoundException e){
							e.printStackTrace();
						}
						catch(NumberFormatException q){
							q.printStackTrace();
						}
						
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}



			//check shrd pref file
			if(prefs.contains("nameKey")){
				nameCounter = prefs.getInt("nameKey", 0);

			}else{
				SharedPreferences.Editor edit = prefs.edit();
				nameCounter = fileCounter;
				edit.putInt("nameKey", nameCounter);
				edit.commit();
			}
			//compare name values in both file and Shrdpref
			if(fileCounter <= nameCounter){
				remainingCount = fileCounter;

			}else{
				remainingCount = nameCounter;
			}
			String orginally = getString(R.string.total_filecount );
			StringBuilder builder = new StringBuilder().append(orginally);
			builder.append(getString(R.string.left_str));
			builder.append("=");
			AppHelpers.appendCountToView(remainingCount, builder, subscribedText);
			subscribedText.setVisibility(View.VISIBLE);
			messageText.setText(getString(R.string.total_filecount_is));
			
			messageLayout.setVisibility(View.VISIBLE);
			messageLayout.setFocusable(true);
			messageLayout.startAnimation(slideAnimation);
		}



		//Admob
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		adRequest = new AdRequest.Builder().build();
		// interstitialAd stays null until onAdLoaded runs and is set back to null on failure;
		// startTranscoding shows it only when it is non-null.
		InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
				adRequest, new AdLoadListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				VGIF_video.this.interstitialAd = null;
			}

			@Override
			public void onAdLoaded(InterstitialAd ad){
				VGIF_video.this.interstitialAd = ad;
				ad.setFullScreenContentCallback(new VgifAdCallback(this));
			}
		});

		AdView mAdView = (AdView) findViewById(R.id.adViewGif);
		// This local request shadows the field and is used only for the banner.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		startTimeView = (TextView)findViewById(R.id.start_time);
		endTimeView=(TextView)findViewById(R.id.End_time);
		cropSizeView=(TextView)findViewById(R.id.cropSize);
		startRadio=(RadioButton)findViewById(R.id.checkBox1);
		endRadio=(RadioButton)findViewById(R.id.checkBox2);
		cutHintView=(TextView)findViewById(R.id.cut_btn_msg1);
		ImageButton frontClose = (ImageButton) findViewById(R.id.Cut_front_close);
		ImageButton sdCardHelpClose = (ImageButton) findViewById(R.id.Cut_sdcard_close);

		frontClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.Cut_linearLayout1);
				linearLayout1.setVisibility(View.VISIBLE);
				LinearLayout help_front_page = (LinearLayout) findViewById(R.id.Cut_front);
				help_front_page.setVisibility(View.GONE);
			}
		});

		sdCardHelpClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LinearLayout front_help = (LinearLayout) findViewById(R.id.Cut_sd_card_help);
				front_help.setVisibility(View.GONE);
				LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.Cut_linearLayout1);
				linearLayout1.setVisibility(View.VISIBLE);
			}
		});

		startRadio.setChecked(true);

		// The launching intent must carry both the file path and the duration text used as a
		// fallback below.
		Bundle extras = getIntent().getExtras();
		String filePath = extras.getString("Newfilepath_crop");
		durationArg = extras.getString("Newfilepath_crop_dur");
		sourceFile=new File(filePath);
		if(sourceFile.isFile()){
			String fileName=nj.y(sourceFile.toString());
			// Only the extracted name is checked; a name containing "flac" just shows a note and
			// changes nothing else.
			if(fileName.contains("flac")){
				messageText.setText(".flac file may take some time while in Crop Process");
				messageLayout.setVisibility(View.VISIBLE);
				messageLayout.setFocusable(true);
				messageLayout.startAnimation(slideAnimation);
			}

		}
		String filePathStr = sourceFile.getPath();
		sourceLength = sourceFile.length();
		String fileName = sourceFile.getName();
		Uri uri = Uri.parse(filePathStr); 
		songNameText=(TextView) findViewById(R.id.songName);
		videoView.setVideoURI(uri);
		// Playback goes through videoView; player supplies the duration and is paused, stopped and
		// released alongside it.
		player = MediaPlayer.create(this, uri);
		try {
			player.setDataSource(getApplicationContext(), uri);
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
			player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		videoView.seekTo(0);
		position=videoView.getCurrentPosition();        
		// A duration of 0 falls back to the extra parsed as a double, which is taken as
		// milliseconds like the player value.
		duration=player.getDuration();
		if(duration==0)
			duration=Double.parseDouble(durationArg);

		durationView =(TextView)findViewById(R.id.songDuration);
		seekBar=(SeekBar)findViewById(R.id.seekBar); 
		songNameText.setText(fileName);
		// The bar's units are milliseconds, so its progress can be passed straight to seekTo.
		seekBar.setMax((int)duration); 
		seekBar.setClickable(false);

		// Both markers start out spanning the whole clip.
		startPosition=position;
		endPosition=duration;
		maxPosition=duration;

		seekBar.setProgress((int)startPosition);

		// Starts the 100 ms ticker that keeps the bar, time labels and markers in step with
		// playback.
		handler.postDelayed(progressTicker, 100);

		videoView.pause();
		ImageButton playBtn = (ImageButton)findViewById(R.id.media_play);
		playBtn.performClick();
		ImageButton ffBtn=(ImageButton)findViewById(R.id.media_ff);
		ffBtn.performClick();

		//radio btn selector
		startRadio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				player.pause();
				//start position        	
				startRadio.setChecked(true);
				endRadio.setChecked(false);

			}
		});

		endRadio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				player.pause();
				//end position        	
				endRadio.setChecked(true);
				startRadio.setChecked(false);

			}
		});
		//set end time default
		int endHH=(int) (duration/ (1000 * 60 * 60));
		int endMM=(int) (duration % (1000 * 60 * 60) / (1000 * 60));
		int endSS=(int) (((duration % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
		int endDS=(int) (((duration % (1000 * 60 * 60)) % (1000 * 60)) % 1000);

		durationString=String.format("%02d:%02d:%02d.%03d", endHH,endMM,endSS,endDS);
		endTimeView.setText(durationString);        
		// Start text for ffmpeg's -ss until rewind replaces it.
		cutStartTime="00:00:00.000";
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			public void onStopTrackingTouch(SeekBar arg0) {         
			}
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// setProgress calls from progressTicker arrive with fromUser false, so only a drag
				// seeks and the ticker does not feed back into itself.
				if(fromUser){
					videoView.pause();
					videoView.seekTo(progress);
					position=videoView.getCurrentPosition(); 
				}
			}   




		});


		defaultOutputDir = AppHelpers
				.buildExternalAbsolutePath(new StringBuilder(),
						"/AVT/Videos/GIF/");
		outputDir = defaultOutputDir;

		String assignedNEwSdcardPath = "";
		String sdcardPath = "";
		ArrayList<String> mounts = AppHelpers.newEmptyList();

		// On Lollipop and later the first removable app storage dir is taken, and element 0 of the
		// helper's result, split on "/Android", becomes the card path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			final File[] sdcards = getExternalFilesDirs(null);

			for (final File sdcard : sdcards) {
				if (sdcard == null) {
					continue;
				}

				if (Environment.isExternalStorageRemovable(sdcard)) {
					sdcardPath = sdcard.getAbsolutePath();
					assignedNEwSdcardPath = AppHelpers.setVisibilityAndSplitPath(
							   sdCardCheckBox,
							   View.VISIBLE,
							   sdcard,
							   "/Android"
							)[0];
					mounts.add(assignedNEwSdcardPath);
					break;
				}

			}

		} else {

			// Before Lollipop a fixed list of common mount names is tried under /storage, then
			// /mnt.
			List<String> sdcardFileNames = Arrays.asList(new String[] {
					"sdcard", "sdcard1",   "ext_card", "external_sd", "ext_sd",
					"external", "extSdCard", "externalSdCard"
			});//probable sdcard dir names to search
			String sdPath;
			File sdcardDir;
			for (String sdcardFileName : sdcardFileNames) {

				sdPath="/storage/";
				sdcardDir = new File(sdPath, sdcardFileName);//check if data dir exists in /storage/<sdcardfile>
				File[] datadirTry = sdcardDir.listFiles();
				// The folder must exist, be a writable directory and be non-empty to count as
				// found under /storage.
				if (sdcardDir.exists() && sdcardDir.isDirectory() && sdcardDir.canWrite() && datadirTry.length>0) {
					assignedNEwSdcardPath = AppHelpers.concat(sdcardFileName,"/Android/data/com.tornetia.compressmp3/files");
    					//create data dir if not exists
						sdcardDir =new File(assignedNEwSdcardPath);
						if(!sdcardDir.exists()) sdcardDir.mkdirs();

				} else {//if corresponding /Android/data/com.app doesnt exist in /storage , try /mnt instead
					sdPath="/mnt/";
					assignedNEwSdcardPath = 
							AppHelpers.listAndConcat(sdPath, sdcardFileName, sdcardFileName, "/Android/data/com.tornetia.compressmp3/files");
					sdcardDir= new File(assignedNEwSdcardPath);
						//create data dir if doesnt exist
					if(!sdcardDir.exists()) sdcardDir.mkdirs();
				}
				sdcardPath = AppHelpers.appendTwo(AppHelpers.setCheckBoxVisibility(sdCardCheckBox, View.VISIBLE), sdPath, sdcardFileName);
				mounts.add(sdcardPath);
				// only the first candidate name is checked
				break;
			}//end loop 

		}


		// With no path found above, the shell's mount table is filtered for vold block devices as
		// a last resort.
		if (mounts.isEmpty()) {
			String dev="";
			try {//cmd to find more adictional sdcards other than those found with above
				final Process process = new ProcessBuilder("sh", "-c", "mount | grep /dev/block/vold")
						.redirectErrorStream(true).start();
				// Waits for the shell to exit, then reads its whole output in 1024-byte chunks.
				process.waitFor();
				final InputStream is = process.getInputStream();
				final byte[] buffer = new byte[1024];
				int read;
				while ((read = is.read(buffer)) != -1) {
					dev = dev + new String(buffer, 0, read);
				}
				is.close();
			} catch (final Exception e) {
				e.printStackTrace();
			}

			// parse output
			if(!dev.trim().isEmpty()){
				final String[] lines = dev.split("\n");
				for (final String line : lines) {
					// The third space-separated field of each output line is added as a mount
					// path.
					mounts.add(line.split(" ")[2]);
				}
			}
		}


		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// A path is kept when it ends in two groups of four hex digits joined by a dash, as in
			// "/storage/1a2b-3c4d"; others are removed with a warning.
			for(int i=0;i<mounts.size();i++){//keep only paths ending in a "xxxx-xxxx" volume id
				if(!mounts.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")){
					messageText.setText("might not be extSDcard");
					messageLayout.setVisibility(View.VISIBLE);
					messageLayout.setFocusable(true);
					i = AppHelpers.animateAndRemove(messageLayout, slideAnimation, i, -1, mounts, i);
				}
			}
		}else{
			// Before Marshmallow a path is kept when its lower-cased form contains "ext" or
			// "sdcard".
			for(int i=0;i<mounts.size();i++){//check if any sd value contains "ext" or "sdcard" in it 
				if(!mounts.get(i).toLowerCase().contains("ext")&&!mounts.get(i).toLowerCase().contains("sdcard")){
					messageText.setText("might not be extSDcard");
					messageLayout.setVisibility(View.VISIBLE);
					messageLayout.setFocusable(true);
					i = AppHelpers.animateAndRemove(messageLayout, slideAnimation, i, -1, mounts, i);
				}
			}
		}

		//You will get the paths in mounts consisting the external sdcard paths
		storagePaths = new String[mounts.size()];
		for(int i=0; i<mounts.size(); i++)
			storagePaths[i]=mounts.get(i);

		// Arrays.toString wraps the list in brackets and joins with ", "; one entry
		// "/storage/1A2B-3C4D" gives that text alone, and an empty list gives "[]", which becomes
		// "" and selects the else branch.
		sdCardPath = Arrays.toString(storagePaths);
		sdCardPath = sdCardPath.replace("[", "");
		sdCardPath = sdCardPath.replace("]", ""); 
		if(!sdCardPath.equals("") && !sdCardPath.equals(null) && !sdCardPath.equals("[]")){
			sdCardCheckBox.setVisibility(View.VISIBLE);
			// Pointing outputDir at the card path makes the cut handler's contains test true for the
			// checked-box case.
			outputDir = sdCardPath;

		}
		else{ 
			// This exact text is what the checkbox listener tests for before allowing the card.
			sdCardPath="NO SD Card Mounted / Available";
			sdCardCheckBox.setVisibility(View.VISIBLE);
		}


		Log.i("ffmpeg4android", getString(R.string.app_name) + " version: " + nj.D(getApplicationContext()));

		Button cutbtn=(Button)findViewById(R.id.cut);
		cutbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unsubscribed users at or below zero are shown how many uses they have spent, 25
				// of 25 when remainingCount is 0, and sent to Buyapp while this screen finishes.
				if(remainingCount <= 0 && subscribed == false){
					messageText.setText(getString(R.string.ohsnap_u_hv_already_used1) +  String.valueOf(maxFreeCount-remainingCount) +getString(R.string.ohsnap_u_hv_already_used2) + String.valueOf(maxFreeCount) +getString(R.string.ohsnap_u_hv_already_used3));
					messageLayout.setVisibility(View.VISIBLE);
					messageLayout.setFocusable(true);
					messageLayout.startAnimation(slideAnimation);
					Intent intent = new Intent();
					intent.setClass(VGIF_video.this, Buyapp.class);
					intent.putExtra("Newfilepath", "buyproversion_gif");
					startActivity(intent);
					finish();
					return;

				}

				AlertDialog.Builder alertbox = new AlertDialog.Builder(VGIF_video.this);
				alertbox.setTitle("New File Name");
				alertbox.setMessage("Enter File Name");

				// Set an EditText view to get user input 
				final EditText input = new EditText(VGIF_video.this);
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				// Suggested name; the user can edit it before pressing OK.
				input.setText("NewCutFile");
				alertbox.setView(input);
				alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						String value = input.getText().toString();

						// An empty name shows a prompt and nothing is started; the user has to
						// press cut again.
						if ((value.equals("")) || (value.equals(null))) {
							messageText.setText(getString(R.string.edit_file_msg));
							messageLayout.setVisibility(View.VISIBLE);
							messageLayout.setFocusable(true);
							messageLayout.startAnimation(slideAnimation);
						} else {
							String fileName = concat(value,".mp4");
							outputFileName = fileName;
							progressDialog = new ProgressDialog(VGIF_video.this);
							storageLabel="[Internal Storage]/AVT/Videos/GIF/";

							// The card is used only when outputDir still contains the card path
							// and the box is ticked; otherwise the internal GIF folder is used.
							if(outputDir.contains(sdCardPath) && sdCardCheckBox.isChecked()){
								// KITKAT_WATCH is the last level below Lollipop, so this branch
								// matches the pre-Lollipop branch of the checkbox listener that
								// sets sdCardBaseDir.
								if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH){
									outputDir=AppHelpers.appendTwo(new StringBuilder(), sdCardBaseDir, "/");
									storageLabel="[SDcard]/Android/data/com.tornetia.compressmp3/files/Videos/GIF";
								}else{
									File[] externalDirs = getExternalFilesDirs(null);
									// Entry 1 of getExternalFilesDirs is the first secondary
									// volume; with fewer than two entries outputDir keeps its
									// earlier value.
									if(externalDirs!=null && externalDirs.length>=2){
										sdCardBaseDir = externalDirs[1].getAbsolutePath();
										outputDir=AppHelpers.appendTwo(new StringBuilder(), sdCardBaseDir, "/");
										storageLabel="[SDcard]/Android/data/com.tornetia.compressmp3/files/";
									}
								}

							}

							else  outputDir = defaultOutputDir;


							String timeStamp=AppHelpers.currentTimeDivided(1000L);
							int fileNameSize=outputFileName.length(); 
							// The ".mp4" appended above is four characters, and this substring
							// drops exactly those, so "NewCutFile" becomes "NewCutFile.mp4" and
							// then "NewCutFile_<stamp>.gif".
							outputFileName=outputFileName.substring(0, fileNameSize-4) + "_"+ timeStamp + ".gif";
							String filePathStr = sourceFile.getPath();
							MediaMetadataRetriever retriever = new MediaMetadataRetriever();
							retriever.setDataSource(filePathStr) ;
							Bitmap bmp = retriever.getFrameAtTime();
							int height=bmp.getHeight();
							int width=bmp.getWidth();

							int bitrate=Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
							int targetWidth=Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
							int targetHeight=Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

							// Clears earlier arguments before the new command is built.
							ffmpegArgList.clear();
							ffmpegArgList.add("ffmpeg");
							ffmpegArgList.add("-i");
							ffmpegArgList.add(filePathStr);
							// -ss placed after -i makes ffmpeg decode from the beginning and
							// discard frames up to cutStartTime.
							ffmpegArgList.add("-ss");
							ffmpegArgList.add(cutStartTime);
							ffmpegArgList.add("-t");
							// cutLength comes from rewind as HH:MM:SS.mmm and is used as the
							// output length.
							ffmpegArgList.add(cutLength);
							ffmpegArgList.add("-vf");
							// The -vf value comes from nj.b; every literal "comma" in what it
							// returns is replaced with "," before use.
							String filterArg=nj.b(VGIF_video.this,"4945584850516110110897991159710910911199484961115112102");
							ffmpegArgList.add(filterArg.replace("comma", ","));
							ffmpegArgList.add("-metadata");


							// The title tag is set to the output file name.
							AppHelpers.appendToList(AppHelpers.startBuilder("title="), outputFileName, ffmpegArgList);
							ffmpegArgList.add("-metadata");



							ffmpegArgList.add("album=AVTVideoGIF");
							// -f gif selects the GIF muxer directly instead of inferring it from
							// the extension.
							ffmpegArgList.add("-f");
							ffmpegArgList.add("gif");



							// Output path is outputDir plus the file name, which is why outputDir
							// needs its trailing "/".
							AppHelpers.appendToList(new StringBuilder().append(outputDir), outputFileName, ffmpegArgList);

							// The list is copied into the array field because runTranscoding reads
							// activity.ffmpegArgs from the worker thread.
							ffmpegArgs = new String[ffmpegArgList.size()];

							for (int i = 0; i < ffmpegArgList.size(); i++) {
								ffmpegArgs[i] = ffmpegArgList.get(i);
							}


							// Free space is measured on the parent of outputDir;
							// ".../AVT/Videos/GIF/" is measured at ".../AVT/Videos".
							long distAvailable = new File(outputDir).getParentFile().getUsableSpace();

							String avDist=  nj.o(distAvailable);

							Toast.makeText(VGIF_video.this,"Available Space :"+avDist,Toast.LENGTH_LONG).show();//this method shows availble free space storage in selected device(either internal or external)

							// With the card ticked, zero usable space opens this dialog; the size
							// check below still runs afterwards.
							if(sdCardCheckBox.isChecked() && distAvailable <= 0){
								android.app.AlertDialog.Builder sdCardUnmountedDialog = new android.app.AlertDialog.Builder(VGIF_video.this);
								sdCardUnmountedDialog.setTitle("Need Action");
								sdCardUnmountedDialog.setMessage("SD Card is unmounted or connected to USB ");
								sdCardUnmountedDialog.setPositiveButton("OK", new GifDialogCancelListener(VGIF_video.this) );
								sdCardUnmountedDialog.show();	
							}

							// The source file size is the threshold: less free space than that
							// shows a warning whose OK and Cancel go to the two listeners,
							// otherwise transcoding starts straight away.
							if(distAvailable < sourceLength ) 
							{
								android.app.AlertDialog.Builder lowSpaceDialog = new android.app.AlertDialog.Builder(VGIF_video.this);
								lowSpaceDialog.setTitle("Need Action");
								lowSpaceDialog.setMessage("Availabe free space might not be sufficient: " + avDist +"\n\n" + "Transcoding may stop in between");
								lowSpaceDialog.setPositiveButton("OK", new VgifRunClickListener(VGIF_video.this));
								lowSpaceDialog.setNegativeButton("Cancel", new VgifCutCancelListener(VGIF_video.this) );
								lowSpaceDialog.show();
							}
							else{
								

								Log.i("ffmpeg4android", "run clicked.");
								startTranscoding();
							}

						}

					}

					private String concat(String value2,
							String string) {
						return AppHelpers.concat(value2, string);
					}

				});
				// Cancelling the name dialog leaves the screen entirely through onBackPressed.
				alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						onBackPressed();

					}
				}); 
				alertbox.show(); 
				// The hint and the main panel are hidden as soon as the dialog opens, whatever the
				// user picks.
				cutHintView.setVisibility(View.GONE);
				LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.Cut_linearLayout1);
				linearLayout1.setVisibility(View.GONE);
			}
		});

		// Three cases: no card found unticks the box, unticking goes back to the internal folder,
		// and ticking points outputDir at the card and asks for confirmation.
		sdCardCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(sdCardPath.contains("NO SD Card Mounted / Available")){
					messageText.setText("NO SD Card Mounted / Available"+"\n\n"+"Storage Path:"+"\n"+"[internal_storage]/AVT/Videos/GIF/");
					messageLayout.setVisibility(View.VISIBLE);
					messageLayout.setFocusable(true);
					messageLayout.startAnimation(slideAnimation);
					sdCardCheckBox.setChecked(false);
				}

				else if(!sdCardCheckBox.isChecked()){
					// Unticking writes the internal GIF folder back into outputDir.
					outputDir =AppHelpers.buildExternalAbsolutePath(new StringBuilder(),"/AVT/Videos/GIF/");
					messageText.setText("Storage Path:"+"\n"+"[internal_storage]/AVT/Videos/GIF/");
					messageLayout.setVisibility(View.VISIBLE);
					messageLayout.setFocusable(true);
					messageLayout.startAnimation(slideAnimation);
				}
				else {
					// Ticking again points outputDir back at the card, as unticking moved it.
					outputDir = sdCardPath;
					if(outputDir.contains(sdCardPath))
					{

						// Before Lollipop a GIF folder is created under the card and stored as
						// sdCardBaseDir for the cut handler.
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
							String sdcardDataTry = AppHelpers
									.appendTwo(new StringBuilder(), sdCardPath,
											"/Android/data/com.tornetia.compressmp3/files/Videos/GIF");
							File datadirTry = new File(sdcardDataTry);
							if (!datadirTry.exists()) {
								datadirTry.mkdirs();
							}
							sdCardBaseDir=sdcardDataTry;
							
							sdCardCheckBox.setVisibility(View.VISIBLE);
						}else{
							// On Lollipop and later entry 1 of getExternalFilesDirs becomes
							// sdCardBaseDir when at least two entries exist.
							File[] externalDirs = getExternalFilesDirs(null);
							if(externalDirs!=null && externalDirs.length>=2){
								sdCardBaseDir = externalDirs[1].getAbsolutePath();
								sdCardCheckBox.setVisibility(View.VISIBLE);
							}
						}

					}


					AlertDialog.Builder sdCardNoticeDialog = new AlertDialog.Builder(VGIF_video.this);
					sdCardNoticeDialog.setTitle("Important Message");
					sdCardNoticeDialog.setMessage("Please be sure to have sufficient free space in sdcard.\n\n"+"Your files will be stored in \n\n\"[SDcard]/Android/data/com.tornetia.compressmp3/files/\" \n\n"+"Do not un-install this app before copying compressed file/files."+"\n"+"For more information check \"Menu\" on Right-top. ");

					sdCardNoticeDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							messageText.setText("Storage Path:"+"\n"+"[SDcard]/Android/data/com.tornetia.compressmp3/files/Videos/GIF/");
							messageLayout.setVisibility(View.VISIBLE);
							messageLayout.setFocusable(true);
							messageLayout.startAnimation(slideAnimation);
						}
					});
					// Cancelling undoes the tick: outputDir goes back to the internal folder and
					// the box is cleared.
					sdCardNoticeDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							outputDir =AppHelpers.buildExternalAbsolutePath(new StringBuilder(),"/AVT/Videos/GIF/");
							messageText.setText("Storage Path:"+"\n"+"[internal_storage]/AVT/Videos/GIF/");
							messageLayout.setVisibility(View.VISIBLE);
							messageLayout.setFocusable(true);
							messageLayout.startAnimation(slideAnimation);
							sdCardCheckBox.setChecked(false);
							dialog.cancel();

						}
					}); 
					sdCardNoticeDialog.show();
				}

			}
		});

		// App-private files folder with a trailing "/", passed to vk.c and holding vk.log.
		workFolder = getApplicationContext().getFilesDir() +"/";
		Log.i("ffmpeg4android", "workFolder (license and logs location) path: " + workFolder);

		logPath = AppHelpers.appendTwo(new StringBuilder(),
				workFolder, "vk.log");
		AppHelpers.appendAndLog(
				AppHelpers.startBuilder("vk log (native log) path: "),
				logPath,
				"ffmpeg4android");



		// defaultOutputDir gets the same nj.d and nj.j handling as the counter folder above.
		if(!nj.d(defaultOutputDir))
			nj.j(defaultOutputDir);
	}



	/**
	 * Needs progressDialog, created by the cut handler, plus ffmpegArgs, logPath and cutDuration;
	 * it starts one thread that runs ffmpeg and another that polls the log for progress.
	 */
	public void startTranscoding(){

		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("GIF in Progress...");
		progressDialog.setMessage("Press Cancel button to Stop");
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
		progressDialog.setCancelable(false);
		// Cancel first sends message -1 so messageHandler acts on the running loader, then closes
		// the dialog.
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {//stop ffmpeg proceess if Cancel is clicked
				messageHandler.sendEmptyMessage(-1);
				progressDialog.dismiss();
			}
		});
		progressDialog.show();

		//for notification bar progress
		notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
		notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), null);



		Intent notificationIntent = new Intent(getApplicationContext(), VGIF_video.class);
		// The current time is cast to int to vary the request code between calls; the cast
		// truncates the long value.
		PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), notificationIntent, 0);
		notificationBuilder.setContentTitle("Gif Maker");
		notificationBuilder.setContentText("Gif making in progress");
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		notificationBuilder.setContentIntent(intent);

		if(interstitialAd!=null) {

			interstitialAd.show(VGIF_video.this);

		}
		
		new Thread(){
			public void run(){
				Log.d("ffmpeg4android", "Worker started");

				try{

					// Runs on this thread; message 0 is sent only if runTranscoding returns
					// without throwing.
					runTranscoding(VGIF_video.this);

					messageHandler.sendEmptyMessage(0);

				}
				catch (Exception e)
				{
					Log.e("threadmessage", String.valueOf(e.getMessage()));
				}

			}

		}.start();
		new Thread(){ 
			// Reads progress from the same log file that runTranscoding's native run writes.
			final ProgressTracker progressReader = new ProgressTracker(logPath);

			public void run(){
				//while not done, update progress bar from a reader thread (and notification bar)
				Log.d("ffmpeg4android", "Progress update started");
				int progress = 0;

				try{
					while (true) {

						Thread.sleep(100);

						// cutDuration is the total the tracker measures progress against.
						progress = progressReader.getProgress(cutDuration);

						// Values from 1 to 99 update the dialog and notification 3318; a value of
						// 0, which comes before the log shows progress, just loops after another
						// 100 ms.
						if ((progress != 0) && (progress < 100)) {

							progressDialog.setProgress(progress);
							notificationBuilder.setProgress(100, progress, false);
							Log.i("ffmpeg4android", "setting progress notification: "+progress);
							try {
								notificationManager.notify(3318,notificationBuilder.build());
							} 
							catch (Exception e) { 
								Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
							}
							continue;
						}

						// Any value from 99 to 99 is already taken by the branch above, so this
						// branch ends the loop once progress reaches 100 or more.
						if (progress >= 99) {
							Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
							progressReader.reset(); 
							notificationBuilder.setContentText("VideoGIF Cutting Complete");
							// A 0,0 progress removes the bar from the final notification, leaving
							// only the completion text.
							notificationBuilder.setProgress(0, 0, false);

							try {
								notificationManager.notify(3318, notificationBuilder.build());
							} catch (Exception e) {
								Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
							}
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



	// handler for cancel and completion messages
	@SuppressLint("HandlerLeak")
	public Handler messageHandler = new Handler() {
		// Any message closes the progress dialog if one exists; message -1 also calls loader.a on
		// the current run.
		@Override
		public void handleMessage(Message msg) {
			Log.i("ffmpeg4android", "Handler got message");

			if(progressDialog != null){
				progressDialog.dismiss();

				if (msg.what == -1) {
					Log.i("ffmpeg4android", "Got cancel message, calling fexit");
					// A cancel stops the running ffmpeg.
					loader.a(getApplicationContext());	
				}
			}
		}
	};

	/**
	 * Runs off the UI thread and reaches the screen only through its fields, then hands the log
	 * text back to the UI thread.
	 */
	public static void runTranscoding(VGIF_video activity) {
		
		Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");
		

		nj.k(activity.logPath);

		String[] commandStr = activity.ffmpegArgs;

		// The params are (command, workfolder, context) 
		PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen is off; the finally block
		// releases it whether or not the run throws.
		PowerManager.WakeLock wakeLock = AppHelpers.acquireWakeLock(powerManager, 
				PowerManager.PARTIAL_WAKE_LOCK, 
				"VK_LOCK", 
				"ffmpeg4android", 
				"Acquire wake lock");
		
		// A new loader is created for each run and stored on the activity so a cancel reaches this
		// run.
		LoadJNI vk = activity.loader = new LoadJNI();
		try {
			vk.c(commandStr, activity.workFolder, activity.getApplicationContext());

			Log.i("ffmpeg4android", "vk.run finished.");
			
			// Reached only when vk.c returns without throwing.
			nj.f(activity.logPath, activity.defaultOutputDir );
			
		} catch (Throwable e) {
			Log.e("ffmpeg4android", "vk run exeption.", e);
		}
		finally {

			if (wakeLock.isHeld()) {
				wakeLock.release();
				Log.i("ffmpeg4android", "Wake lock released");
			} else{
				Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
			}
		}

		// The log is read after the lock is released and passed to GifCutResultRunnable on the UI
		// thread.
		String logs = nj.z(activity.logPath);

		activity.runOnUiThread(new GifCutResultRunnable(activity, logs));
	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		LinearLayout linearLayout1 =
				(LinearLayout) findViewById(R.id.Cut_linearLayout1);

		int targetId;
		// Each menu id maps to one help panel; other ids go to the superclass and the method
		// returns true only for the two handled ones.
		switch (itemId) {
			case R.id.gif_help:
				targetId = R.id.Cut_front;
				break;
			case R.id.gif_action_sdcard:
				targetId = R.id.Cut_sd_card_help;
				break;
			default:
				return super.onOptionsItemSelected(item);
		}

		LinearLayout targetLayout = (LinearLayout) findViewById(targetId);
		targetLayout.setVisibility(View.VISIBLE);
		targetLayout.setFocusable(true);
		linearLayout1.setVisibility(View.GONE); // hidden while the target layout is shown
		
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.gif_menu, menu);
		return true;
	}


	/**
	 * After rewind playback runs from startPosition to endPosition; otherwise it runs from the
	 * current playhead to the end of the clip.
	 */
	public void play(View view)
	{
		if(isRewound)
		{
			position=startPosition;
			maxPosition=endPosition;
			videoView.seekTo((int)position);
		}

		else{
			position=videoView.getCurrentPosition();
			maxPosition=duration;
			endPosition=duration;

			maxPosition=endPosition;
		}
		if(videoView!=null && !videoView.isPlaying()){
			videoView.start();
		}
		// progressTicker stops re-posting once it hits maxPosition, so each play posts it again.
		handler.postDelayed(progressTicker, 100);
	}

	/**
	 * Resets both markers to the whole clip, hides the cut button until rewind, and leaves the
	 * start radio checked so the ticker moves the start marker.
	 */
	public void forward(View view)
	{
		videoView.pause();
		Button cutButton = (Button)findViewById(R.id.cut);
		cutButton.setVisibility(View.GONE);
		cutHintView.setVisibility(View.VISIBLE);

		position=0;
		startPosition=0;
		startRadio.setChecked(false);
		endRadio.setChecked(false);
		endPosition=duration;
		// Same split as onCreate using subtraction; 3723456 ms gives 1, 2, 3 and 456 again.
		int endHH=(int) (duration/3600000);
		int endMM=(int) ((duration-endHH*3600000)/60000);
		int endSS=(int) ((duration-endMM*60000-endHH*3600000)/1000);
		int endDS=(int) (duration-endHH*3600000-endMM*60000-endSS*1000);


		durationString=String.format("%02d:%02d:%02d.%03d", endHH,endMM,endSS,endDS);

		startTimeView.setText("00:00:00.000");
		endTimeView.setText(durationString);

		cutLength="00.01";//temp val

		AppHelpers.appendAndSetText(AppHelpers.startBuilder("CuttingSize: "),
				durationString,
				cropSizeView);

		durationView.setText("00:00:00");
		cutStartTime="00:00:00.000";

		videoView.seekTo((int)startPosition);
		seekBar.setProgress((int)startPosition);

		Button checkSongButton = (Button)findViewById(R.id.cut_CheckSong);
		checkSongButton.setVisibility(View.GONE);
		startRadio.setChecked(true);
		isRewound=false;

	}

	/**
	 * Freezes the markers into ffmpeg times: cutStartTime from startPosition and cutLength and
	 * cutDuration from endPosition minus startPosition.
	 */
	public void rewind(View view)
	{
		videoView.pause();
		startRadio.setChecked(false);
		endRadio.setChecked(false);
		Button cutbtn=(Button)findViewById(R.id.cut);
		cutbtn.setVisibility(View.VISIBLE);
		sdCardCheckBox.setVisibility(View.VISIBLE);
		position=startPosition;
		videoView.seekTo((int)position);        
		int startHH=(int) (startPosition/3600000);
		int startMM=(int) ((startPosition-startHH*3600000)/60000);
		int startSS=(int) ((startPosition-startMM*60000-startHH*3600000)/1000);
		int startDS=(int) (startPosition-startHH*3600000-startMM*60000-startSS*1000);
		cutStartTime=String.format("%02d:%02d:%02d.%03d", startHH,startMM,startSS,startDS);
		// 200 ms is added to the end millis only when the end marker was moved off the clip's end;
		// an end at 5300 ms gives 500 instead of 300.
		int difAdjustEnd=200;
		if(endPosition==duration) difAdjustEnd=0;

		int endHH=(int) (endPosition/3600000);
		int endMM=(int) ((endPosition-endHH*3600000)/60000);
		int endSS=(int) ((endPosition-endMM*60000-endHH*3600000)/1000);
		int endDS=(int) (endPosition-endHH*3600000-endMM*60000-endSS*1000+difAdjustEnd);//difAdjustEnd-For time fix

		// position equals startPosition here, so a start of 1500 ms and an end of 4250 ms give
		// 2750 ms, formatted as "00:00:02.750".
		int dtHH=(int) ((endPosition-position)/3600000);
		int dtMM=(int) (((endPosition-position)-dtHH*3600000)/60000);
		int dtSS=(int) ((endPosition-position-dtMM*60000-dtHH*3600000)/1000);
		int dtDS=(int) ((endPosition-position)-dtHH*3600000-dtMM*60000-dtSS*1000);

		cropSizeView.setText(AppHelpers
				.startBuilder("CuttingSize: ")
				.append(String.format("%02d:%02d:%02d.%03d", dtHH,dtMM,dtSS,dtDS))
				.toString());

		// The same text goes to -t in the command and to ProgressTracker as the total.
		cutLength=String.format("%02d:%02d:%02d.%03d", dtHH,dtMM,dtSS,dtDS);

		cutHintView.setVisibility(View.GONE);
		cutDuration= String.format("%02d:%02d:%02d.%03d", dtHH,dtMM,dtSS,dtDS);
		Button checkSongButton = (Button)findViewById(R.id.cut_CheckSong);
		checkSongButton.setVisibility(View.GONE);
		isRewound=true;
	}

	public void pause(View view)
	{
		videoView.pause();
	}

	@Override
	public void onBackPressed() { 
		// The player is stopped and released only while the video is playing.
		if(videoView.isPlaying()){
			videoView.pause();
			player.stop();
			player.release();
		} 
		// Removing the ticker keeps it from touching views after the screen finishes.
		handler.removeCallbacks(progressTicker);

		Intent i = new Intent(this, Vgif_front.class);
		// CLEAR_TOP returns to an existing Vgif_front instance in the back stack and closes
		// anything above it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

		finish();
	}



	//display current cutting timing on text view 
	public Runnable progressTicker=new Runnable(){
		@Override
		@SuppressLint("NewApi")
		public void run(){
			// Reaching the limit pauses the video and does not re-post, which ends the loop until
			// play posts it again.
			if(position>=maxPosition)
				videoView.pause();

			else {
				{

					position=videoView.getCurrentPosition();  
					seekBar.setProgress((int)position);
					int HH=(int) (position/3600000);
					int MM=(int) ((position-HH*3600000)/60000);
					int SS=(int) ((position-MM*60000-HH*3600000)/1000);
					int DS=(int) (position-HH*3600000-MM*60000-SS*1000);
					if(startRadio.isChecked()){


						startTimeView.setText(String.format("%02d:%02d:%02d.%03d", HH,MM,SS,DS));
						startPosition=position;

					}


					else if(endRadio.isChecked()){
						endTimeView.setText(String.format("%02d:%02d:%02d.%03d", HH,MM,SS,DS));
						endPosition=position;
					}
					// Cut length from the two markers; a start of 1500 ms and an end of 4250 ms
					// show "00:00:02.750".
					int dtHH=(int) ((endPosition-startPosition)/3600000);
					int dtMM=(int) (((endPosition-startPosition)-dtHH*3600000)/60000);
					int dtSS=(int) ((endPosition-startPosition-dtMM*60000-dtHH*3600000)/1000);
					int dtDS=(int) ((endPosition-startPosition)-dtHH*3600000-dtMM*60000-dtSS*1000);

					// The playhead label leaves out milliseconds, unlike the marker labels.
					durationView.setText(String.format("%02d:%02d:%02d", HH,MM,SS));



					cropSizeView.setText(AppHelpers
							.startBuilder("CuttingSize: ")
							.append(String.format("%02d:%02d:%02d.%03d", dtHH,dtMM,dtSS,dtDS))
							.toString());

					handler.postDelayed(this, 100);
				}
			}       
		}};




}
