/*
 * Plays one finished video file on a SurfaceView and shows its name, size and length, with share,
 * play, pause, forward and rewind controls. onCreate builds everything from the path in the
 * launching intent: the size text, a MediaPlayer prepared synchronously, and the duration that
 * sets the seek bar range, plus a banner and a preloaded interstitial. position is the shared
 * playhead. Forward and rewind step it, and while playing progressUpdater refreshes it from the
 * player every 100 ms and shows the remaining time. Back pauses playback, shows the interstitial
 * if one loaded, and finishes.
 */
package com.tornetia.compressmp3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.compressor.handlers.VideoCheckCallback;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Result screen for video: plays the file given under "Newfilepath", shows its name, size and
 * duration, and shares it. The video twin of MusicCheck.
 */
@SuppressLint("NewApi")
public class VideoCheck extends Activity {

	public File videoFile;

	public MediaPlayer mediaPlayer;
	/**
	 * Playhead in milliseconds, kept in step with the player by the updater and by forward and
	 * rewind.
	 */
	public double position = 0;
	public String filePath;

	public String fileSize;
	/**
	 * Length in milliseconds from the player. It is the seek bar maximum and the base of the
	 * time-left text.
	 */
	public double duration = 0;
	public TextView videoNameView;
	public TextView videoSizeView;
	public TextView videoDurationView;
	public SeekBar seekBar;
	/**
	 * Step in milliseconds for forward and rewind, 2 seconds each.
	 */
	public int forwardStep = 2000;
	public int rewindStep = 2000;
	/**
	 * Created with the activity on the main thread, so progressUpdater runs there and can change
	 * views.
	 */
	public Handler handler = new Handler();

	public InterstitialAd interstitialAd;
	public AdRequest adRequest;

	public ImageView shareButton;
	public ImageView playButton;
	public ImageView pauseButton;

	/**
	 * The interstitial load callback; its ad callback clears outer.interstitialAd once shown.
	 */
	public abstract class AdLoadCallback extends InterstitialAdLoadCallback {
		/**
		 * The reference VideoCheckCallback uses to reach this screen, since it is handed the load
		 * callback rather than the activity.
		 */
		public final VideoCheck outer = VideoCheck.this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videocheck);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry the file path under "Newfilepath".
		String Newfilepath = extras.getString("Newfilepath");

		videoFile = new File(Newfilepath);

		pauseButton=(ImageView) findViewById(R.id.media_pause);
		playButton=(ImageView) findViewById(R.id.media_play);
		shareButton=(ImageView) findViewById(R.id.media_share);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (videoFile!=null) {
					ArrayList<Uri> fileUris = new ArrayList<Uri>();
					// The single file goes out as a file URI in a multi-file send with a video
					// type, through the system chooser.
					fileUris.add(Uri.fromFile(videoFile));
					Intent share = new Intent();
					share.setAction(Intent.ACTION_SEND_MULTIPLE);
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.setType("video/*");
					share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
					startActivity(Intent.createChooser(share, "Share File"));
				}
			}
		});

		filePath = videoFile.getPath();

		// Same units as MusicCheck: raw bytes under 1024, then KB, MB and GB with two decimals.
		final long fsize = videoFile.length();
		// Example: 5000000 bytes is not under 1048567 but is under 1073741824, so the MB branch
		// gives "4.77 MB". 2048 bytes gives "2.00 KB".
		final DecimalFormat decimalFormat = new DecimalFormat("0.00");
		// GB is the default unit and is kept only when no smaller branch matches.
		String unit = " GB";
		String number;
		if (fsize < 1024) {
			number = String.valueOf(fsize);
			unit = " B";
		}
		else if (fsize < 1048567) {
			unit = " KB";
			number = decimalFormat.format(fsize/1024d);
		}
		else if (fsize < 1073741824) {
			unit = " MB";
			number = decimalFormat.format((double) fsize / 1024.0 / 1024.0);
		}
		else
			number = decimalFormat.format((double) fsize / 1024.0 / 1024.0 / 1024.0);

		fileSize = number.concat(unit);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(final InitializationStatus initializationStatus) {
			}
		});

		adRequest = new AdRequest.Builder().build();

		// The result lands in interstitialAd, which onBackPressed shows if it is still set.
		InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest, new AdLoadCallback() {
			@Override
			public void onAdFailedToLoad(final LoadAdError loadAdError) {
				interstitialAd = null;
			}

			@Override
			public void onAdLoaded(final InterstitialAd ad) {
				interstitialAd = ad;
				ad.setFullScreenContentCallback(new VideoCheckCallback(this));
			}
		});

		final AdView adView = findViewById(R.id.adViewvideo);
		// A separate banner request that does not share adRequest.
		adView.loadAd(new AdRequest.Builder().build());

		videoNameView = (TextView) findViewById(R.id.songName);
		videoSizeView = (TextView) findViewById(R.id.songSize);
		videoDurationView = (TextView) findViewById(R.id.songDuration);
		seekBar = (SeekBar) findViewById(R.id.seekBar);

		// Errors in setDataSource and prepare() are only printed, and setup continues.
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(filePath));
			mediaPlayer.prepare();
		} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
			e.printStackTrace();
		}

		// Kept as a double in milliseconds. For example, 65000 makes the bar range 0 to 65000.
		duration = mediaPlayer.getDuration();

		// The picture goes to the surface once it exists.
		SurfaceView surface = (SurfaceView) findViewById(R.id.videoSurface);
		surface.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The player draws to the surface from this callback on.
				mediaPlayer.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});

		videoNameView.setText(videoFile.getName());
		videoSizeView.setText(fileSize);

		// The bar range equals the length in milliseconds. position is 0 here, so the bar starts
		// empty.
		seekBar.setMax((int) duration);
		seekBar.setClickable(false);
		seekBar.setProgress((int) position);

		// Before playback the label shows the size and the full length, for example "4.77 MB  |
		// 00:01:05".
		videoDurationView.setText(String.format("%s  |  %s", fileSize, timeText(duration)));
	}

	/**
	 * Milliseconds as hh:mm:ss, e.g. 3725000 gives "01:02:05".
	 */
	public String timeText(double ms) {
		// The int cast drops fractions of a second, so 3725999 also gives 01:02:05. Hours are not
		// capped, so 90000000 gives 25:00:00.
		int duration_in_sec = (int) (ms/1000);
		int hours = duration_in_sec / 3600;
		int minutes = (duration_in_sec - (hours*3600)) / 60;
		int seconds = duration_in_sec - ((hours*3600) + (minutes*60));
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	public void forward(View view){
		// Moves only if the whole step fits. At position 64000 of 65000, the 2000 step is refused.
		if((position + forwardStep) <= duration){
			position += forwardStep;
			mediaPlayer.seekTo((int)position);
		}
	}

	public void rewind(View view){
		// The result must stay above 0, so from 1500 or from exactly 2000 rewind does nothing.
		if((position - rewindStep) > 0){
			position -= rewindStep;
			mediaPlayer.seekTo((int)position);
		}
	}

	@Override
	public void onBackPressed() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			// The updater is removed together with the pause, so it stops reposting.
			handler.removeCallbacks(progressUpdater);
		}
		if (interstitialAd != null) {
			// The ad is shown and finish follows at once, without waiting for the ad to close.
			interstitialAd.show(this);
		}
		finish();
	}

	public void pause(View view){
		playButton.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.GONE);
		mediaPlayer.pause();
		// Removing the updater freezes the bar and the label at the paused position.
		handler.removeCallbacks(progressUpdater);
	}

	public void play(View view){
		playButton.setVisibility(View.GONE);
		pauseButton.setVisibility(View.VISIBLE);
		mediaPlayer.start();
		// Resumes from the player's own position, which forward, rewind and drags have already set
		// by seekTo.
		position = mediaPlayer.getCurrentPosition();
		seekBar.setProgress((int)position);
		// The listener is replaced on every play. Drags seek the player, and the updater then
		// reads the new position.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek.
				if (fromUser) {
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
		// At the end, playback pauses and the updater stops, leaving the last position on the bar.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mediaPlayer.pause();
				handler.removeCallbacks(progressUpdater);
			}
		});
		// The first update comes after 100 ms. Each run reposts itself until pause, completion or
		// Back removes it.
		handler.postDelayed(progressUpdater, 100);
	}

	// Shows the time remaining every 100 ms while playing.
	public Runnable progressUpdater = new Runnable() {
		@Override
		public void run() {
			// Example: a duration of 65000 and a position of 20000 show "00:00:45" remaining.
			position = mediaPlayer.getCurrentPosition();
			seekBar.setProgress((int)position);
			videoDurationView.setText(String.format("%s  |  %s", fileSize, timeText(duration-position)));
			handler.postDelayed(this, 100);
		}
	};
}
