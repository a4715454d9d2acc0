/*
 * Lets the user pick audio files one at a time, builds an ffmpeg command that mixes them with the
 * amix filter into a single MP3, and runs that command through LoadJNI on a worker thread while a
 * second thread polls its progress. onCreate restores a merge counter for non-subscribers, loads
 * ads and wires the buttons. onActivityResult probes each picked file for its duration, appends an
 * "-i" pair to mergeArgs and refreshes the list. The merge button's name dialog finishes the
 * command in complexCommand, picks the output folder (internal or the card's app files directory
 * found by getStoragePaths) and calls startMerge. mergeArgs, complexCommand, filelength,
 * outputPath and the counters are public fields shared by all these steps, including the static
 * runTranscoding.
 */
package com.tornetia.compressmp3;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.view.MenuInflater;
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

import app.compressor.handlers.MergeAdCallback;
import app.compressor.handlers.MergeCancelListener;
import app.compressor.handlers.MergeDismissListener;
import app.compressor.handlers.MergeResultTask;
import app.compressor.handlers.MergeRetryListener;
import app.ffmpeg.progress.ProgressTracker;
import d.d.b.a.g.h.nj;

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
import java.util.List;

/**
 * All merge state lives in public fields, which the static runTranscoding reaches through its
 * activity argument.
 */
@SuppressLint("NewApi")
public class
Merge_music extends Activity{

	/**
	 * The typed name plus ".mp3", rewritten later to carry a seconds timestamp before the
	 * extension; it becomes both the output file name and the title metadata.
	 */
	public  String outputFileName;
	public ProgressDialog mProgressDialog;
	/**
	 * Replaced by runTranscoding before each run, so the cancel path in mHandler calls fExit on
	 * the instance of the current run.
	 */
	public LoadJNI vk;
	/**
	 * A second LoadJNI used only for the duration probe in onActivityResult, so probing does not
	 * replace vk.
	 */
	public LoadJNI probeLoader;
	public String workFolder = null;
	public String defaultOutputPath = null;
	/**
	 * Current target folder, always ending in "/"; it moves between the internal default, the card
	 * root from getStoragePaths and the card's app files directory, and the file name is appended
	 * to it as the last ffmpeg argument.
	 */
	public String outputPath = null;
	public String logPath = null;
	public ListView mycustomsonglist;
	public ArrayAdapter<String> myArrayAdapter;
	public Button mBtnSelectFile, mergebtn;
	/**
	 * Card root paths joined as text, or the sentinel "NO SD Card Mounted / Available"; stays
	 * empty until a second file is picked.
	 */
	public String sdcardRoot = "";
	public String sdcardFilesPath="";
	public File theFile;
	public String lastFilePath="";
	/**
	 * filePaths and mylist grow together: the path and the list row of each accepted file.
	 */
	public ArrayList<String> filePaths = new ArrayList<String>();
	public List<String> mylist = new ArrayList<String>();
	/**
	 * Rebuilt on every pick as "ffmpeg -i <path>".
	 */
	public ArrayList<String> probeArgs = new ArrayList<String>();
	/**
	 * Holds "ffmpeg" at index 0, then one "-i", path pair per accepted file; output options are
	 * appended and removed again at merge time.
	 */
	public ArrayList<String> mergeArgs = new ArrayList<String>();
	/**
	 * Longest accepted duration in milliseconds, the source of totalTime.
	 */
	public double maxLenghMergeSong = 0;
	/**
	 * Number of picks so far; it feeds the amix inputs= value and the two-file limit checks.
	 */
	public int filelength = 0;
	/**
	 * Picked size in bytes, compared with free space before merging.
	 */
	public long filesRAWlength=0;
	/**
	 * Merges granted when the counter file is first created.
	 */
	public int defaultCount=25;
	public String fontsDir=null;
	public TextView countView;
	public TextView tv;
	public LinearLayout layout;
	public Animation animate1;
	public SharedPreferences mypref = null;
	/**
	 * deftSongCount comes from the counter file, mrgCount from the "nameKey" preference, and
	 * mCount, the smaller of the two, is the number of merges left.
	 */
	public int deftSongCount;
	public int mrgCount;
	public int mCount;
	/**
	 * True only when the "subscribedKey" preference holds "subscribed"; it lifts the counter, the
	 * two-file limit and the interstitial.
	 */
	public Boolean subscribed=false;

	/** Called when the activity is first created. */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_music);
		// One animation shared by every reveal of the message panel below.
		animate1=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animate);
		
		layout=(LinearLayout) findViewById(R.id.Merge_messages);
		tv=(TextView) findViewById(R.id.Merge_msg_desc);
		ImageButton closeButton= (ImageButton) findViewById(R.id.Merge_msg_close1);
		// Closing the message panel also resets its text to the greeting, so the next reveal
		// starts from a known text.
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout.setVisibility(View.GONE);
				tv.setText("Hi..!! Welcome");
				
			}
		});
		
		mCount=0;
		deftSongCount=0;
		mrgCount=0;
		 mypref = getSharedPreferences("mypref", MODE_PRIVATE);
		 countView = (TextView) findViewById(R.id.Subscribedtxt);
		    // Any other stored value or a missing key leaves subscribed false.
		    if(mypref.contains("subscribedKey")&&mypref.getString("subscribedKey", "s").equals("subscribed")){
		    	subscribed=true;
		    	countView.setVisibility(View.VISIBLE);
		    	Toast.makeText(this, "subscribed",Toast.LENGTH_LONG).show();
		    }
		   
		    if(!subscribed){
		    	
		    	// For non-subscribers the remaining-merge count is kept in two stores, a text file
		    	// in a hidden folder on external storage and the "nameKey" preference, and the
		    	// smaller value is used.
		    	fontsDir=Environment.getExternalStorageDirectory().toString()+"/.android/.fonts/";
		    	    	// Only the else branch reads or creates the counter file; when the nj.d
		    	    	// check fails, deftSongCount keeps the 0 set above.
		    	    	if (!nj.d(fontsDir)) 
		    	            nj.j(fontsDir);
		    	    	else {
		    	File file=new File(Environment.getExternalStorageDirectory().toString()+"/.android/.fonts/wolf.txt");
		    	    	    try
		    	    	    {
		    	    	        // The first creation seeds the file with defaultCount (25) as
		    	    	        // decimal text; later starts read its first line.
		    	    	        if(!file.exists()) {
		    	    	            file.createNewFile();
		    	    	        FileWriter fileWriter = new FileWriter(file.getAbsoluteFile());
		    	    	        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
		    	    	        deftSongCount=defaultCount;
		    	    	        bufferedWriter.write(String.valueOf(deftSongCount));
		    	    	        bufferedWriter.close();
		    	    	        }
		    	    	        else{
		    	    	        FileReader fileReader = new FileReader(file.getAbsoluteFile());
		    	    	        BufferedReader bufferedReader = new BufferedReader(fileReader);
		    	    	        // An empty file makes readLine() return null, and
		    	    	        // Integer.parseInt(null) throws NumberFormatException, caught
		    	    	        // below, which leaves deftSongCount at 0.
		    	    	        deftSongCount=Integer.parseInt(bufferedReader.readLine());
		    	    	        bufferedReader.close();
		    	    	        }
	
		    	    	    }
		    	    	    catch (FileNotFoundException e) {
		    					e.printStackTrace();
		    				} catch (NumberFormatException e) {
		    					e.printStackTrace();
		    				} catch(IOException e) {
		    	    	        e.printStackTrace();
		    	    	    }
		    	    	}
		    	    
		    	    // On the first run nameKey is missing and is seeded from the file value, so
		    	    // both stores start equal.
		    	    if(mypref.contains("nameKey"))
		    	    {
		    	    	mrgCount=mypref.getInt("nameKey", 0);
		    	    
		    	    		}
		    	    else
		    	    {
		    	    	
		    				SharedPreferences.Editor editor = mypref.edit();
		    				mrgCount=deftSongCount;						//	in first run, just save the default value and use it
		    				editor.putInt("nameKey", mrgCount);
		    				editor.commit();
		    	    	
		    	    	
		    	    }
		    	    
		    	    
		    	    // Example: the file holds 25 and nameKey holds 3, so mCount is 3; if the
		    	    // preferences are cleared, nameKey is reseeded from the file and the file
		    	    // value then decides.
		    	    if(deftSongCount<=mrgCount)
		    	    		mCount=deftSongCount;
		    	    else
		    	    		mCount=mrgCount;
				// Shows how many merges are left and opens the message panel with the count
				// explanation.
				countView.setText(getString(R.string.total_filecount)+getString(R.string.left_str)+"="+ mCount);
				countView.setVisibility(View.VISIBLE);
				tv.setText(getString(R.string.total_filecount_is)) ;
				layout.setVisibility(View.VISIBLE);
				layout.setFocusable(true);
				layout.startAnimation(animate1);
		    }
		    
		    // Initialize the Mobile Ads SDK.
		    MobileAds.initialize(this, new OnInitializationCompleteListener() {
		        @Override
		        public void onInitializationComplete(InitializationStatus initializationStatus) {}
		      });
		
		 AdRequest.Builder builder= new AdRequest.Builder();
		 // Kept in the adRequest field and used for the interstitial load below.
		 adRequest = builder.build();

		    // The load result arrives asynchronously; until onAdLoaded runs, interstitialAd stays
		    // null and startMerge skips showing it.
		    InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
		    	      adRequest, new AdLoadCallback() {
		        @Override
		        public void onAdFailedToLoad(LoadAdError loadAdError) {
		          // Handle the error
		          interstitialAd = null;
		        }

		        @Override
		        public void onAdLoaded(InterstitialAd ad) {
		          interstitialAd = ad;
		          // Inside this anonymous subclass, this is the AdLoadCallback instance rather
		          // than the activity; its outer field leads back to the activity.
		          ad.setFullScreenContentCallback(new MergeAdCallback(this));
		        }
		      });
		    
		    // Banner Ad
			
			 AdView adView = (AdView) findViewById(R.id.adViewMerge);

			    // The banner loads for every user, subscribed or not.
			    AdRequest.Builder builder1= new AdRequest.Builder();
			    AdRequest adRequest1 = builder1.build();
			    adView.loadAd(adRequest1);
		mBtnSelectFile = (Button) findViewById(R.id.select_merge_files);
		
		sdcardCheckBox = (CheckBox) findViewById(R.id.checkBox_sdcard);
        // Hidden until getStoragePaths finds a card or a second file is picked.
        sdcardCheckBox.setVisibility(View.GONE);
		
		mBtnSelectFile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Out of merges: non-subscribers are sent to the purchase screen with a tag naming
				// this screen, and this activity finishes.
				if(mCount<=0&&!subscribed){
		    	Intent i = new Intent();
				i.setClass(Merge_music.this, Buyapp.class);
				i.putExtra("Newfilepath", "buyproversion_merge");
				startActivity(i);		//	Start intent
				Merge_music.this.finish();	
		    	}else if (filelength>=2&&!subscribed){
		    		if(lastFilePath.contains("flac"))
						tv.setText(getString(R.string.only_two_files1_merge)) ;
					else
						tv.setText(getString(R.string.only_two_files2_merge)) ;
					layout.setVisibility(View.VISIBLE);
					layout.setFocusable(true);
					layout.startAnimation(animate1);
		    		
				}else
				
				{
				// The size total restarts with each picker launch, so it holds only the size of
				// the file this pick returns.
				filesRAWlength=0;
				findViewById(R.id.Merge_CheckSong).setVisibility(View.GONE);
				findViewById(R.id.merge_music_finish_text2).setVisibility(View.GONE);
				Intent intent = new Intent(Merge_music.this, FilePicker.class);
				// Request code 1 is the one onActivityResult checks.
				startActivityForResult(intent, 1);
				}
			}
		});

		
		ImageButton helpCloseButton= (ImageButton) findViewById(R.id.Merge_front_close);
		ImageButton sdHelpCloseButton= (ImageButton) findViewById(R.id.sdcard_close);
		// The help and SD card help panels replace linearLayout1 while shown (see
		// onOptionsItemSelected); closing either one brings the main layout back.
		helpCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.front).setVisibility(View.GONE);
				findViewById(R.id.linearLayout1).setVisibility(View.VISIBLE);
				
			}
		});
		
		sdHelpCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.sd_card_help).setVisibility(View.GONE);
				findViewById(R.id.linearLayout1).setVisibility(View.VISIBLE);
				
			}
		});

		// start off with the default path as the output path
		outputPath = Environment.getExternalStorageDirectory().toString();
		outputPath += "/AVT/Audios/" +"AudioMerge"+ "/";
		// Kept so the merge and checkbox handlers can return to the internal folder.
		defaultOutputPath = outputPath;
		Log.i("ffmpeg4android", getString(R.string.app_name) + " version: " + nj.D(getApplicationContext()));

	
		mergebtn = (Button) findViewById(R.id.merge);
		mergebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Merging starts from this name dialog; everything up to startMerge runs in its OK
				// button.
				AlertDialog.Builder builder = new AlertDialog.Builder(
	            		Merge_music.this);
	            builder.setTitle("New File Name");
	            builder.setMessage("Enter File Name");
	            final EditText input=new  EditText(Merge_music.this);
	            input.setInputType(InputType.TYPE_CLASS_TEXT);
	            input.setText(getString(R.string.newfilemerge));
	            builder.setView(input);
	            builder.setCancelable(false);
	            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	            	
	            	public void onClick(DialogInterface dialog, int which) {
	            		String s=input.getText().toString();
	            		// Blank or whitespace-only names stop here with a prompt in the message
	            		// panel, and nothing is merged.
	            		if(s.equals("")||s.equals(null)||s.trim().length()==0){
	            	    	tv.setText(getString(R.string.edit_file_msg)) ;
	            			layout.setVisibility(View.VISIBLE);
	        				layout.setFocusable(true);
	        				layout.startAnimation(animate1);
	            		}
	            	    else {
	            	    	
	            	    	outputFileName=s+".mp3";
	            	    	dialog.dismiss();
	            			
	            			// Created here so that startMerge, which configures and shows it, and
	            			// mHandler find it non-null.
	            			mProgressDialog = new ProgressDialog(Merge_music.this);
	            			storageLabel="[Internal Storage]/AVT/Audios/"+"AudioMerge/";
	            			// Card output needs both the ticked box and an outputPath still under
	            			// sdcardRoot; the SDK split matches the checkbox handler (below API
	            			// 21, and 21 and up).
	            			if(outputPath.contains(sdcardRoot) && sdcardCheckBox.isChecked()){ //If Output path is on SDcard and Checkbox is ticked.
	            	            //Get the SDcard files dir path
	            				if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)	//For Android 4.4 and below
	            				{ 
	  	            	               outputPath = sdcardFilesPath + "/";
	  	            	               storageLabel="[SDcard]/Android/data/com.tornetia.compressmp3/files/";
	            				}
	            	            else		//Android 5 and above
	            	            {
	            	               // Index 1 of getExternalFilesDirs is taken as the card's app
	            	               // files directory; with fewer than two entries outputPath keeps
	            	               // its current value.
	            	               File[] hold = getExternalFilesDirs(null);

	            	            	if (hold != null && hold.length >= 2) {
	            	            		sdcardFilesPath = hold[1].getAbsolutePath();
	            	            		outputPath = sdcardFilesPath + "/";
	            	            		storageLabel="[SDcard]/Android/data/com.tornetia.compressmp3/files/";
	            	            	}
	            	            }
	            	        }
	            			else
	            			{
	            				// Otherwise output goes back to the internal AVT/Audios/AudioMerge
	            				// folder.
	            				outputPath = defaultOutputPath;
	            			}
	            			
	            			String uniqueid=String.valueOf(System.currentTimeMillis() / 1000);
	            			
	            			
	            			// Cuts off the four characters of ".mp3" added above and inserts "_"
	            			// plus the seconds since the epoch, so repeated merges with the same
	            			// name get distinct files.
	            			int len=outputFileName.length();
	            			outputFileName=outputFileName.substring(0,len-4)+"_"+ uniqueid + ".mp3";
	            			
	            			// All options follow the -i pairs, and the output path must be the
	            			// last argument. The amix inputs= value is filelength, which has to
	            			// match the number of -i pairs in the list. They are taken off again
	            			// once copied, so a later merge or pick starts from the -i pairs.
	            			int inputsEnd = mergeArgs.size();
	            			// For two picks the full command reads: ffmpeg -i A -i B
	            			// -filter_complex amix=inputs=2:duration=longest -codec:a libmp3lame
	            			// -q:a 4 -metadata title=<name> -metadata album=AVTAudioMerge -ac 2 -f
	            			// mp3 <outputPath><name>.
	            			mergeArgs.add("-filter_complex");

	            			// mix all selected inputs into one track that lasts as long as the longest input
	            			mergeArgs.add("amix=inputs=" + filelength + ":duration=longest");

	            			mergeArgs.add("-codec:a");
	            			// LAME encoder at variable bit rate quality 4, with stereo output and
	            			// the mp3 container forced by -f.
	            			mergeArgs.add("libmp3lame");
	            			
	            			mergeArgs.add("-q:a");
	            			mergeArgs.add("4");
	            			mergeArgs.add("-metadata");
	            			mergeArgs.add("title=" + outputFileName);
	            			mergeArgs.add("-metadata");
	            			mergeArgs.add("album=AVTAudioMerge");
	            			
	            			mergeArgs.add("-ac");
	            			mergeArgs.add("2");
	            			mergeArgs.add("-f");
	            			mergeArgs.add("mp3");
	            			mergeArgs.add(outputPath + outputFileName);
	            			// complexCommand is also written by the probe in onActivityResult, and
	            			// it must hold this merge array when runTranscoding reads it.
	            			complexCommand = new String[mergeArgs.size()];
	            	        for ( int i = 0; i < mergeArgs.size(); i ++ ) {
	            	        		complexCommand[i] = mergeArgs.get(i);
	            	        }	
	            	        mergeArgs.subList(inputsEnd, mergeArgs.size()).clear();

	            			findViewById(R.id.Merge_list_layout).setVisibility(View.GONE);
	            			String FreeSpace=null;
	            			long sdcardFreeSpace=0;
	            			// Free space is measured on the parent of the output folder, e.g.
	            			// .../AVT/Audios for the internal default; File.getUsableSpace returns
	            			// 0 when the path names no existing location.
	            			File sdcardFile=new File(outputPath).getParentFile();
	            			sdcardFreeSpace=sdcardFile.getUsableSpace();
	            			FreeSpace=nj.o(sdcardFreeSpace);
	            			Toast.makeText(Merge_music.this, "Available Space :"+ FreeSpace, Toast.LENGTH_LONG).show();
	            			// This alert does not stop the flow; the size check below still
	            			// chooses between a second alert and startMerge.
	            			if(sdcardCheckBox.isChecked() && sdcardFreeSpace <= 0L){
	                			 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Merge_music.this);
	                		        alertDialogBuilder.setTitle("Need Action");
	                		        alertDialogBuilder.setMessage( "SD Card is unmounted or connected to USB ");
	                		        
	                		       alertDialogBuilder.setPositiveButton("OK",new MergeCancelListener(Merge_music.this));
	                		                        		        
	                		        alertDialogBuilder.show();

	                		}
	            			// When free space is below the picked size, the dialog's listeners
	            			// decide what happens; otherwise the merge starts at once.
	            			if(sdcardFreeSpace<filesRAWlength){
	            	 			// Showing Alert Dialog
	            	 			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Merge_music.this);
	            	 	        alertDialogBuilder.setTitle("Need Action");
	            	 	        alertDialogBuilder.setMessage( "Availabe free space might not be sufficient: " +FreeSpace +"\n\nTranscoding may stop in between");
	            	 	
	            	 	        // define an action for the 'Ok'
	            	 	        alertDialogBuilder.setPositiveButton("OK",new MergeRetryListener(Merge_music.this));
	            	 	        alertDialogBuilder.setNegativeButton("Cancel", new MergeDismissListener(Merge_music.this));
	            	 	        
	            	 	        alertDialogBuilder.show();
	            	        	
	            	 		}
	            			else
	            			{
	            				Log.i("ffmpeg4android", "run clicked.");
	            				startMerge();
	            			}
	            	       
	            	    }
	            	           
	            	}
	            	
	            });
	            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                    dialog.cancel();
	                    // Cancelling the name dialog leaves this screen through onBackPressed.
	                    Merge_music.this.onBackPressed();
	                }
	            });

	            AlertDialog alert = builder.create();
	            alert.show();
	            findViewById(R.id.linearLayout1).setVisibility(View.VISIBLE);
				
				
			}
		});
		
		sdcardCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The sentinel is set in onActivityResult when no card path was found; the box is
				// forced back to unchecked.
				if(sdcardRoot.contains("NO SD Card Mounted / Available")){
					tv.setText("NO SD Card Mounted / Available"+"\n\n"+"Storage Path:"+"\n"+"[internal_storage]/AVT/Audios/"+"AudioMerge/");
					layout.setVisibility(View.VISIBLE);
					layout.setFocusable(true);
					layout.startAnimation(animate1);
					sdcardCheckBox.setChecked(false);
				}
				else if(!sdcardCheckBox.isChecked()){
					// Unticking restores the internal output folder.
					outputPath = Environment.getExternalStorageDirectory().toString();
					outputPath += "/AVT/Audios/" +"AudioMerge" + "/";
					tv.setText("Storage Path:\n"+"[internal_storage]/AVT/Audios/"+"AudioMerge/") ;
					layout.setVisibility(View.VISIBLE);
					layout.setFocusable(true);
					layout.startAnimation(animate1);
				}else
				{
					
					// When a card is found, sdcardRoot was written into outputPath as the second
					// file was picked, so this holds until another path is set; it resolves the
					// card's app files directory for the OK handler.
					if(outputPath.contains(sdcardRoot)){
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
						{

	            			String filesPath = sdcardRoot + "/Android/data/com.tornetia.compressmp3/files";
	            			File theFolder = new File(filesPath);
	            	        // Before API 21 the files folder is built by hand under the card root
	            	        // and created if missing, since getExternalFilesDirs is not used on
	            	        // that branch.
	            	        if (!theFolder.exists()) theFolder.mkdirs();
	            	        sdcardFilesPath = filesPath;
	            	        
	            	        sdcardCheckBox.setVisibility(View.VISIBLE);
	    				}
						else    //on Android 5 and Above
						{

	    					File[] hold = getExternalFilesDirs(null);

	    					if (hold != null && hold.length >= 2) {
	    						File tempFile = hold[1];
	    						sdcardFilesPath = tempFile.getAbsolutePath();
	    						sdcardCheckBox.setVisibility(View.VISIBLE);
	    					}
	    				}
						
					}

				// This notice is shown on every tick, whether or not the files directory was
				// resolved above.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Merge_music.this);
				alertDialogBuilder.setTitle("Important Message");
				alertDialogBuilder.setMessage("Please be sure to have sufficient free space in sdcard.\n\nYour files will be stored in \n\n"
						+"\"[SDcard]/Android/data/com.tornetia.compressmp3/files/"+"\" \n\nDo not un-install this app before copying compressed file/files.\nFor more information check \"Menu\" on Right-top. ");
				alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
	

					public void onClick(DialogInterface arg0, int arg1) {
						tv.setText("Storage Path:\n"+ "[SDcard]/Android/data/com.tornetia.compressmp3/files/") ;
						layout.setVisibility(View.VISIBLE);
						layout.setFocusable(true);
						layout.startAnimation(animate1);

					}
				});
				// Cancel undoes the tick and switches back to internal storage.
				alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						
						outputPath = Environment.getExternalStorageDirectory().toString();
								outputPath += "/AVT/Audios/" +"AudioMerge" + "/";
								tv.setText("Storage Path:\n"+ "[internal_storage]/AVT/Audios/"+"AudioMerge/") ;
								layout.setVisibility(View.VISIBLE);
								layout.setFocusable(true);
								layout.startAnimation(animate1);
								sdcardCheckBox.setChecked(false);
								arg0.cancel();
							}
						});

	            AlertDialog alert = alertDialogBuilder.create();

	            alert.show();
			}
			}
		});


// Probed once at start so the checkbox can appear early; it is probed again when the second file
// is picked.
storagePaths = getStoragePaths();

		
		// App-private directory, passed to LoadJNI.run as the working folder.
		workFolder = getApplicationContext().getFilesDir() + "/";
		Log.i("ffmpeg4android", "workFolder (license and logs location) path: " + workFolder);
		
		logPath = workFolder + "vk.log";
		Log.i("ffmpeg4android", "vk log (native log) path: " + logPath);
		
	    if (!nj.d(defaultOutputPath)) 
            nj.j(defaultOutputPath);
		
	    // "ffmpeg" is added before any pick can happen, so it stays at index 0 of mergeArgs ahead
	    // of every -i pair.
	    mergeArgs.add("ffmpeg");
    }
	
    /**
	 * Getting FilePath picked from File Picker activity
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only results of the picker started with request code 1 and confirmed with RESULT_OK are
		// handled.
		if (resultCode == RESULT_OK && requestCode == 1) {

			if (data.hasExtra("file_path")) {
				theFile = new File(data.getStringExtra("file_path"));

				if(theFile.isFile()){
	    			// A flac pick only shows a slow-merge notice; the file is still accepted.
	    			if(nj.y(theFile.toString()).contains("flac")){
	    				tv.setText("."+"flac file format may take some time during Merge Process")	;
	    				layout.setVisibility(View.VISIBLE);
	    				layout.setFocusable(true);
	    				layout.startAnimation(animate1);
	    			}
	    		}
				
				
				String selectedFilePath = theFile.getPath().toString();
				
				long fileSizeInBytes = new File(selectedFilePath).length();
				
				filesRAWlength+=fileSizeInBytes;
				String workDir = getApplicationContext().getFilesDir() + "/";

				probeArgs.clear();
				
				probeArgs.add("ffmpeg");
				probeArgs.add("-i");
				probeArgs.add(selectedFilePath);
														
				complexCommand = new String[probeArgs.size()];
		        for (int i = 0; i < probeArgs.size(); i++)
		        {
		        	complexCommand[i] = probeArgs.get(i);
		        }
				
				// This is the same path as logPath from onCreate, so the probe and the merge share
				// one log file.
				String probeLogPath = workDir + "vk.log";					
				Log.i("ffmpeg4android", "vk log (native log) path: " + probeLogPath);
				nj.k(probeLogPath);

				PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
				PowerManager.WakeLock wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
				Log.d("ffmpeg4android", "Acquire wake lock");
				// A partial wake lock keeps the CPU running during the probe; the finally block
				// releases it whether run returns or throws.
				wakeLock.acquire();

				probeLoader = new LoadJNI();
				
					try {
			        
						// Runs synchronously inside this result callback, so the screen waits
						// until the probe returns; a Throwable is only logged.
						probeLoader.run(complexCommand, workDir, getApplicationContext());
						Log.i("ffmpeg4android", "vk1.run finished.");
			        
					} catch (Throwable e) {
						Log.e("ffmpeg4android", "vk1 run exeption.", e);
						
					}
					finally
					{
						if (wakeLock.isHeld()) {
							wakeLock.release();
							Log.i("ffmpeg4android", "Wake lock released");
						} else{
							Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
						}
					}
				
				// duration of the picked file as read from the native log, in milliseconds
				String resp = nj.x(probeLogPath);
				String timeString=null;
				// Example: "00:03:25.47" becomes "00032547", giving hours 0, minutes 3, seconds 25
				// and the last pair 47, so (0+180+25)*1000+47 = 205047. Only the first eight
				// digits are read, so at least eight must remain after stripping.
				if( resp != null && resp.contains(":")){
					resp=resp.replace(":", "");
					resp=resp.replace(".", "");
					char h1=resp.charAt(0);
					char h2=resp.charAt(1);
					char m1=resp.charAt(2);
					char m2=resp.charAt(3);
					char s1=resp.charAt(4);
					char s2=resp.charAt(5);
					char t1=resp.charAt(6);
					char t2=resp.charAt(7);
					StringBuilder s=new StringBuilder();
					StringBuilder minitString=new StringBuilder();
					StringBuilder secString=new StringBuilder();
					StringBuilder milliString=new StringBuilder();
					s=s.append(h1).append(h2);
					minitString=minitString.append(m1).append(m2);
					secString=secString.append(s1).append(s2);
					milliString=milliString.append(t1).append(t2);
					timeString=s.toString();
					String minString=minitString.toString();
					String secondString=secString.toString();
					String milString=milliString.toString();
					
					long hour=Long.parseLong(timeString) * 3600;
					long min=Long.parseLong(minString) * 60;
					long sec=Long.parseLong(secondString);
					long mil=Long.parseLong(milString);
					
					long millisec1Str=(hour+min+sec)*1000+mil;
					timeString=String.valueOf(millisec1Str);
				}else{
					// Without a colon in the log value, the duration comes from the file's
					// metadata, a millisecond count as a string.
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					retriever.setDataSource(selectedFilePath);
					timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					
				
				}
				
				nj.k(probeLogPath);

				filelength++;
				
				// A third file by a non-subscriber is reported and is not added to mergeArgs,
				// filePaths or the list.
				if(filelength>2&&!subscribed){
				if(lastFilePath.contains("flac"))
				tv.setText(getString(R.string.only_two_files1_merge)) ;
				else
				tv.setText(getString(R.string.only_two_files2_merge)) ;
				layout.setVisibility(View.VISIBLE);
				layout.setFocusable(true);
				layout.startAnimation(animate1);
				}else{
					
					
				mergeArgs.add("-i");
				mergeArgs.add(selectedFilePath);
				
				
				  // Example: 205047 ms gives 205 s, that is 0 h, 3 min and 25 s, shown as
				  // "00:03:25".
				  double millisecond=Double.parseDouble(timeString);
				if(millisecond>maxLenghMergeSong)
				maxLenghMergeSong=millisecond;
				
				int seconds=(int) (millisecond/1000);
				int hours=seconds/3600;
				int seconds1=seconds-(hours*3600);
				int mins=seconds1/60;
				seconds=seconds1-(mins*60);
				String human_time=String.format("%02d:%02d:%02d",hours,mins,seconds);

				String fname=theFile.getName();
				// Names longer than 25 characters are cut to 25 plus "......." so list rows stay
				// short.
				if (fname.length()>25)
					fname=fname.substring(0, 25)+".......";
				String file_name_time=""+ (filelength) +". "+fname+"\n    "+human_time;
				// Example: 3725500 ms gives 1 h with 125500 left, 2 min with 5500 left, 5 s with
				// 500 left, so "01:02:05.500"; %02d only pads to two digits, so 500 stays three
				// digits.
				int dur=(int) maxLenghMergeSong;
				int tm_hours=dur/3600000;
			    dur=dur-(tm_hours*1000*60*60);
			    int tm_min=dur/(1000*60);
			    dur=dur-(tm_min*1000*60);
				int tm_sec=dur/1000;
				dur=dur-(tm_sec*1000);
				totalTime=String.format("%02d:%02d:%02d.%02d", tm_hours,tm_min,tm_sec,dur);
				
				filePaths.add(selectedFilePath);
				mylist.add(file_name_time);
				mycustomsonglist = (ListView) findViewById(R.id.mainListView);
				// A new adapter over the whole mylist on each pick, so rows keep their pick order
				// and numbers.
				myArrayAdapter = new ArrayAdapter<String>(this, R.layout.list_row_view, mylist);
				mycustomsonglist.setAdapter(myArrayAdapter);
				mycustomsonglist.setClickable(false);
				if(filelength>0)
				findViewById(R.id.Merge_list_layout).setVisibility(View.VISIBLE);
				// Merge controls appear only once two files are held; outputPath first returns to
				// the default, then the card detection below may replace it.
				if(filelength>1){
				outputPath = defaultOutputPath;
				sdcardCheckBox.setVisibility(View.VISIBLE);
				findViewById(R.id.merge_frame).setVisibility(View.VISIBLE);
				findViewById(R.id.merge).setVisibility(View.VISIBLE);
				storagePaths = getStoragePaths();
				// Arrays.toString wraps the paths in brackets joined by ", ":
				// ["/storage/0123-abcd"] gives "[/storage/0123-abcd]" and then
				// "/storage/0123-abcd"; an empty array gives "[]" and then "".
				sdcardRoot = Arrays.toString(storagePaths).replace("[", "");
				sdcardRoot = sdcardRoot.replace("]","");
				
                
				if(sdcardRoot.equals("")||sdcardRoot.equals(null)||sdcardRoot.equals("[]")){
            	sdcardRoot="NO SD Card Mounted / Available";
            	} else
            	outputPath = sdcardRoot;		//keep the SD card root as output path until the checkbox decides
				}
			}	
	       
				}
		}
	}
    
    /**
     * Runs on the worker thread from startMerge; it blocks for the whole run and reaches the UI
     * only through runOnUiThread.
     */
    public static void runTranscoding(final Merge_music activity) { 
			Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");
			nj.k(activity.logPath);	
			
			PowerManager mgr = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
			Log.d("ffmpeg4android", "Acquire wake lock");
			wakeLock.acquire();

			// A new LoadJNI per run, stored in vk so the cancel handler reaches this run's
			// instance.
			activity.vk = new LoadJNI();
				
				try {
					// Reads the complexCommand built in the name dialog's OK handler; a Throwable
					// is caught, so the counting below runs even when this call fails.
					activity.vk.run(activity.complexCommand, activity.workFolder, activity.getApplicationContext());
					Log.i("ffmpeg4android", "vk.run finished.");
					nj.f(activity.logPath, activity.defaultOutputPath);
				} catch (Throwable e) {
					Log.e("ffmpeg4android", "vk run exeption.", e);
					
				}
				finally
				{
					if (wakeLock.isHeld()) {
						wakeLock.release();
						Log.i("ffmpeg4android", "Wake lock released");
					} else{
						Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
					}
				}
				
			
			String resp = nj.z(activity.logPath);
		
			
			// for getting the log verification of the process we write it to the screen	
			activity.runOnUiThread(new MergeResultTask(activity,resp));


			// Each finished run costs one merge: mCount is lowered and written to both nameKey and
			// the counter file, so both stores agree at the next onCreate.
			if(!activity.subscribed){
				activity.mypref = activity.getSharedPreferences("mypref", MODE_PRIVATE);
				activity.mCount--;
				SharedPreferences.Editor editor=activity.mypref.edit();
				
				editor.putInt("nameKey", activity.mCount);
				editor.commit();
				File file=new File(Environment.getExternalStorageDirectory().toString()+"/.android/.fonts/wolf.txt");
	    					
	    					FileWriter fileWriter;
				try {
					// FileWriter without append truncates the file when opened, so the file ends
					// up holding only the new number.
					fileWriter = new FileWriter(file.getAbsoluteFile());
					BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
					bufferedWriter.write("");
					bufferedWriter.flush();
					bufferedWriter.write(String.valueOf(activity.mCount));
					bufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// countView may only be changed on the UI thread.
				activity.runOnUiThread(() -> activity.countView.setText(activity.getString(R.string.total_filecount)+activity.getString(R.string.left_str)+"= "+ activity.mCount));
			}



		}
   
    /**
     * Expects mProgressDialog to exist and complexCommand to hold the merge command, both set by
     * the name dialog's OK handler.
     */
    public void startMerge(){
    	//BEGIN - PROGRESS BAR STUFF
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	mProgressDialog.setTitle("Audio merge in Progress...");
    	mProgressDialog.setMessage("Press Cancel button to Stop");
    	mProgressDialog.setMax(100);
    	mProgressDialog.setProgress(0);
    	mProgressDialog.setCancelable(false);
    	// Cancel sends -1 to mHandler, which calls fExit on the running vk; the dialog is
    	// dismissed here as well.
    	mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",new DialogInterface.OnClickListener() {
           
        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		mHandler.sendEmptyMessage(-1);
        		mProgressDialog.dismiss();
        	}
    	});
    	mProgressDialog.show();
    	
    	// The progress and completion notifications both use id 3318, so the completion replaces
    	// the progress one.
    	mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    	mNotifyBuilder = new NotificationCompat.Builder(getApplicationContext(),null);
    	 
	    // Message to Show when task Complete
	    final PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),(int) System.currentTimeMillis(), new Intent(getApplicationContext(), Merge_music.class), 0);
	    mNotifyBuilder.setContentTitle("Audio Merge").setContentText("Audio Merge in progress").setSmallIcon(R.drawable.ic_launcher);
	    mNotifyBuilder.setContentIntent(contentIntent);
		
		// The interstitial shows over the progress dialog, only when one has loaded and the user
		// is not subscribed.
		if(interstitialAd!=null&&!subscribed)
		interstitialAd.show(Merge_music.this);
		
    	Thread	th = new Thread()
    	{
			
			public void run(){
				
				Log.d("ffmpeg4android", "Worker started");
			
				try {					
						 // Blocks this worker until the run ends; message 0 then makes mHandler
						 // dismiss the progress dialog, but an Exception from runTranscoding skips
						 // that message.
						 runTranscoding(Merge_music.this);
					   
						mHandler.sendEmptyMessage(0);				
				}
				catch(Exception e){
					Log.e("threadmessage", String.valueOf(e.getMessage()));
				}			
				
			}
			
    	};
    		th.start();
 
    	// A separate thread only for progress, running alongside the worker.
    	Thread progressThread = new Thread()
    	{
    		ProgressTracker progressReader = new ProgressTracker(logPath);

    		@Override
    		@SuppressLint("NewApi")
    		public void run(){
    			Log.d("ffmpeg4android", "Progress update started");
    			try {
    				while(true)
    				{
    					Thread.sleep(100);
    					// Polls the shared native log every 100 ms, with the log's duration as the
    					// full length.
    					int progress = progressReader.getProgress();
    				
    					// Progress 1 to 99 updates the dialog and the notification; 0 matches
    					// neither branch, so polling continues; 100 and above ends the loop.
    					if(progress != 0 && progress < 100)
    					{
    						mProgressDialog.setProgress(progress);
    						mNotifyBuilder.setProgress(100,progress,false);
    						Log.i("ffmpeg4android", "setting progress notification: " + progress);
    						
    						try
    						{
    							mNotifyManager.notify(3318,mNotifyBuilder.build());
    						}
    						catch(Exception e)
    						{	
    							Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
    						}
    					
    					}
    					else if (progress >= 99){
    						// Resets the tracker and turns the notification into a completed one
    						// with its bar removed.
    						Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
    						progressReader.reset();
    						mNotifyBuilder.setContentText("Audio Merge complete");
    						// Removes the progress bar
    						mNotifyBuilder.setProgress(0,0,false);
    						
    						try
    						{
    							mNotifyManager.notify(3318,mNotifyBuilder.build());
    						}
    						catch(Exception e)
    						{	
    							Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
    						}
    						
    						break;
    					}
    				}
    			}catch (Exception e) {
    				Log.e("threadmessage", String.valueOf(e.getMessage()));
    			}
    		}
    	};
    	
     	progressThread.start();   
    	
    }
    
    /**
     * Length of the longest accepted file as "HH:MM:SS.mmm", refreshed on each pick.
     */
    public String totalTime;
    public NotificationManager mNotifyManager;
	public NotificationCompat.Builder mNotifyBuilder;
	
    /**
     * The current ffmpeg command as an array, handed to LoadJNI.run; written by both the probe and
     * the merge.
     */
    public String[] complexCommand;

    /**
     * Last result of getStoragePaths; a zero-length array means no card was found.
     */
    public String[] storagePaths;      //to keep all mounted storage/SDcard paths
   public CheckBox sdcardCheckBox;
      /**
       * Readable name of the chosen output folder, set in the name dialog's OK handler.
       */
      public String storageLabel;

 
    /*
     * Handler used to update the UI since only the UI thread can do that
     */
    @SuppressLint("HandlerLeak")
		public Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.i("ffmpeg4android", "Handler got message");	
				
				if(mProgressDialog != null)
				{
					mProgressDialog.dismiss(); 
					if(msg.what == -1){ // clicked on cancel
						Log.i("ffmpeg4android", "Got cancel message, calling fexit");
						// A cancel stops the running ffmpeg.
						vk.fExit(getApplicationContext());
						
					}			
				}
			}
		};
		public InterstitialAd interstitialAd;
		public AdRequest adRequest;

		/* The interstitial load callback; its outer is this screen */
		public abstract class AdLoadCallback extends InterstitialAdLoadCallback {
			public final Merge_music outer = Merge_music.this;
		}

	
	
	    /**
	     * Gets a list of the paths to all storage devices on this phone.
	     *
	     * @return An array containing paths to all storage devices on this phone.
	     */
	    @SuppressLint("NewApi")
	    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	    public String[] getStoragePaths() {
	        List<String> paths = new ArrayList<String>();	
	        String[] tempArray = new String[paths.size()];
	
			/* Primary External Storage */
	        File[] externalStorage;			
			String sdcard;
	        // From API 21 only the first removable volume from getExternalFilesDirs is used.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        	externalStorage = getExternalFilesDirs(null);
	        	for (File file : externalStorage) {
	        		// The first removable volume wins. Example:
	        		// "/storage/1A2B-3C4D/Android/data/com.tornetia.compressmp3/files" gives
	        		// "/storage/1A2B-3C4D". Finding one also shows the checkbox.
	        		if (file != null && Environment.isExternalStorageRemovable(file)){
	        			sdcardCheckBox.setVisibility(View.VISIBLE);
	        			sdcard=file.getAbsolutePath().split("/Android")[0];
	        			paths.add(sdcard);	//add to path of SDcard
	        			break;
	        		}
	        		}
	        }
	        else{
				File file = null;
				String parentStorageFolder=null;
				
			List<String> mountTag = Arrays.asList(    // to hold the tag given to storage in mount list.
					"sdcard", "sdcard1", "ext_card",
					"external_sd", "ext_sd", "external", "extSdCard", "externalSdCard"
			);
			
			Iterator<String> tagIterator = mountTag.iterator();
				// only the first mount tag is checked
				if (tagIterator.hasNext()) {
					String sdcrd = tagIterator.next();
					parentStorageFolder = "/storage/";
					file = new File(parentStorageFolder, sdcrd);
					File[] mountFiles = file.listFiles();
					File theFolder;
					// If /storage/<tag> is a writable, non-empty directory the card is taken as
					// /storage/<tag>, otherwise as /mnt/<tag>; either way one path is added and
					// the checkbox shown, so paths is never empty on this branch.
					if (file.exists() && file.isDirectory() && file.canWrite() && mountFiles.length > 0) {
						theFolder = new File(sdcrd + "/Android/data/com.tornetia.compressmp3/files");
						if (!theFolder.exists()) {
							theFolder.mkdirs();
						}
					} else {
						parentStorageFolder = "/mnt/";
						theFolder = new File(parentStorageFolder + sdcrd + sdcrd
								+ "/Android/data/com.tornetia.compressmp3/files");
						if (!theFolder.exists()) {
							theFolder.mkdirs();
						}
					}
					sdcardCheckBox.setVisibility(View.VISIBLE);
					sdcard = parentStorageFolder + sdcrd;
					paths.add(sdcard); //add path of SD card			
				}
	        	}
	        
			  // The shell fallback runs only when nothing was found: mount output through sh, kept
			  // to lines holding /dev/block/vold, with the third space-separated field of each
			  // line taken as a path.
			  if (paths.isEmpty()) {
	        	
	            String output = "";
	            try {
	                final Process process = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold")
	                        .redirectErrorStream(true).start();
	                // Output is read after the process ends, 1024 bytes at a time; any exception
	                // leaves output empty and adds nothing.
	                process.waitFor();
	                final InputStream is = process.getInputStream();
	                final byte[] buffer = new byte[1024];
	                int read;
	                while ((read = is.read(buffer)) != -1) {
	                    output = output + new String(buffer, 0, read);
	                }
	                is.close();
	            } catch (final Exception e) {
	                e.printStackTrace();
	            }
	            if (!output.trim().isEmpty()) {
	                final String devicePoints[] = output.split("\n");
	                for (String voldPoint: devicePoints) {
	                    paths.add(voldPoint.split(" ")[2]);
	                }
	            }
				
				
				}
		           
	       // From Android 6 only paths ending in the hex XXXX-XXXX volume form are kept, e.g.
	       // "/storage/0123-abcd" stays and "/storage/emulated/0" is dropped.
	       if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
			 	
	        	for(int i=0;i<paths.size();i++){
	        		if(!paths.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")){
	        			tv.setText(getString(R.string.might_not_be_sdcard));
	    				layout.setVisibility(View.VISIBLE);
	    				layout.setFocusable(true);
	    				layout.startAnimation(animate1);
	    				// After a removal i steps back, so the element shifted into slot i is
	    				// checked too.
	    				paths.remove(i);
	    				i=i-1;
	    				}
	        	}
			 	
	    		
			 } else {      //  for less than Android 6.0
	        
				// Below Android 6 a path stays only if it contains "ext" or "sdcard" in any letter
				// case.
				for(int i=0;i<paths.size();i++){
	        		if(!paths.get(i).toLowerCase().contains("ext")&&!paths.get(i).toLowerCase().contains("sdcard")){
	                     
	        			tv.setText(getString(R.string.might_not_be_sdcard));
	    				layout.setVisibility(View.VISIBLE);
	    				layout.setFocusable(true);
	    				layout.startAnimation(animate1);
	    				paths.remove(i);
	    				i=i-1;
	    				}
	        	}
			   }
		       
	        
			  // An empty list gives a zero-length array, which onActivityResult turns into the
			  // no-card sentinel.
			  tempArray = new String[paths.size()];
			  for (int k = 0; k < paths.size(); k++)
	            tempArray[k] = paths.get(k);
	        return tempArray;
	    	}
		
		@Override
		public void onBackPressed(){
			
			Intent i = new Intent(this,MainFragment1.class);
			// CLEAR_TOP removes activities above an existing MainFragment1 in the task, and finish
			// drops this screen with all its picked files.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}	
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {

			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.merge_help, menu);
			return true;
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Both help entries hide linearLayout1 behind a panel; the close buttons wired in
			// onCreate reverse this.
			LinearLayout mainLayout=(LinearLayout)findViewById(R.id.linearLayout1);
			switch (item.getItemId()) {

			case R.id.merge_action_help:
				final LinearLayout f=(LinearLayout)findViewById(R.id.front);
				 f.setVisibility(View.VISIBLE);
				 f.setFocusable(true);
				 mainLayout.setVisibility(View.GONE);
				return true;
			case R.id.merge_action_sdcard:
				final LinearLayout s=(LinearLayout)findViewById(R.id.sd_card_help);
				
				 s.setVisibility(View.VISIBLE);
				 s.setFocusable(true);
				 mainLayout.setVisibility(View.GONE);
				return true;
			case R.id.Subscription:
	   			 // Opens the store's subscription management page through an ACTION_VIEW intent.
	   			 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
	   			 return true;
			case R.id.SubscriptionPlan:
	   			 Intent dashBoardIntent = new Intent();
	   			 // Opens dashboardActivity, which lists the subscription plans.
	   			 dashBoardIntent.setClass(Merge_music.this, dashboardActivity.class);
	   			 startActivity(dashBoardIntent);
	   			 return true;
	   		 default:
	            return super.onOptionsItemSelected(item);
			
			}
		}
		
    	
	    
}
