/*
 * Lets the user pick several videos, lists them, and joins them into one MP4 by running an ffmpeg
 * command through LoadJNI. onActivityResult probes each picked file and appends to
 * selectedFilePaths, filePaths, fileNames, fileDurations and rotations, whose entries must stay
 * aligned by index. The join dialog then measures the inputs, builds filterGraph and filterMap,
 * and appends them to ffmpegCommandArgs, which onCreate seeds with the program name and -y.
 * startJoinInBackground runs runTranscoding on one worker thread while a second thread polls the
 * native log to drive a progress dialog and a notification.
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
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.helpers.AppHelpers;
import app.compressor.handlers.JoinAdCallback;
import app.compressor.handlers.JoinCancelDialogListener;
import app.compressor.handlers.VideoJoinSdCardAlertListener;
import app.compressor.handlers.VideoJoinRunListener;
import app.compressor.handlers.VideoJoinStatusTask;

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
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity that joins the selected videos into one file with FFmpeg.
 */

@SuppressLint("NewApi")
public class Video_join extends Activity {
	/**
	 * Created in the join dialog's OK handler just before startJoinInBackground configures and
	 * shows it. progressHandler dismisses it on finish or cancel.
	 */
	public ProgressDialog progressDialog = null;
	/**
	 * Both notification fields are assigned in startJoinInBackground and used by the progress
	 * thread, so they are null until a join starts.
	 */
	public NotificationCompat.Builder notificationBuilder;
	public NotificationManager notificationManager;
	/**
	 * The app's internal files directory with a trailing slash. LoadJNI.c receives it as its work
	 * folder, and vk.log is written inside it.
	 */
	public String workFolder = null;
	public String defaultOutputDir = null;
	public String outputDir = null;


	/**
	 * Path of the native ffmpeg log. The probe in onActivityResult parses it, ProgressTracker
	 * polls it during a join, and runTranscoding reads the final status from it.
	 */
	public String vkLogPath = null;
	public String outputFileName;
	/**
	 * Human-readable form of the chosen output folder. The join handler sets it to the internal
	 * path and switches it to the SD card path only when that branch is taken.
	 */
	public String storageLabel;
	/**
	 * sdcardMountPath holds the detected card paths joined by ", ", or the no_sdcard_mounted1 text
	 * when none survive filtering. sdcardDirPath is the app's own directory on the card.
	 * sdcardPaths keeps the same entries as an array.
	 */
	public String sdcardMountPath="";
	public String sdcardDirPath="";
	public String sdcardPaths[];
	/**
	 * Both strings grow by one chunk per input while the join command is built. filterMap also
	 * gets a final chunk that depends on the number of inputs.
	 */
	public String filterGraph = "",filterMap="";
	/**
	 * Starts at 2097000. The first pass of the join handler lowers it to the smallest input
	 * bitrate reported by MediaMetadataRetriever, in bits per second, and then divides it by 1000
	 * to get kbps.
	 */
	public long lowestBitrate = 2097000;

	public LinearLayout messagesLayout,messagesLayout2;
	public TextView messageText,messageText2;
	/**
	 * filePaths, fileNames, fileDurations and rotations are filled together per picked file and
	 * removed together on long-press. Index i in each refers to the same clip.
	 */
	public ArrayList<String> filePaths = new ArrayList<String>();
	public List<String> fileNames = new ArrayList<String>();
	public List<String> fileDurations = new ArrayList<String>();
	public ArrayList<String> selectedFiles=new ArrayList<String>();
	public ArrayList<String> selectedFilePaths = new ArrayList<String>();
	public ArrayList<String> rotations = new ArrayList<String>();

	/**
	 * Reused. It first holds each probe command ("ffmpeg -i file") and then, in the join handler,
	 * the full join command copied from ffmpegCommandArgs.
	 */
	public String[] ffmpegArgs;
	public File currentFile;
	/**
	 * Accumulates the join command. onCreate adds "ffmpeg" and "-y" first, and the join handler
	 * appends the inputs, filters, encoder options and output path after them.
	 */
	public ArrayList<String> ffmpegCommandArgs = new ArrayList<String>();
	public ArrayList<String> probeArgs = new ArrayList<String>();
	public ArrayAdapter<String> listAdapter;
	public Button selectFilesButton,joinButton;
	public ListView joinListView;
	public CheckBox sdcardCheckBox;
	public int joinStep;
	public int outWidth, outHeight;
	/**
	 * When true, the join starts as soon as free space looks sufficient. When false, the built
	 * command is only shown in the message panel.
	 */
	public boolean runNow = true;
	/**
	 * Sum of the picked files' sizes in bytes. It is reset when the file picker is opened again
	 * and compared with the free space before a join.
	 */
	public long totalInputSize = 0;
	/**
	 * transcodeLoader runs the join and is reached by progressHandler on cancel. probeLoader runs
	 * the per-file probe commands.
	 */
	public LoadJNI transcodeLoader;
	public LoadJNI probeLoader;
	///promotion related variables
	public TextView subscribedText;
	/**
	 * freeLimit is the starting allowance written to the count file. remainingCount is the smaller
	 * of the counts read from that file and from preferences.
	 */
	public int freeLimit = 25,remainingCount,fileCountFromFile,fileCountFromPrefs;
	public SharedPreferences prefs = null;
	public Boolean subscribed=Boolean.FALSE;
	public Animation inAnimation;
	public String fontsPath=null;

	public AdRequest adRequest;
	public InterstitialAd mInterstitialAd;

	/* The interstitial load callback; its outer is this screen */
	public abstract class AdLoadListener extends InterstitialAdLoadCallback {
		/**
		 * JoinAdCallback is constructed with the load listener itself, and this field gives it a
		 * reference to the activity.
		 */
		public final Video_join outer = Video_join.this;
	}
	/**
	 * Total of all clip durations in milliseconds, added up across picks in onActivityResult.
	 */
	public double maxDuration=0;
	/**
	 * maxDuration formatted as HH:MM:SS.mmm. ProgressTracker.getProgress receives it as the full
	 * length against which it measures progress.
	 */
	public String totalDurationText;

	// handler for the background updating
	@SuppressLint("HandlerLeak")
	public Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("ffmpeg4android", "Handler got message");
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Only the cancel message calls into transcodeLoader, which stops the running
				// ffmpeg. A normal finish just dismisses the dialog.
				if (msg.what == -1) {
					Log.i("ffmpeg4android", "Got cancel message, calling fexit");
					transcodeLoader.a(getApplicationContext());
				}
			}
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_video);
		// Starts the selection empty. onActivityResult only appends to this list, so picks
		// accumulate until items are removed.
		selectedFilePaths.clear();
		sdcardCheckBox = (CheckBox) findViewById (R.id.Join_checkBox_sdcard);
		sdcardCheckBox.setVisibility(View.GONE);

		//animations
		inAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(),R.anim.animate);
		messagesLayout = (LinearLayout) findViewById(R.id.Join_messages);
		messageText = (TextView) findViewById(R.id.Join_msg_desc);
		messagesLayout2 = (LinearLayout) findViewById(R.id.Main_messages2);
		messageText2 = (TextView) findViewById(R.id.Main_msg_desc2);
		ImageButton msgclose =  (ImageButton) findViewById(R.id.Join_msg_close1);
		msgclose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v1)
			{
				messagesLayout.setVisibility(View.GONE);
				messageText.setText("Hi..!! Welcome");
			}
		});
		ImageButton msgclose2 =  (ImageButton) findViewById(R.id.Main_msg_close12);
		msgclose2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v1)
			{
				messagesLayout2.setVisibility(View.GONE);
				messageText2.setText("Hi..!! Welcome");
			}
		});
		//for getting buy full release intent
		Button btnbuyProversion = (Button) findViewById(R.id.btn_buyProversion);
		// add button listener
		btnbuyProversion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tornetia.compressmp3folder"));
				startActivity(intent);
			}
		});

		//for getting buy subscription plan intent
		Button buy = (Button) findViewById(R.id.btn_buySubscriptionPlan);
		// add button listener
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(Video_join.this, dashboardActivity.class);
				startActivity(i);
			}
		});
		// Zeroed before the subscription check, so a subscribed user keeps remainingCount at 0.
		// The select-files gate lets such a user through anyway.
		remainingCount=fileCountFromFile=fileCountFromPrefs=0;
		prefs = getSharedPreferences("mypref",MODE_PRIVATE);
		subscribedText= (TextView) findViewById(R.id.Subscribedtxt);
		// A user counts as subscribed only when the stored value is exactly "subscribed". A
		// missing key or any other value keeps the free-use path.
		if(prefs.contains("subscribedKey")){
			if(prefs.getString("subscribedKey","s").equals("subscribed")){
				subscribed=Boolean.TRUE;
				subscribedText.setVisibility(View.VISIBLE);
				subscribedText= (TextView) findViewById(R.id.Subscribedtxt);
				Toast.makeText(this, "subscribed", Toast.LENGTH_LONG).show();
			}
		}
		if (!subscribed){
			fontsPath = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/.android/.fonts/");
			// When nj.d(fontsPath) is false, only nj.j(fontsPath) runs. The count file is not
			// touched, so fileCountFromFile stays 0 for this launch.
			if (!nj.d(fontsPath)) {
				nj.j(fontsPath);
			}
			else{
				File newFile = new File(AppHelpers.buildExternalDirPath(new StringBuilder(), "/.android/.fonts/wolf.txt"));
				if(!newFile.exists()){
					try {
						newFile.createNewFile();
						FileWriter fileWriter = new FileWriter(newFile.getAbsoluteFile());
						BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
						// A newly created count file starts at freeLimit, so a first run records
						// 25.
						fileCountFromFile=freeLimit;
						bufferedWriter.write(String.valueOf(fileCountFromFile));
						bufferedWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					//get files count from the stored file
					try {
						FileReader fileReader = new FileReader(newFile.getAbsoluteFile());
						BufferedReader bufferedReader = new BufferedReader(fileReader);
						// Only the first line is parsed. A missing, empty or non-numeric line is
						// logged and leaves fileCountFromFile at 0.
						fileCountFromFile=Integer.parseInt(bufferedReader.readLine());
						bufferedReader.close();
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
			//Getting old fileCount from Preferences
			if (prefs.contains("nameKey")){
				fileCountFromPrefs = prefs.getInt("nameKey", 0);
			}
			else{
				SharedPreferences.Editor edit = prefs.edit();
				fileCountFromPrefs=fileCountFromFile;
				edit.putInt("nameKey", fileCountFromPrefs);
				edit.commit();
			}// Select the lowest of two
			// The smaller of the two counts wins. For example, a file value of 25 and a preference
			// value of 20 give remainingCount 20.
			if(fileCountFromFile<=fileCountFromPrefs){
				remainingCount = fileCountFromFile;
			}else{
				remainingCount = fileCountFromPrefs;
			}
			StringBuilder countText = new StringBuilder().append(getString(R.string.total_filecount))
					.append(getString(R.string.left_str)).append("=");
			AppHelpers.appendCountToView(remainingCount, countText, subscribedText);
			subscribedText.setVisibility(View.VISIBLE);
			messageText.setText(getString(R.string.total_filecount_is));
			messagesLayout.setVisibility(View.VISIBLE);
			messagesLayout.setFocusable(true);
			messagesLayout.startAnimation(inAnimation);
		}

		//ads code
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequest = adRequestBuilder.build();
		// A loaded interstitial is kept in mInterstitialAd and later shown by
		// startJoinInBackground. A failed load leaves the field null, so nothing is shown.
		InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
				adRequest, new AdLoadListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						// Handle the error
						mInterstitialAd = null;
					}
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;

						interstitialAd.setFullScreenContentCallback(new JoinAdCallback(this));
					}
				});
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adViewVideoJoin);
		adRequestBuilder = new AdRequest.Builder();
		adRequest = adRequestBuilder.build();
		adView.loadAd(adRequest);

		//select files button code
		selectFilesButton = (Button) findViewById(R.id.select_join_files);
		selectFilesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A free user with no remaining count sees how many of freeLimit were used and is
				// stopped here. Anyone else falls through to the listed-file check.
				if(remainingCount<=0 && !subscribed)
				{
					messageText2.setText(getString(R.string.ohsnap_u_hv_already_used1) +
							String.valueOf(freeLimit-remainingCount )+ getString(R.string.ohsnap_u_hv_already_used2)+
							String.valueOf(freeLimit) + getString(R.string.ohsnap_u_hv_already_used3)+
							"\n\n" + getString(R.string.ohsnap_u_hv_already_used4));
					messagesLayout2.setVisibility(View.VISIBLE);
					messagesLayout2.setFocusable(true);
					messagesLayout2.startAnimation(inAnimation);

				return;
				}
				else if(remainingCount>0|| subscribed){
				}
				else
					return;
				// A free user who already has two or more files listed cannot open the picker
				// again. Subscribers can add any number.
				if ((fileNames.size() >= 2) && !subscribed )
				{
					messageText.setText(getString(R.string.only_two_files2_join));
					messagesLayout.setVisibility(View.VISIBLE);
					messagesLayout.setFocusable(true);
					messagesLayout.startAnimation(inAnimation);
				}
				else
				{
					// totalInputSize restarts because onActivityResult adds the new files' sizes.
					// Request code 1 is the code onActivityResult handles.
					totalInputSize = 0;
					Button btnCheckSong = (Button)findViewById(R.id.Join_CheckSong);
					btnCheckSong.setVisibility(View.GONE);
					TextView txtSong = (TextView)findViewById(R.id.join_music_finish_text2);
					txtSong.setVisibility(View.GONE);
					Intent myIntent = new Intent(Video_join.this, FilePicker_video_join.class);
					startActivityForResult(myIntent, 1);
				}
			}
		});

		joinListView = (ListView) findViewById(R.id.Join_mainListView);

		// The clicked position is removed from all five lists in the same call so they stay
		// aligned. The adapter is backed by these lists, so notifyDataSetChanged shows the change.
		joinListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
				selectedFilePaths.remove(position);
				filePaths.remove(position);
				fileNames.remove(position);
				fileDurations.remove(position);
				rotations.remove(position);
				listAdapter.notifyDataSetChanged();

				// With fewer than two files a join is not possible, so the join button and the SD
				// card option are hidden again.
				if (selectedFilePaths.size() < 2) {
					Button joinButton = (Button) findViewById(R.id.join);
					joinButton.setVisibility(View.GONE);
					sdcardCheckBox.setVisibility(View.GONE);
					messageText.setText(getString(R.string.require_two_files_to_join));
					messagesLayout.setVisibility(View.VISIBLE);
					messagesLayout.setFocusable(true);
					messagesLayout.startAnimation(inAnimation);
				}
				return true;
			}
		});

		// Each close button hides its help panel and shows the main layout again.
		final ImageButton frontClose = (ImageButton)findViewById(R.id.Join_front_close);
		final ImageButton sdcardClose = (ImageButton)findViewById(R.id.Join_sdcard_close);

		frontClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v1)
			{
				LinearLayout helpFront=(LinearLayout)findViewById(R.id.Join_front);
				helpFront.setVisibility(View.GONE);
				LinearLayout mainLayout=(LinearLayout)findViewById(R.id.Join_linearLayout1);
				mainLayout.setVisibility(View.VISIBLE);
			}
		});
		sdcardClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v1)
			{
				LinearLayout help=(LinearLayout)findViewById(R.id.Join_sd_card_help);
				help.setVisibility(View.GONE);
				LinearLayout mainLayout=(LinearLayout)findViewById(R.id.Join_linearLayout1);
				mainLayout.setVisibility(View.VISIBLE);
			}
		});



		// Both outputDir and defaultOutputDir start at the internal VideoJoin folder. The SD card
		// logic may later move outputDir, while defaultOutputDir keeps the internal path.
		outputDir = defaultOutputDir = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Videos/VideoJoin/");


		Log.i("ffmpeg4android", getString(R.string.app_name) + " version: " + nj.D(getApplicationContext()));
		joinButton = (Button) findViewById(R.id.join);
		// Asks for an output name and builds the whole ffmpeg command in the dialog's OK handler.
		// Opening the dialog disables the select and join buttons and hides the main layout.
		joinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(Video_join.this);
				builder.setTitle("New File Name");
				builder.setMessage("Enter File Name");
				final EditText fileNameInput = new EditText(Video_join.this);
				fileNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
				fileNameInput.setText("NewJoinFile");
				builder.setView(fileNameInput);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				    	String enteredName = fileNameInput.getText().toString();
				    	// An empty name shows a message and returns before any part of the command
				    	// is built.
				    	if((enteredName.equals("")||enteredName.equals(null)))
		    			{
							messageText.setText(getString(R.string.edit_file_msg));
							messagesLayout.setVisibility(View.VISIBLE);
							messagesLayout.setFocusable(true);
							messagesLayout.startAnimation(inAnimation);
				    		return;
				    	}
				    	// The ".mp4" added here is cut off again further down before the timestamp
				    	// is inserted.
				    	outputFileName=AppHelpers.concat(enteredName,".mp4");
				      	dialog.dismiss();
						// Reset so that no size from an earlier join carries over.
						outWidth = outHeight = 0;

							// work out the common output size
							if(selectedFilePaths.size()>0){
								int firstWidth=0;
								double ratio,scaleRatio=(double) 9/16;
								boolean anyLandscape = false;
								MediaMetadataRetriever mmr;
								Bitmap bitmap;
								int width=0,height=0;

								// First pass over the inputs. firstWidth ends as the smallest
								// decoded frame width, and scaleRatio ends as the largest
								// long-side/short-side ratio. It never drops below its 9/16 start,
								// so any real frame raises it to at least 1. anyLandscape becomes
								// true as soon as one input is landscape.
								for (int j=0;j<selectedFilePaths.size();j++){
									// First pass. It decodes one frame per input with
									// MediaMetadataRetriever and uses the bitmap's size, not the
									// metadata, for the ratio and width checks.
									String path = new File(selectedFilePaths.get(j)).getAbsoluteFile().getPath();
									mmr =new MediaMetadataRetriever();
									mmr.setDataSource(path);
									bitmap=mmr.getFrameAtTime();
									Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)).intValue();
									// METADATA_KEY_BITRATE is parsed with Integer.valueOf, so
									// missing metadata throws here.
									int bitrate = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
									Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)).intValue();
									height=bitmap.getHeight();
									width=bitmap.getWidth();
									// Keeps the smallest decoded width. For inputs 1920 and 1280
									// wide, firstWidth ends at 1280.
									if (width<=firstWidth || firstWidth==0){
										firstWidth = width;
									}
									if(lowestBitrate <bitrate){

									}else{
										lowestBitrate=bitrate;
									}
									// The ratio is always long side over short side. A 1920x1080
									// frame gives 1.777…, and a 720x1280 frame gives the same
									// 1.777… but does not set anyLandscape.
									if (width>height) {
										ratio = (double) width / (double) height;
										anyLandscape = true;
									} else {
										ratio = (double) height / (double) width;
									}
									if (ratio > scaleRatio)
										scaleRatio = ratio;
								}
								// For example, inputs at 1500000 and 3000000 bits per second leave
								// 1500000, which becomes 1500 here.
								lowestBitrate = (lowestBitrate/1000); // converting to kbps
								if (scaleRatio == (double) 5 / 4) {
									outWidth = 512;
									outHeight = 640;
								} else if (scaleRatio == (double) 1 / 1) {
									outWidth = firstWidth;
									outHeight = firstWidth;
								} else if (scaleRatio == (double) 3 / 4) {
									outWidth = 640;
									outHeight = 480;
								} else if (scaleRatio == (double) 9 / 16) {
									outWidth = firstWidth;
									outHeight = (int) ((double) (firstWidth) * (double) (9 / 16.0));
								}
								// These two lines set the final size. Width is firstWidth. Height
								// is firstWidth divided by scaleRatio when any input is landscape,
								// or multiplied by it otherwise. Example: firstWidth 1280 with
								// scaleRatio 16/9 and a landscape input gives 1280 / 1.777… = 720.
								outWidth = firstWidth;
								outHeight = (int) ((anyLandscape) ? ((double)firstWidth/scaleRatio) : ((double)firstWidth*scaleRatio));

								// Second pass. Each input gets "-i path" in selection order, so j
								// matches ffmpeg's input index, and the per-input filter chunks
								// below use j as their labels.
								for (int j=0;j<selectedFilePaths.size();j++){
									String path = (currentFile = new File(selectedFilePaths.get(j)).getAbsoluteFile()).getPath();
									ffmpegCommandArgs.add("-i");
									ffmpegCommandArgs.add(path);
									MediaMetadataRetriever retriever = new MediaMetadataRetriever();
									retriever.setDataSource(path);
									Bitmap bitmapOrig = retriever.getFrameAtTime();
									int h = bitmapOrig.getHeight();
									int w = bitmapOrig.getWidth();
									Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)).intValue();
									Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)).intValue();
									// longSide gets the larger frame side, w the smaller one
									int longSide;
									// For w=1280 and h=720, longSide becomes 1280 and w becomes
									// 720. For a portrait 720x1280 frame, longSide is 1280 and w
									// stays 720.
									if (w < h) {
										longSide = h;
									} else {
										longSide = w;
										w = h;
									}
									// AppHelpers.readAndReplace turns the stored template into
									// text and substitutes the "comma" and "bracketopen"
									// placeholders. The two replace calls that follow handle
									// "bracketclose" and "space".
									String gr = AppHelpers.readAndReplace(Video_join.this, "5910111511110899116101107999711498504510037111101100105118110101112111116101107999711498101999711211510111511110899116101107999711498494510037111101100105118110101112111116101107999711498",
											"comma", ",", "bracketopen", "[");
									gr = gr.replace("bracketclose", "]");
									gr = gr.replace("space", " ");
									// formatAppend fills the template with the input index j and
									// appends the result to the existing filterGraph, so chunks
									// build up in input order.
									filterGraph = AppHelpers.formatAppend(gr, new Object[]{j, j, j}, new StringBuilder().append(filterGraph));
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
										Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)).intValue();
									} else if (!rotations.get(j).contains("9") &&
											!rotations.get(j).contains("18")) {
										rotations.get(j).contains("27");
									}
									// When the output width is smaller than the input's long side,
									// scaleWidth stays outWidth and w becomes outHeight. Otherwise
									// scaleWidth shrinks to longSide. Example: outWidth 1280 with
									// longSide 1920 keeps 1280 and sets w to outHeight.
									int scaleWidth = outWidth;
									if (scaleWidth < longSide) {
										w = outHeight;
									} else {
										scaleWidth = longSide;
									}
									gr = AppHelpers.readAndReplace(Video_join.this, "59101115111108991161011079997114981003710398110101112111116101107999711498101999711211549611149711511610111597109109111994961114101119111112959710911111410499584850474110499971091091119992119994011010510961115117105100971149597109111114104995849611141011191111129597109117108584850474111997109109111999210440110105109611151171051009711495971091171086111411710898120111989710910911199100376110458100376111961101108979911511537101999711211510111511110899116101107999711498494510037111101100105118110101112111116101107999711498",
											"comma", ",", "bracketopen", "[");
									gr = gr.replace("bracketclose", "]");
									gr = gr.replace("space", " ");
									// This chunk receives j, an empty string, the output size and
									// j again.
									filterGraph = AppHelpers.formatAppend(gr, new Object[]{j, "", outWidth, outHeight, j}, new StringBuilder().append(filterGraph));
									gr = AppHelpers.readAndReplace(Video_join.this, "59101115111108991161011079997114981001011089799115455045100371111011001051181101011121111161011079997114981019997112115496111497115116101115971091091119949455841411003797109109111999210410547100374211910540110105109101999711211597109109111999211910510199971121154011010510961101108979911511537101999711211510111511110899116101107999711498504510037111101100105118110101112111116101107999711498",
											"comma", ",", "bracketopen", "[");
									gr = gr.replace("bracketclose", "]");
									gr = gr.replace("space", " ");
									// This chunk receives the short side or outHeight (w) and
									// scaleWidth chosen above.
									filterGraph = AppHelpers.formatAppend(gr, new Object[]{j, "", w, scaleWidth, j}, new StringBuilder().append(filterGraph));
									gr = AppHelpers.readAndReplace(Video_join.this, "591011151111089911610110799971149810037111101100105118110101112111116101107999711498101999711211550474110445724061121585047411194587406112061121971081141011181111019997112115101115111108991161011079997114981001011089799115455045100371111011001051181101011121111161011079997114981019997112115101115111108991161011079997114981003710398110101112111116101107999711498",
											"comma", ",", "bracketopen", "[");
									gr = gr.replace("bracketclose", "]");
									gr = gr.replace("space", " ");
									filterGraph = AppHelpers.formatAppend(gr, new Object[]{j, j, j}, new StringBuilder().append(filterGraph));
									gr = AppHelpers.readAndReplace(Video_join.this, "59101115111108991161011079997114981003711110510011797110101112111116101107999711498101999711211510810811711097101999711211510111511110899116101107999711498975810037110101112111116101107999711498",
											"comma", ",", "bracketopen", "[");
									gr = gr.replace("bracketclose", "]");
									gr = gr.replace("space", " ");
									filterGraph = AppHelpers.formatAppend(gr, new Object[]{j, j}, new StringBuilder().append(filterGraph));
									gr = AppHelpers.readAndReplace(Video_join.this, "101999711211510111511110899116101107999711498100371111051001179711010111211111610110799971149810199971121151011151111089911610110799971149810037111101100105118110101112111116101107999711498",
											"comma", ",", "bracketopen", "[");
									gr = gr.replace("bracketclose", "]");
									gr = gr.replace("space", " ");
									// filterMap collects one chunk per input, built from the same
									// index j used in filterGraph.
									filterMap = AppHelpers.formatAppend(gr, new Object[]{j, j}, new StringBuilder().append(filterMap));

								}
								// The closing chunk is formatted with the number of inputs.
								String mapGraph = AppHelpers.readAndReplace(Video_join.this, "101115111108991161011079997114989711010111211111610110799971149810111511110899116101107999711498118110101112111116101107999711498101999711211549619758496111858100376111061116979911011199",
										"comma", ",", "bracketopen", "[");
								mapGraph = mapGraph.replace("bracketclose", "]");
								mapGraph = mapGraph.replace("space", " ");
								filterMap = AppHelpers.formatAppend(mapGraph, new Object[]{selectedFilePaths.size()}, new StringBuilder().append(filterMap));
							}

							// pick the output folder
							progressDialog = new ProgressDialog(Video_join.this);
							storageLabel = "[Internal Storage]/AVT/Videos/VideoJoin/";
							// The SD card folder is used only when the checkbox is ticked and
							// outputDir contains the detected mount path. Otherwise the internal
							// default is used.
							if(outputDir.contains(sdcardMountPath)&& sdcardCheckBox.isChecked()){
								if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
									outputDir = AppHelpers.appendTwo(new StringBuilder(), sdcardDirPath, "/");
									storageLabel = "[SDcard]/Android/data/com.tornetia.compressmp3/files/";
								} else {
									File files[];
									files = getExternalFilesDirs(null);
									// Only a second external files directory counts as the card.
									// With one entry, outputDir keeps its current value.
									if (files != null && files.length >= 2)
									{
										sdcardDirPath = files[1].getAbsolutePath();
										outputDir = AppHelpers.appendTwo(new StringBuilder(), sdcardDirPath, "/");
										storageLabel = "[SDcard]/Android/data/com.tornetia.compressmp3/files/";
									}
								}
							}else{
								outputDir = defaultOutputDir;
							}
							// Example: "NewJoinFile.mp4" loses its last four characters and
							// becomes "NewJoinFile_" plus the value from
							// AppHelpers.currentTimeDivided plus ".mp4".
							String datetime = AppHelpers.currentTimeDivided(1000L);
							int length = outputFileName.length();
							outputFileName = outputFileName.substring(0, (length - 4)) + "_"
									+ datetime + ".mp4";
							String.valueOf(lowestBitrate);

							// build the ffmpeg command line
								ffmpegCommandArgs.add("-strict");
								ffmpegCommandArgs.add("experimental");
								ffmpegCommandArgs.add("-filter_complex");
								// The filter text built from filterGraph and filterMap goes in
								// right after -filter_complex.
								AppHelpers.appendToList(new StringBuilder().append(filterGraph),filterMap,ffmpegCommandArgs);
								// The labels v and a are the outputs the filter graph must define
								// for the joined video and audio.
								ffmpegCommandArgs.add("-map");
								ffmpegCommandArgs.add("[v]");
								ffmpegCommandArgs.add("-map");
								ffmpegCommandArgs.add("[a]");
								// Video is encoded with libx264 at 25 frames per second and CRF
								// 23.
								ffmpegCommandArgs.add("-c:v");
								ffmpegCommandArgs.add("libx264");
								ffmpegCommandArgs.add("-r");
								ffmpegCommandArgs.add("25");
								ffmpegCommandArgs.add("-crf"); // encoding conf
								ffmpegCommandArgs.add("23");

								ffmpegCommandArgs.add("-metadata");
								ffmpegCommandArgs.add("title=VideoJoin");
								ffmpegCommandArgs.add("-metadata");
								ffmpegCommandArgs.add("album=AVTVideoJoin");
								ffmpegCommandArgs.add("-f");
								ffmpegCommandArgs.add("mp4");
								// The output path, made of outputDir and outputFileName, is added
								// last.
								AppHelpers.appendToList(new StringBuilder().append(outputDir),outputFileName,ffmpegCommandArgs);


								// LoadJNI.c takes a String array, so the list is copied into
								// ffmpegArgs, replacing the last probe command stored there.
								ffmpegArgs = new String[ffmpegCommandArgs.size()];
								for (int j = 0; j < ffmpegCommandArgs.size(); j++) {
									ffmpegArgs[j] = ffmpegCommandArgs.get(j);
								}
							// show the command line when not running right away
							if (!runNow) {
								messageText.setText(Arrays.toString(ffmpegArgs));
								messagesLayout.setVisibility(View.VISIBLE);
								messagesLayout.setFocusable(true);
								messagesLayout.startAnimation(inAnimation);
							}
							// The file list is hidden once the command is built, whether or not
							// the join starts.
							LinearLayout joinLayout=(LinearLayout)findViewById(R.id.Join_list_layout);
							joinLayout.setVisibility(View.GONE);
							// free space on the storage of the output folder
							long freeSpace = new File(outputDir).getParentFile().getUsableSpace();
							String actualSize = nj.o(freeSpace);
							Toast.makeText(Video_join.this,"Available Space :" + actualSize,Toast.LENGTH_LONG).show();
							// A ticked SD option with zero usable space shows a card alert.
							// Control still continues to the size check below.
							if(sdcardCheckBox.isChecked() && freeSpace<=0){
								AlertDialog.Builder sdalertDialogBuilder = new AlertDialog.Builder(Video_join.this);
								sdalertDialogBuilder.setTitle("Need Action");
								sdalertDialogBuilder
										.setMessage("SD Card is unmounted or connected to USB ");
								sdalertDialogBuilder.setPositiveButton("OK", new VideoJoinSdCardAlertListener(Video_join.this));
								// create alert dialog build above
								AlertDialog alertDialog = sdalertDialogBuilder.create();
								alertDialog.show();
							}

							// If free space is below the total input size, starting the join is
							// left to the dialog's OK listener, VideoJoinRunListener, and this
							// handler returns.
							if (freeSpace < totalInputSize) {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Video_join.this);
								alertDialogBuilder.setTitle("Need Action");
								alertDialogBuilder
										.setMessage("Availabe free space might not be sufficient: " + actualSize	+ "\n\nTranscoding may stop in between");
									alertDialogBuilder.setPositiveButton("OK", new VideoJoinRunListener(Video_join.this));
									alertDialogBuilder.setNegativeButton("Cancel", new JoinCancelDialogListener(Video_join.this));

								// create alert dialog build above
								AlertDialog alertDialog = alertDialogBuilder.create();
								// show alert
								alertDialog.show();
								return;
							}
							else {
								Log.i("ffmpeg4android", "run clicked.");
								if (runNow) {
									startJoinInBackground();
								}
								return;
							}
						}
				});
				// Cancelling the name dialog leaves the screen through onBackPressed.
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        dialog.cancel();
				        onBackPressed();
				    }
				});
				// These steps run as soon as the dialog opens, before the user answers it.
				builder.show();
				selectFilesButton.setClickable(false);
				joinButton.setClickable(false);
				LinearLayout mainLayout=(LinearLayout)findViewById(R.id.Join_linearLayout1);
				mainLayout.setVisibility(View.GONE);
				joinStep = 0;
			}
		});

		// Unticking restores the internal path. Ticking with a detected card shows a confirmation,
		// and choosing Cancel there unticks it and restores the internal path.
		sdcardCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The text checked here is the form sdcardMountPath takes when onActivityResult
				// found no usable card.
				if(sdcardMountPath.contains("NO SD Card Mounted / Available")){
					messageText.setText("NO SD Card Mounted / Available\n\nStorage Path:\n[internal_storage]/AVT/Videos/VideoJoin/");
					messagesLayout.setVisibility(View.VISIBLE);
					messagesLayout.setFocusable(true);
					messagesLayout.startAnimation(inAnimation);
					sdcardCheckBox.setChecked(false);
					return;
				}
				if (!sdcardCheckBox.isChecked()) {
					outputDir = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Videos/VideoJoin/");
					messageText.setText("Storage Path:\n\n[internal_storage]/AVT/Videos/VideoJoin/");
					messagesLayout.setVisibility(View.VISIBLE);
					messagesLayout.setFocusable(true);
					messagesLayout.startAnimation(inAnimation);
					return;
				}
				// Up to KitKat Watch the card directory is built from the mount path and created
				// if missing. On later versions it is the second entry of getExternalFilesDirs,
				// when one exists.
				if (outputDir.contains(sdcardMountPath)) {
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
						sdcardDirPath = AppHelpers.appendTwo(new StringBuilder(), sdcardMountPath, "/Android/data/com.tornetia.compressmp3/files");
						File SdCardDir = new File(sdcardDirPath);
						if (!SdCardDir.exists()) {
							SdCardDir.mkdirs();
						}
						sdcardCheckBox.setVisibility(View.VISIBLE);
					} else {
						File files[];
						files = getExternalFilesDirs(null);
						if (files != null && files.length >= 2)
						{
							File path = files[1];
							sdcardDirPath = path.getAbsolutePath();
							sdcardCheckBox.setVisibility(View.VISIBLE);
						}
					}
				}
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Video_join.this);
				alertDialogBuilder.setTitle("Important Message");
				alertDialogBuilder
						.setMessage("Please be sure to have sufficient free space in sdcard.\n\nYour files will be stored in \n\n\"[SDcard]/Android/data/com.tornetia.compressmp3/files/\" \n\nDo not un-install this app before copying compressed file/files.\nFor more information check \"Menu\" on Right-top. ");
				// set positive button: Yes message
				alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						messageText.setText("Storage Path:\n\n[Sdcard]/Android/data/com.tornetia.compressmp3/files/");
						messagesLayout.setVisibility(View.VISIBLE);
						messagesLayout.setFocusable(true);
						messagesLayout.startAnimation(inAnimation);
					}
				});

				// set negative button: No message
				alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						outputDir = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Videos/VideoJoin/");
						messageText.setText("Storage Path:\n\n[internal_storage]/AVT/Videos/VideoJoin/");
						messagesLayout.setVisibility(View.VISIBLE);
						messagesLayout.setFocusable(true);
						messagesLayout.startAnimation(inAnimation);
						sdcardCheckBox.setChecked(false);
						dialog.cancel();
					}
				});
				// create alert dialog build above
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show alert
				alertDialog.show();
			}
		});

		// Setting the work folder for loading the ffmpeg lib
		workFolder = getApplicationContext().getFilesDir() + "/";
		Log.i("ffmpeg4android", AppHelpers.startBuilder("workFolder (license and logs location) path: ").append(workFolder).toString());

		// Built before any join, so the progress thread's ProgressTracker and runTranscoding share
		// this path.
		vkLogPath = AppHelpers.appendTwo(new StringBuilder(), workFolder, "vk.log");
		AppHelpers.appendAndLog(AppHelpers.startBuilder("vk log (native log) path: "), vkLogPath, "ffmpeg4android");

		if (!nj.d(defaultOutputDir)) {
			nj.j(defaultOutputDir);

		}
		// These must be the first two arguments, since the join handler only appends to this list.
		ffmpegCommandArgs.add("ffmpeg");
		ffmpegCommandArgs.add("-y");

	}

	/**
	 * Backed by the activity's own lists, so removals done elsewhere show up after
	 * notifyDataSetChanged. Positions in the three lists must match.
	 */
	public class VideoRowAdapter extends ArrayAdapter<String> {
		public final List<String> rowPaths;
		public final List<String> rowNames;
		public final List<String> rowDurations;
		public VideoRowAdapter(Activity context, List<String> paths, List<String> names, List<String> durations) {
			// The names list is the adapter's data, so the row count equals fileNames.size().
			super(context, R.layout.join_music, names);
            rowPaths = paths;
            rowNames = names;
            rowDurations = durations;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated for each call, and the recycled view passed in is not reused.
			View rowView= inflater.inflate(R.layout.list_row_view2, null, true);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.file_picker_image);
            TextView txtTitle = (TextView) rowView.findViewById(R.id.file_picker_text);
            txtTitle.setSelected(true);
            TextView fileDuration = (TextView) rowView.findViewById(R.id.fileDuration);
            txtTitle.setText(rowNames.get(position));
            fileDuration.setText(rowDurations.get(position));
            // A micro thumbnail is decoded on the UI thread each time a row is shown.
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(new File(rowPaths.get(position)).getAbsolutePath(),
                    android.provider.MediaStore.Video.Thumbnails.MICRO_KIND);
            imageView.setImageBitmap(thumbnail);
			return rowView;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainFragment1.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
			////menu code//////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.join_help, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		LinearLayout mainLayout=(LinearLayout)findViewById(R.id.Join_linearLayout1);
		// The help item shows the front help panel in place of the main layout. The other two
		// items start activities.
		switch (item.getItemId()) {
		case R.id.Subscription:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
			return true;
		case R.id.SubscriptionPlan:
				Intent intent = new Intent();
				intent.setClass(Video_join.this,dashboardActivity.class);
				startActivity(intent);
			return true;
		case R.id.Join_action_help:
				LinearLayout helpFront=(LinearLayout)findViewById(R.id.Join_front);
				helpFront.setVisibility(View.VISIBLE);
				helpFront.setFocusable(true);
				mainLayout.setVisibility(View.GONE);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			 if (requestCode == 1) {
			    	// result of the file picker
			    		Bundle bundle = data.getExtras();
			  			// The picker returns its paths in the "SelectedFiles" extra. A missing
			  			// extra would leave selectedFiles null.
			  			selectedFiles = bundle.getStringArrayList("SelectedFiles");
			  			selectedFiles.size();

			  			ffmpegArgs = new String[selectedFiles.size()];
			  			// Paths are appended, so files from earlier picks stay selected alongside
			  			// the new ones.
			  			for (int j=0;j<selectedFiles.size();j++){
			  				String path = new File(selectedFiles.get(j)).getAbsoluteFile().getPath();
			            	selectedFilePaths.add(path);
						}
			  			String foundFiles[] = new String[selectedFiles.size()];
			  			for (int i = 0; i <selectedFiles.size(); ++i) {

			  					currentFile = new File(selectedFiles.get(i)).getAbsoluteFile();

			  					String convertingFile = currentFile.getPath();
			  						File inputFilePath = new File(convertingFile);
			  						// File.length() is 0 for a missing file, so that file adds
			  						// nothing to totalInputSize.
			  						long bytes = inputFilePath.length();
			  						totalInputSize += bytes;
									// run ffmpeg on the file to read its rotation and duration from the log
									String workFolder = getApplicationContext().getFilesDir() + "/";

									// "ffmpeg -i file" with no output makes ffmpeg describe the
									// input in vk.log, which the loops below then read.
									probeArgs.clear();
									probeArgs.add("ffmpeg");
									probeArgs.add("-i");
									probeArgs.add(convertingFile);
									ffmpegArgs = new String[probeArgs.size()];
									for (int j = 0; j < probeArgs.size(); j++) {
										ffmpegArgs[j] = probeArgs.get(j);
									}
									String commandLine[]=ffmpegArgs;
									String vkLogPath = AppHelpers.concat(workFolder, "vk.log");
									Log.i("ffmpeg4android", "vk log (native log) path: " + vkLogPath);
									// nj.k is called on the log path before the probe and again
									// after the duration is read.
									nj.k(vkLogPath);
									PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
									// A partial wake lock is held during the probe and released in
									// finally, even when LoadJNI throws.
									PowerManager.WakeLock wl = AppHelpers.acquireWakeLock(pm, PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK", "ffmpeg4android", "Acquire wake lock");

									probeLoader = new LoadJNI();
									try {
										probeLoader.c(commandLine, workFolder,getApplicationContext());
										Log.i("ffmpeg4android", "vk1.run finished.");
									}
									catch (Throwable e) {
										Log.e("ffmpeg4android", "vk1 run exeption.", e);
									}
									finally {
										if (wl.isHeld()) {
											wl.release();
											Log.i("ffmpeg4android", "Wake lock released");
										}
										else
											Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
									}
									// The rotation is the text on the first log line that contains
									// both "rotate" and "0", running from "rotate" up to the first
									// "0". Without such a line, the retriever's rotation metadata
									// is used.
									String rotation = null;
									try {
										RandomAccessFile raf = new RandomAccessFile(vkLogPath, "r");
										raf.seek(0); // to the beginning
										String putStr;
										while ((putStr = raf.readLine()) != null) {
											Log.d("ffmpeg4android", putStr);
											int index = putStr.indexOf("rotate");
											int ix=putStr.indexOf("0");
											if (index != -1 && ix != -1) {
												rotation = putStr.substring(index, ix);
												break;
											}
										}
										raf.close();
									} catch (FileNotFoundException e) {
										AppHelpers.appendAndLog(AppHelpers.startBuilder("waiting for file to be created: "), e.getMessage(), "ffmpeg4android");
									} catch (IOException e) {
										AppHelpers.appendAndLog(AppHelpers.startBuilder("waiting for file to be created: "), e.getMessage(), "ffmpeg4android");
									}
									if (rotation != null) {
										rotations.add(rotation);
									} else {
										rotation = AppHelpers.extractMetadata(convertingFile, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
										rotations.add(rotation);
									}
									// The duration text comes from nj.x reading the log. A result
									// without ":" falls back to METADATA_KEY_DURATION, which is in
									// milliseconds.
									String putStr = nj.x(vkLogPath);
									String value="";
									if (putStr != null && putStr.contains(":")) {
										// duration text as HH:MM:SS.cc
										String text2 = putStr.replace(":", "");
										text2 = text2.replace(".", "");
										char ch0 = text2.charAt(0);
										char ch1 = text2.charAt(1);
										char ch2 = text2.charAt(2);
										char ch3 = text2.charAt(3);
										char ch4 = text2.charAt(4);
										char ch5 = text2.charAt(5);
										char ch6 = text2.charAt(6);
										char ch7 = text2.charAt(7);
										StringBuilder sb = new StringBuilder();
										StringBuilder sb1 = new StringBuilder();
										StringBuilder sb2 = new StringBuilder();
										StringBuilder sb3 = new StringBuilder();

										    sb.append(ch0).append(ch1);
											sb1.append(ch2).append(ch3);
											sb2.append(ch4).append(ch5);
											sb3.append(ch6).append(ch7);
											String txt1 = sb.toString();
											String txt2 = sb1.toString();
											String txt3 = sb2.toString();
											String txt4 = sb3.toString();
											long h = Long.parseLong(txt1) * 60 * 60;
											long m = Long.parseLong(txt2) * 60;
											long s = Long.parseLong(txt3);
											long mills =  (10 * Long.parseLong(txt4));
											value=String.valueOf((1000 * (h + m + s)) + mills);
									}else{
										value =  AppHelpers.extractMetadata(convertingFile, MediaMetadataRetriever.METADATA_KEY_DURATION);
									}
										nj.k(vkLogPath);
									    Uri.parse(convertingFile);
									    // value must be numeric text in milliseconds. Both the log
									    // path and the metadata path provide that form.
									    double clipDuration = Double.parseDouble(value);
									    // maxDuration sums the inputs, the length of the joined
									    // output. The progress thread compares against
									    // totalDurationText, which is built from this sum.
									    maxDuration += clipDuration;

										// Example: 205470 ms gives hours 0, minutes 3 and seconds
										// 25, so the text is "00:03:25" with the milliseconds
										// dropped.
										int durationMs = (int) clipDuration;
										int hours = durationMs / 3600000;
										int minutes = (durationMs - hours * 3600000) / 60000;
										int seconds = (durationMs - minutes * 60000 - hours * 3600000) / 1000;
										String clipDurationText = String.format("%02d:%02d:%02d", hours, minutes, seconds);
										String filename=currentFile.getName();
										filename.length();
										// Recomputed after every file, so after the loop
										// totalDurationText covers every clip added so far,
										// including earlier picks.
										int tempMint = (int) (maxDuration);
										int tempHour = tempMint / 3600000;
										int tempMin = (tempMint - tempHour * 3600000) / 60000;
										int tempSec = (tempMint - tempMin * 60000 - tempHour * 3600000) / 1000;
										// The last field is the leftover milliseconds, in three
										// digits. Example: 205470 ms gives "00:03:25.470".
										totalDurationText=String.format("%02d:%02d:%02d.%03d", tempHour, tempMin, tempSec,
												tempMint - tempSec * 1000 - tempMin * 60000 - tempHour * 3600000);

						            	// Appended in the same order as rotations above, keeping
						            	// all the lists aligned.
						            	fileNames.add(filename);
						            	fileDurations.add(clipDurationText);
						            	filePaths.add(convertingFile);
			  			}

			  			 // A new adapter is built over the same lists on every pick.
			  			 listAdapter =new VideoRowAdapter(Video_join.this, filePaths,fileNames, fileDurations);
			  			joinListView.setAdapter(listAdapter);
			  			joinListView.setClickable(false);

						if (selectedFilePaths.size() > 0) {
							LinearLayout joinLayout=(LinearLayout)findViewById(R.id.Join_list_layout);
							joinLayout.setVisibility(View.VISIBLE);
							messageText.setText(getString(R.string.longpress_to_removefile));
							messagesLayout.setVisibility(View.VISIBLE);
							messagesLayout.setFocusable(true);
							messagesLayout.startAnimation(inAnimation);
						}
						// Two or more files enable the join button and trigger detection of a
						// removable card as an output option.
						if (selectedFilePaths.size() >= 2)
						{
							outputDir=defaultOutputDir;
							LinearLayout Join_frame = (LinearLayout)findViewById(R.id.Join_frame);
							Join_frame.setVisibility(View.VISIBLE);
							Button joinButton = (Button) findViewById(R.id.join);
							joinButton.setVisibility(View.VISIBLE);

							sdcardCheckBox.setVisibility(View.VISIBLE);


							//check sdcard code start
							ArrayList<String> sdc = new ArrayList<String>();
							sdc.clear();
							String result[]  = new String[sdc.size()];
							String sd = null;

							// On Lollipop and later, the first removable external files directory
							// is taken. sd becomes the first element that
							// AppHelpers.setVisibilityAndSplitPath returns for it.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								File[] fList;
								fList = getExternalFilesDirs(null);
								for (File file : fList) {
								    if (file != null && Environment.isExternalStorageRemovable(file)) {
								    	sd = AppHelpers.setVisibilityAndSplitPath(sdcardCheckBox, View.VISIBLE, file, "/Android")[0];
								        break;
								    }
								}
								if(sd!=null){
									sdc.add(sd);
								}
							}
							else {
								// Before Lollipop the loop breaks after the first name, so only
								// "sdcard" is tried, under /storage/ and otherwise under /mnt/.
								String values[] = new String[] {"sdcard", "sdcard1",
										"ext_card", "external_sd", "ext_sd",
										"external", "extSdCard", "externalSdCard" };
								// only the first candidate name is examined
								for (String value : values) {
									String prefix = "/storage/";
									File file0 = new File(prefix, value);
									File[] filechild = file0.listFiles();
									if (file0.exists() && file0.isDirectory() &&
											file0.canWrite() && filechild.length > 0) {
										String suffix = "/Android/data/com.tornetia.compressmp3/files";
										String path = AppHelpers.concat(value,suffix);
										File nextPath = new File(path);
										if (!nextPath.exists()) {
											nextPath.mkdirs();
										}
									}else{
										prefix = "/mnt/";
										String ssuffix = "/Android/data/com.tornetia.compressmp3/files";
										String path1 = AppHelpers.listAndConcat(prefix,value,value,ssuffix);
										File nPath = new File(path1);
										if (!nPath.exists()) {
											nPath.mkdirs();
										}
									}
									sd = AppHelpers.appendTwo(AppHelpers.setCheckBoxVisibility(sdcardCheckBox, View.VISIBLE), prefix, value);
									sdc.add(sd);
									break;
								}
							}
							// When nothing was found, the third space-separated field of each line
							// that the mount listing outputs for /dev/block/vold is used as a
							// candidate.
							if(sdc.isEmpty() ){
								String output="";
								try {
									Process process = new ProcessBuilder("sh", "-c", "mount | grep /dev/block/vold")
								            .redirectErrorStream(true)
								            .start();
								    	process.waitFor();
								        InputStream is = process.getInputStream();
								        byte[] buffer = new byte[1024];
								        int read;
								        while((read = is.read(buffer)) != -1){
								            output = output + new String(buffer, 0, read);
								        }
								        is.close();

								}  catch (Exception e) {
		                            e.printStackTrace();
								}
								if(!output.trim().isEmpty()){
									String lines[] = output.split("\n");
									for(int j = 0; j < lines.length; j++) {
										String parts[] = lines[j].split(" ");
										sdc.add(parts[2]);
									}
								}
							}

							// k is reassigned from AppHelpers.animateAndRemove before the k++
							// below.
							int k = 0;
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								while (k < sdc.size()) {
									String cardTxt=sdc.get(k).toLowerCase();
									// On Marshmallow and later, a candidate is kept only when it
									// ends in a volume ID of two groups of four hex digits, such
									// as "/storage/1a2b-3c4d".
									if (!cardTxt.matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")){
										messageText.setText("might not be extSDcard");
										messagesLayout.setVisibility(View.VISIBLE);
										messagesLayout.setFocusable(true);
										k= AppHelpers.animateAndRemove(messagesLayout, inAnimation, k, -1, sdc, k);
									}
								k++;
								}
							}else{
								// Before Marshmallow, a candidate is kept only when its lower-case
								// form contains "ext" or "sdcard".
								while (k < sdc.size()) {
									if (sdc.get(k).toLowerCase().contains("ext")||sdc.get(k).toLowerCase().contains("sdcard")) {
									}
									else{
										messageText.setText("might not be extSDcard");
										messagesLayout.setVisibility(View.VISIBLE);
										messagesLayout.setFocusable(true);
										k= AppHelpers.animateAndRemove(messagesLayout, inAnimation, k, -1, sdc, k);
									}
								k++;
								}
							}
							result = new String[sdc.size()];
							for (int i = 0; i < sdc.size(); i++) {
								 result[i] = sdc.get(i);
							}
							sdcardPaths =result;
							// Arrays.toString without its brackets joins the entries, so
							// ["/storage/1a2b-3c4d"] becomes "/storage/1a2b-3c4d". An empty array
							// becomes the empty string and is replaced below.
							sdcardMountPath = Arrays.toString(result).replace("[", "");
				            sdcardMountPath = sdcardMountPath.replace("]", "");
							if(sdcardMountPath.equals("") || sdcardMountPath.equals(null) || sdcardMountPath.equals("[]")){
								sdcardMountPath = getString(R.string.no_sdcard_mounted1);

							}else{
								sdcardCheckBox.setVisibility(View.VISIBLE);
								// Pointing outputDir at the mount path makes the
								// contains(sdcardMountPath) checks in the checkbox and join
								// handlers pass.
								outputDir = sdcardMountPath;
							}
						}
			    }
			}
	 }


    /**
     * Needs progressDialog and ffmpegArgs prepared by the join handler. It starts one thread for
     * the native run and a second that polls the log for progress, and both share vkLogPath and
     * totalDurationText.
     */
    public void startJoinInBackground() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("Video Join Progress in Background...");
        progressDialog.setMessage("Press Cancel button to Stop");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(true);
        // Cancel sends -1 so progressHandler calls into transcodeLoader. That field is only set
        // once runTranscoding has started on the worker thread.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	progressHandler.sendEmptyMessage(-1);
            	progressDialog.dismiss();
            }
        });
        progressDialog.show();

		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), (String) null);
		Intent activityIntent = new Intent(getApplicationContext(), Video_join.class);
		// The current time, cast to int, is used as the request code, so each join gets its own
		// PendingIntent.
		PendingIntent pendingActivityIntent = PendingIntent.getActivity(getApplicationContext(),
				(int) System.currentTimeMillis(), activityIntent, 0);
		notificationBuilder.setContentTitle("Video Join");
		notificationBuilder.setContentText("Video joining in progress");
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		notificationBuilder.setContentIntent(pendingActivityIntent);
		// The interstitial is shown only if one has already loaded.
		if (mInterstitialAd != null) {
			mInterstitialAd.show(this);
		}



        new Thread() {
              @Override
              public void run() {
                    Log.d("ffmpeg4android", "Worker started");

                    try {

                          //**************** Running transcoding ******************
                          runTranscoding(Video_join.this);

                          // Sent once runTranscoding returns. Native failures are caught inside
                          // it, so this runs after those too.
                          progressHandler.sendEmptyMessage(0);

                    } catch (Exception e) {
                          Log.e("threadmessage", String.valueOf(e.getMessage()));
                    }
              }
        }.start();

        // thread for updating the progress bar
        new Thread() {
			// Created with vkLogPath, the same log runTranscoding clears and the native run
			// writes.
			ProgressTracker progressReader = new ProgressTracker(vkLogPath);

			@Override
			public void run() {
				Log.d("ffmpeg4android", "Progress update started");
				int progress = -1;

				// The log is polled every 100 ms. A reading of 0 is skipped, 100 or more posts a
				// final notification and ends the loop, and other values update the dialog and
				// notification.
				while (progress < 100) {
					try {
						sleep(100);

						progress = progressReader.getProgress(totalDurationText);
						if (progress == 0 || progress >= 100) {
							if (progress < 100) {
								continue;
							}
							else {
								Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
								progressReader.reset();
								notificationBuilder.setContentText("VideoJoining complete");
								notificationBuilder.setProgress(0, 0, false);
								try {
									// The same ID, 3318, is used for every update, so each
									// notification replaces the previous one.
									notificationManager.notify(3318, notificationBuilder.build());
								} catch (Exception e) {
									Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
								}
								break;
							}
						}

						progressDialog.setProgress(progress);

						notificationBuilder.setProgress(100, progress, false);
						Log.i("ffmpeg4android", "setting progress notification: " + progress);
						try {
							notificationManager.notify(3318, notificationBuilder.build());
						} catch (Exception e) {
							Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
						}

					} catch (Exception e) {
						// Any exception, including an interrupted sleep, stops progress updates.
						Log.e("threadmessage", String.valueOf(e.getMessage()));
						break;
					}
				}
			}
		}.start();

     }


    /**
     * Runs the prepared ffmpeg command and reports its result on the UI thread.
     */
    @SuppressLint("Wakelock")
	public static void runTranscoding(Video_join videoJoin) {
        Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");

        // nj.k is called on the log path before the run, as in the probe.
        nj.k(videoJoin.vkLogPath);
		PowerManager pm = (PowerManager) videoJoin.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = AppHelpers.acquireWakeLock( pm, PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK", "ffmpeg4android", "Acquire wake lock");


        // Stored on the activity so progressHandler can reach this loader when the user cancels.
        videoJoin.transcodeLoader = new LoadJNI();

        try {
                videoJoin.transcodeLoader.c(videoJoin.ffmpegArgs, videoJoin.workFolder, videoJoin.getApplicationContext());
                Log.i("ffmpeg4android", "vk.run finished.");
                // nj.f runs only when LoadJNI.c returns without throwing.
                nj.f(videoJoin.vkLogPath, videoJoin.defaultOutputDir);

        } catch (Throwable e) {
              // Throwable is caught, so native errors are logged and the status step below still
              // runs.
              Log.e("ffmpeg4android", "vk run exeption.", e);
        }
        finally
        {
        	if (wl.isHeld()) {
        		wl.release();
				Log.i("ffmpeg4android", "Wake lock released");
			}
			else
				Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
        }

         // The status string from nj.z reading the log is handed to VideoJoinStatusTask on the UI
         // thread.
         String status = nj.z(videoJoin.vkLogPath);
         videoJoin.runOnUiThread(new VideoJoinStatusTask(videoJoin, status));
         // Deletes a vk.log under the external VideoJoin folder, if one exists. The internal log
         // at vkLogPath is left in place.
         String fileName = AppHelpers.buildExternalPath(new StringBuilder(), "/AVT/Videos/VideoJoin/vk.log");
         File f = new File(fileName);
         if (f.exists()) {
				f.delete();
         }
	}

}
