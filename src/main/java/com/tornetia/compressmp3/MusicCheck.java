/*
 * Plays one audio file whose path arrives in the "Newfilepath" intent extra and shows its name, a
 * readable size and its duration, with buttons to play, pause, skip 2 seconds, share it, set it as
 * ringtone or pick another file. onCreate builds everything in a fixed order: size text, ads, a
 * MediaPlayer prepared synchronously, an Equalizer on the player's audio session with one bar per
 * band plus a preset spinner, and a Visualizer feeding a waveform view only when RECORD_AUDIO is
 * already granted. The shared position field is written by forward, rewind, play and
 * progressUpdater. progressUpdater is a Runnable that reposts itself every 100 ms and is removed
 * on pause, on completion, on back and in onDestroy.
 */
package com.tornetia.compressmp3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.compressor.handlers.BandSeekListener;
import app.compressor.handlers.MusicCheckAdCallback;
import app.compressor.handlers.MusicPresetListener;
import app.compressor.handlers.VisualizerCaptureListener;
import app.compressor.handlers.WaveformView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MusicCheck extends Activity {


	/**
	 * Built from the intent extra in onCreate; its path, name and length feed playback, the
	 * labels, sharing and the ringtone entry.
	 */
	public File audioFile;

	public MediaPlayer mediaPlayer;
	public Uri uri;
	/**
	 * Playback position in milliseconds, kept as a double; the seek bar progress mirrors it, and
	 * forward and rewind step from its last stored value.
	 */
	public double position = 0;
	public String filePath;

	public String fileSize;
	/**
	 * Length in milliseconds from getDuration after prepare; it is the seek bar maximum and the
	 * upper bound for forward.
	 */
	public double duration = 0;
	public TextView songNameView;
	public TextView songSizeView;
	public TextView songDurationView;
	public SeekBar seekBar;
	/**
	 * Step sizes in milliseconds, e.g. at position 1000 with duration 2500, forward would reach
	 * 3000 > 2500 and so does nothing.
	 */
	public int forwardStep = 2000;
	public int rewindStep = 2000;
	/**
	 * Created during construction on the main thread, so progressUpdater runs there and may touch
	 * views directly.
	 */
	public Handler handler = new Handler();

	/**
	 * Set when the interstitial loads and cleared on failure; onBackPressed shows it only while it
	 * is non-null.
	 */
	public InterstitialAd interstitialAd;
	public AdRequest adRequest;

	public Visualizer visualizer;

	public Equalizer equalizer;

	public LinearLayout equalizerLayout;

	/**
	 * Checked once in onCreate; the completion listener tests the same value so it only touches
	 * visualizer when visualizer was actually created.
	 */
	public int recordAudioPermission;
	public ImageView shareButton;
	public ImageView playButton;
	public ImageView pauseButton;

	public WaveformView visualizerView;

	/**
	 * The interstitial load callback; its ad callback clears outer.interstitialAd once shown.
	 */
	public abstract class AdLoadCallback extends InterstitialAdLoadCallback {
		public final MusicCheck outer = MusicCheck.this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musiccheck);
		// Precondition: the launching intent must carry a "Newfilepath" string, since the File and
		// everything after it are built from it.
		Bundle extras = getIntent().getExtras();
		String Newfilepath = extras.getString("Newfilepath");

		audioFile = new File(Newfilepath);

		LinearLayout ly = (LinearLayout) findViewById(R.id.media_ringtone_ly);
		LinearLayout ly2 = (LinearLayout) findViewById(R.id.media_ringtone_ly);

		pauseButton=(ImageView) findViewById(R.id.media_pause);
		playButton=(ImageView) findViewById(R.id.media_play);
		shareButton=(ImageView) findViewById(R.id.media_share);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (audioFile!=null && audioFile !=null ) {
					// ACTION_SEND_MULTIPLE takes EXTRA_STREAM as an ArrayList, so the single file
					// is wrapped in a one-element list and read access is granted to the receiver.
					ArrayList<Uri> fileUris = new ArrayList<Uri>();
					fileUris.add(Uri.fromFile(audioFile));
					Intent share = new Intent();
					share.setAction(Intent.ACTION_SEND_MULTIPLE);
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.setType("audio/*");
					share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
					startActivity(Intent.createChooser(share, "Share File"));
				}
			}
		});

		// On Android 6.0 (API 23) and later the ringtone row is hidden.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			ly.setVisibility(View.GONE);
			ly2.setVisibility(View.GONE);

		}

		filePath = audioFile.getPath();

		String songName = audioFile.getName();
		fileSize = "";

		// Picks the unit by byte thresholds, e.g. 800 gives "800 B", 2048 gives "2.00 KB", 5000000
		// gives 5000000/1048576 = "4.77 MB", and from 1073741824 up the default " GB" stays.
		final long fsize = audioFile.length();
		final DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String unit = " GB";
		String number ="";
		if (fsize < 1024) {

			number = String.valueOf(fsize);
			unit = " B";
		}

		else if (fsize < 1048567) {
			unit = " KB";

			number = decimalFormat.format(fsize/1024d);
		}

		else {

			if(fsize<1073741824)
			{
				unit = " MB";
				number = decimalFormat.format((double) fsize / 1024.0 / 1024.0);
			}
			else
				number = decimalFormat.format((double) fsize / 1024.0 / 1024.0 / 1024.0);
		}

		fileSize = number.concat(unit);

		// The completion listener is empty, and the ad loads below do not wait for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(final InitializationStatus initializationStatus) {
			}
		});


		AdRequest.Builder builder = new AdRequest.Builder();
		adRequest = builder.build();


		// The load is asynchronous; inside these callbacks this is the AdLoadCallback instance,
		// which is what MusicCheckAdCallback receives and through which it reaches the activity
		// via outer.
		InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest, new AdLoadCallback() {
			@Override
			public void onAdFailedToLoad(final LoadAdError loadAdError) {
				interstitialAd = null;
			}

			@Override
			public void onAdLoaded(final InterstitialAd ad) {
				interstitialAd = ad;
				ad.setFullScreenContentCallback(new MusicCheckAdCallback(this));
			}
		});



		final AdView adView = findViewById(R.id.adViewmusic);

		// The banner gets its own request, which overwrites the adRequest field.
		AdRequest.Builder builder2 = new AdRequest.Builder();
		adRequest = builder2.build();
		adView.loadAd(adRequest);

		// The plain file path is parsed as a Uri for setDataSource. A file the player cannot open
		// or decode closes the screen: prepare() throws then, also after a failed setDataSource.
		uri = Uri.parse(filePath);

		songNameView = (TextView) findViewById(R.id.songName);
		songSizeView = (TextView) findViewById(R.id.songSize);

		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(getApplicationContext(), uri);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A synchronous prepare makes getDuration and getAudioSessionId valid below; returning
		// early leaves equalizer and visualizer null, which onDestroy checks before releasing
		// them.
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException | IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Something went wrong please try again", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		duration = mediaPlayer.getDuration();


		songDurationView = (TextView) findViewById(R.id.songDuration);
		seekBar = (SeekBar) findViewById(R.id.seekBar);

		songNameView.setText(songName);
		songSizeView.setText(fileSize);




		// Progress units are milliseconds, so a user drag can be passed straight to seekTo.
		seekBar.setMax((int) duration);

		seekBar.setClickable(false);


		// Priority 0 on the player's own session; enabling it is needed for band changes to be
		// audible.
		equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
		equalizer.setEnabled(true);


		equalizerLayout = (LinearLayout) findViewById(R.id.linearLayoutEqual);



		// Header row with fixed "-15dB" and " 15dB" labels rotated 90 degrees; the text is not
		// read from the equalizer's level range.
		LinearLayout loudnessLayout = new LinearLayout(this);
		loudnessLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lltext = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lltext.setMargins (getResources().getDimensionPixelSize(R.dimen.seekbar_marginleft),0,0,0);
		loudnessLayout.setLayoutParams(lltext);
		loudnessLayout.setGravity(Gravity.CENTER);

		TextView minLabel = new TextView(this);
		LinearLayout.LayoutParams lblmintxt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				getResources().getDimensionPixelOffset(R.dimen.textvieww_height));

		lblmintxt.setMargins (getResources().getDimensionPixelSize(R.dimen.textvieww_marginleft),0,0,0);
		minLabel.setLayoutParams(lblmintxt);
		minLabel.setGravity(Gravity.CENTER);
		minLabel.setRotation(90);
		minLabel.setTextColor(Color.rgb(207,207,207));
		minLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		minLabel.setText("-15dB");


		TextView maxLabel = new TextView(this);
		maxLabel.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				50));
		maxLabel.setGravity(Gravity.CENTER);
		maxLabel.setRotation(90);
		maxLabel.setText(" 15dB");
		maxLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
		maxLabel.setTextColor(Color.rgb(207,207,207));


		// hidden spacer bar that keeps the label column aligned with the band bars
		SeekBar loudnessSeekBar = new SeekBar(this);
		loudnessSeekBar.setMax(100);
		loudnessSeekBar.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen.seekbarr_width), LinearLayout.LayoutParams.WRAP_CONTENT));
		loudnessSeekBar.setProgress(50);
		loudnessSeekBar.setVisibility(View.INVISIBLE);
		loudnessSeekBar.setClickable(false);

		loudnessLayout.addView(minLabel);
		loudnessLayout.addView(loudnessSeekBar);
		loudnessLayout.addView(maxLabel);

		equalizerLayout.addView(loudnessLayout);

		// band level definition

		short no_of_bands = equalizer.getNumberOfBands();

		// Band levels are in millibels; each bar maps level to progress as level minus min, e.g.
		// for a range of -1500 to 1500 the bar max is 3000 and level 0 sits at 1500.
		short min_eqlevel = equalizer.getBandLevelRange()[0];
		short max_eqlevel = equalizer.getBandLevelRange()[1];

		for (short level = 0; level < no_of_bands; level++) {
			LinearLayout llbandcol = new LinearLayout(this);
			llbandcol.setOrientation(LinearLayout.HORIZONTAL);
			llbandcol.setLayoutParams(lltext);
			llbandcol.setGravity(Gravity.CENTER);


			TextView frequencyLabel = new TextView(this);
			frequencyLabel.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.textviews_height)));

			frequencyLabel.setGravity(Gravity.CENTER);
			frequencyLabel.setRotation(90);
			// getCenterFreq is in milliHertz, so /1000 gives Hz: exactly 3600 Hz shows "3.6KHz",
			// up to 60 Hz shows " 60Hz  ", 14000000 mHz shows "14KHz ", and 230000 mHz shows
			// "230Hz ".
			if(equalizer.getCenterFreq(level)/1000==3600){
				frequencyLabel.setText(String.format("%.1fKHz",(float)equalizer.getCenterFreq(level)/1000000));
			}
			else if(equalizer.getCenterFreq(level)/1000<=60)
				frequencyLabel.setText(" 60Hz  ");
			else if(equalizer.getCenterFreq(level)/1000>3600)
				frequencyLabel.setText(String.format("%02dKHz ",equalizer.getCenterFreq(level)/1000000));
			else
				frequencyLabel.setText(String.format("%dHz ",equalizer.getCenterFreq(level)/1000));
			frequencyLabel.setTextColor(Color.rgb(207,207,207));
			frequencyLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

			LinearLayout.LayoutParams seekbarpos = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.seekbars_width), LinearLayout.LayoutParams.WRAP_CONTENT);
			seekbarpos.weight = 1;
			SeekBar bandSeekBar = new SeekBar(this);

			// The band index doubles as the bar's view id.
			bandSeekBar.setId(level);

			bandSeekBar.setLayoutParams(seekbarpos);
			bandSeekBar.setPadding(0, 0, 0, 0);
			bandSeekBar.setBackground(getResources().getDrawable(R.drawable.seekbar_bg));
			bandSeekBar.setThumb(getResources().getDrawable(R.drawable.eq_thumb));
			// setting max to seekbar
			bandSeekBar.setMax(max_eqlevel - min_eqlevel);
			bandSeekBar.setProgress(equalizer.getBandLevel(level) - min_eqlevel);
			// The listener is given the activity, the band index and min_eqlevel, the values that
			// tie a progress value back to one band's level.
			bandSeekBar.setOnSeekBarChangeListener(new BandSeekListener(this, level,min_eqlevel));

			llbandcol.addView(frequencyLabel);
			llbandcol.addView(bandSeekBar);

			equalizerLayout.addView(llbandcol);

			// Runs once per band, each pass giving the same spinner a fresh adapter of all preset
			// names and a new MusicPresetListener, so the spinner keeps the last pass's ones.
			List<String> spinnerArray = new ArrayList<String>();
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.spinner_item, spinnerArray);

			adapter.setDropDownViewResource(R.layout.spinner_item);
			Spinner spinner = (Spinner) findViewById(R.id.spinner);

			for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
				spinnerArray.add(equalizer.getPresetName(i));
			}

			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new MusicPresetListener(this));

		}
		LinearLayout llvisual = (LinearLayout) findViewById(R.id.linearLayoutVisual);

		recordAudioPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.RECORD_AUDIO);
		if (recordAudioPermission == PackageManager.PERMISSION_GRANTED){

			// From here the equalizerLayout field refers to the visual container, not the band
			// layout.
			equalizerLayout = (LinearLayout) findViewById(R.id.linearLayoutVisual);

			visualizerView = new WaveformView(this);
			visualizerView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));

			equalizerLayout.addView(visualizerView);
			// Configured while disabled, since the capture size can only be changed on a disabled
			// Visualizer; it captures waveform data only, at the largest size and half the maximum
			// rate.
			visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
			visualizer.setEnabled(false);
			visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
			visualizer.setDataCaptureListener(new VisualizerCaptureListener(this),Visualizer.getMaxCaptureRate()/2, true, false);
			visualizer.setEnabled(true);
			llvisual.setVisibility(View.VISIBLE);

		}else{
			llvisual.setVisibility(View.GONE);
		}




		// play() replaces this listener with its own, which pauses and stops the updater.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (recordAudioPermission == PackageManager.PERMISSION_GRANTED){
					visualizer.setEnabled(false);
				}

			}
		});

		seekBar.setProgress((int) position);

		// Splits milliseconds into h:m:s, e.g. 3725400 ms gives 3725 s, 1 hour, 2 minutes, 5
		// seconds, shown as "01:02:05".
		int duration_in_sec = (int) (duration/1000);
		int hours = (int) (duration_in_sec / 3600);
		int minutes = (duration_in_sec - (hours*3600)) / 60;
		int seconds = (duration_in_sec - ((hours*3600) + (minutes*60)));

		songDurationView.setText(String.format("%s  |  %02d:%02d:%02d", fileSize, hours,minutes,seconds));
	}

	public void forward(View view){
		// Moves only if the target stays within the duration; position is also refreshed by
		// progressUpdater while playing.
		if((position + forwardStep) <= duration){
			position += forwardStep;
			mediaPlayer.seekTo((int)position);
		}
	}

	public void rewind(View view){
		// The target must stay strictly above zero, e.g. from 2500 it moves to 500, but from 2000
		// it does not move at all.
		if((position - rewindStep) > 0){
			position -= rewindStep;
			mediaPlayer.seekTo((int)position);
		}
	}

	@Override
	protected void onDestroy() {
		// The updater is removed first because its run() queries the player, which is released
		// right after.
		handler.removeCallbacks(progressUpdater);
		mediaPlayer.release();
		if (equalizer != null) {
			equalizer.release();
		}
		if (visualizer != null) {
			visualizer.release();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Playback and the updater stop first; the interstitial shows only if already loaded, and
		// the activity finishes either way.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			handler.removeCallbacks(progressUpdater);
		}
		if (interstitialAd != null) {
			interstitialAd.show(this);
		}
		finish();
	}

	public void pause(View view){
		playButton.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.GONE);
		mediaPlayer.pause();
		handler.removeCallbacks(progressUpdater);

	}

	/**
	 * Each call reinstalls the seek and completion listeners and starts the 100 ms update loop.
	 */
	public void play(View view){
		playButton.setVisibility(View.GONE);
		pauseButton.setVisibility(View.VISIBLE);
		mediaPlayer.start();
		position = mediaPlayer.getCurrentPosition();
		seekBar.setProgress((int)position);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek, so the setProgress calls from progressUpdater do not loop
				// back into seekTo.
				if( fromUser == true ){
					mediaPlayer.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mediaPlayer.pause();
				handler.removeCallbacks(progressUpdater);

			}
		});
		handler.postDelayed(progressUpdater, 100);
	}

	/**
	 * The player is released here only if it is playing, and otherwise in onDestroy. This
	 * activity finishes after launching the picker.
	 */
	public void selectfile(View view) {

		if(mediaPlayer.isPlaying()){
			mediaPlayer.pause();
			mediaPlayer.stop();
			mediaPlayer.release();
			handler.removeCallbacks(progressUpdater);
		}

		Intent intent = new Intent();
		intent.setClass(MusicCheck.this,FilePicker_selectaudio.class);
		startActivity(intent);
		MusicCheck.this.finish();
	}

	public void setringtone(View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Alert");
		builder.setMessage("You have requested to change ringtone ");
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				requestStoragePermissions(MusicCheck.this);
				String path = audioFile.getAbsolutePath();
				String name = audioFile.getName();
				File file = new File(path, name);
				if (audioFile!= null) {
					int duration_in_sec = (int) (duration/1000);
					int hours = (int) (duration_in_sec / 3600);
					int minutes = (duration_in_sec - (hours*3600)) / 60;
					int seconds = (duration_in_sec - ((hours*3600) + (minutes*60)));

					// This local string shadows the field, so the field is reached below as
					// MusicCheck.this.duration.
					String duration = String.format("%02d:%02d:%02d",hours,minutes,seconds);
					ContentValues values = new ContentValues();
					values.put(MediaStore.MediaColumns.DATA,audioFile.getAbsolutePath());
					values.put(MediaStore.MediaColumns.TITLE, "filepathname");
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
					// The duration is stored in milliseconds, from the double field.
					values.put(MediaStore.Audio.Media.DURATION, (long) MusicCheck.this.duration);
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

					// Chooses the MediaStore audio table for the storage volume that holds the
					// path; the inserted row's Uri becomes the default ringtone.
					Uri uri = MediaStore.Audio.Media.
							getContentUriForPath(audioFile.getAbsolutePath());

					Uri newuri = getContentResolver().insert(uri, values);

					RingtoneManager.setActualDefaultRingtoneUri(MusicCheck.this, RingtoneManager.TYPE_RINGTONE, newuri);
					Toast.makeText(MusicCheck.this, "Ringtone changed", Toast.LENGTH_LONG).show();
				}
			}
		});


		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();

			}
		});

		AlertDialog alert = builder.show();
	}

	/**
	 * Collects whichever of the two storage permissions are not yet granted and requests them with
	 * request code 1; returns true only when both were already granted, and false once a request
	 * has been started.
	 */
	public static boolean requestStoragePermissions(MusicCheck activity) {


		int permissionCheckStorage = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
		int permissionCheckStorage2 = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");

		List<String> listPermissionsNeeded = new ArrayList<>();

		if (permissionCheckStorage != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
		}
		if (permissionCheckStorage2 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
		}
		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),1);
			return false;
		}
		else {
			return true;
		}
	}

	// make updates to the data so that we can have the correct seek bar
	public Runnable progressUpdater = new Runnable() {
		@Override
		@SuppressLint("NewApi")
		public void run() {
			position = mediaPlayer.getCurrentPosition();
			seekBar.setProgress((int)position);

			// Shows remaining rather than elapsed time, e.g. duration 200000 and position 65000
			// give 135 s, shown as "00:02:15".
			int duration_in_sec = (int) ((duration-position)/1000);
			int hours = (int) (duration_in_sec / 3600);
			int minutes = (duration_in_sec - (hours*3600)) / 60;
			int seconds = (duration_in_sec - ((hours*3600) + (minutes*60)));

			songDurationView.setText(String.format("%s  |  %02d:%02d:%02d", fileSize, hours,minutes,seconds));

			// Reposts itself every 100 ms until a removeCallbacks call stops it.
			handler.postDelayed(this, 100);
		}
	};
}
