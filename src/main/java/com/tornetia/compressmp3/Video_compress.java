/*
 * Lets the user pick a video, reads its duration, byte size and frame size, and fills quality
 * buttons with output sizes and bitrates scaled to that source. Confirming a file name turns the
 * chosen tier, extension and storage place into an ffmpeg argument array in cmd. That array goes
 * to LoadJNI on a worker thread while a second thread polls a progress reader over the native log
 * and feeds the progress bar and a notification. State moves between the steps through public
 * fields, so the order matters: onActivityResult, then loadFileInfo, then a quality button, then
 * the name dialog, then runStartTranscoding.
 */
package com.tornetia.compressmp3;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import app.compressor.handlers.VideoCompressResultTask;
import app.compressor.handlers.VideoDialogCancelListener;
import app.compressor.handlers.VideoRunListener;
import app.compressor.handlers.VideoCancelListener;
import app.compressor.handlers.VideoAdCallback;
import app.ffmpeg.progress.ProgressTracker;
import d.d.b.a.g.h.nj;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Every piece of state is a public field so that code given this activity, such as the static
 * runTranscodingUsingLoader, can read it directly. onCreate only wires views. Choosing a file
 * fills the duration, size and tier fields. A quality button picks scalewidth, scaleheight and the
 * bitrate. The name dialog builds cmd from those values.
 */
@SuppressLint("NewApi")
public class Video_compress extends Activity implements View.OnClickListener {
	public Spinner spinner;
	public LinearLayout spinnerlayout;

	/**
	 * A new ProgressDialog is created each time the name dialog's OK runs. The handler dismisses
	 * it on any message. While it is still null, every message is ignored, including a cancel.
	 */
	public ProgressDialog progDailog;

	// progress (out of 100)
	public int progress = 0;

	/**
	 * Float copy of progress, read by the percent label on the UI thread. It is reset to 0 before
	 * each run.
	 */
	public float lastProgressFraction = 0;

	/**
	 * Created in runStartTranscoding, then updated from the progress thread and posted under
	 * notification id 3318.
	 */
	public NotificationCompat.Builder builder;

	/**
	 * Default and buttons 1 to 3 get their labels and tiers per file in loadFileInfo. Buttons 4 to
	 * 6 set fixed bitrates. Buttons 4 to 7 are hidden again at the end of every onActivityResult.
	 */
	public Button qualityBtn1, qualityBtn2, qualityBtn3, qualityBtn4, qualityBtn5,
			qualityBtn6, qualityBtn7, qualityBtnDefault;
	/**
	 * SD card output choice. It stays hidden until the Default button shows it or a subscribed
	 * user picks a tier.
	 */
	public CheckBox sdcard;

	public TextView progressPercentText, stopText, progressDescText,
			subscribedText;
	public ProgressBar progressBar;
	public LinearLayout progressLayout, messagesLayout, messages2Layout;
	public NotificationManager mNotifyManager;

	/**
	 * The picked file. The Default button checks it, so it must be set before loadFileInfo calls
	 * performClick.
	 */
	public File fileToTrans;

	/**
	 * Absolute path of the picked file. It is the -i argument of both commands and the source for
	 * every MediaMetadataRetriever read.
	 */
	public String inputPath;
	public Button selectBtn, invokeBtn, checkSongBtn;

	public String fileSize;
	public boolean isCancelled;
	public boolean transcodeDone;

	/**
	 * Starts as the picked file's own name, is prefilled into the name dialog, and is then
	 * replaced by the final name used for the title tag and the output path.
	 */
	public String outputFileName;
	public TextView fileInfoText, editMsgText, resultText;
	public TextView alertText, alertText2;
	/**
	 * The LoadJNI of the current run, stored by runTranscodingUsingLoader before its call so that
	 * the cancel branch of handler reaches the running instance.
	 */
	public LoadJNI vk;

	/**
	 * baseFolder is the compressed-videos folder on external storage, workFolder its logs
	 * subfolder, and vkLogPath the vk.log inside that. outputFolder starts at baseFolder and moves
	 * to an SD card location when the storage choice changes.
	 */
	public String workFolder = null;
	public String baseFolder = null;
	public String outputFolder = null;
	public String vkLogPath = null;
	/**
	 * Holds the comma-joined result of listStorageVolumes, or the text "NO SD Card Mounted /
	 * Available" when that list is empty. The SD checkbox listener tests for that text.
	 */
	public String sdCardRoot = "";
	/**
	 * Per-app folder on the removable volume. It is filled by the checkbox listener or the name
	 * dialog, and is used as the SD output folder.
	 */
	public String externalFilesDir = "";
	/**
	 * Reused for both commands: cleared, filled in order, then copied element by element into cmd.
	 */
	public ArrayList<String> commandList = new ArrayList<String>();

	/**
	 * After loadFileInfo, width is the longer side and height the shorter, whatever the source
	 * orientation.
	 */
	public int width, height;
	public String outputFileExtn;
	/**
	 * Argument array handed to LoadJNI. onActivityResult sets a short probe form, and the name
	 * dialog replaces it with the full command.
	 */
	public String[] cmd;
	public String videoResolution;
	/**
	 * Video bitrate choice. quality is its label, which becomes part of the output name.
	 */
	public String bitValue = "64k";
	public String quality = "Default";
	public String lowAudioRate;
	/**
	 * Output sizes per tier, as decimal strings ready for the scale filter: width1/height1 for
	 * Default, width2/height2 for button 1, width3/height3 for button 2, and width4/height4 for
	 * button 3.
	 */
	public String width1, width2, width3, height1, height2, height3;
	public String width4 = "";
	public String height4 = "";
	public Animation fadeAnim;
	/**
	 * False when the source is taller than wide. The name dialog then swaps the scale size so the
	 * output keeps the source orientation.
	 */
	public boolean landscape = true;
	/**
	 * Tag given to the partial wake lock held while a command runs.
	 */
	private static final String VK_LOCK = "VK_LOCK";
	/**
	 * Byte size of the input, compared with the usable space at the output location before a run.
	 */
	public long inputLength = 0;
	/**
	 * Duration in milliseconds as a decimal string. loadFileInfo parses it with both
	 * Integer.parseInt and Long.parseLong.
	 */
	public String videoTimeText = "";
	/**
	 * Holds the source's average bitrate in bits per second, computed in loadFileInfo.
	 */
	public long sourceBitrate = 0;
	/**
	 * Passed unchanged as the -ab and -ar arguments, in bits per second and hertz. The Default
	 * button may lower them, depending on the source bitrate.
	 */
	public String audiorate = "64000";
	public String sampleRate = "44100";
	/**
	 * Size actually passed to the scale filter. loadFileInfo sets it to the Default tier, and
	 * buttons 1 to 3 overwrite it.
	 */
	public String scalewidth;
	public String scaleheight = "";
	/**
	 * Divisors applied to sourceBitrate by buttons 1 to 3. Each tier table sets them to 3000, 5000
	 * and 7000, except the 256-wide 4:3 tier, which uses 3000, 4000 and 5000.
	 */
	public int divideby1, divideby2;
	public int divideby3 = 0;
	/**
	 * The private "mypref" store, read once in onCreate for the subscription flag.
	 */
	public SharedPreferences preferences = null;
	/**
	 * Decides in updateQualityButtons whether picking a tier shows the run and SD controls.
	 */
	public Boolean subscribedUser = false;
	/**
	 * Null until an ad loads, and reset to null on a failed load. runStartTranscoding shows it
	 * only when set.
	 */
	public InterstitialAd interstitialAd;
	/* The interstitial load callback; its outer is this screen */
	public abstract class AdLoadCallback extends InterstitialAdLoadCallback {
		/**
		 * Gives the callback object a way back to the activity. onAdLoaded passes the callback
		 * itself to VideoAdCallback, which can reach the screen through this field.
		 */
		public final Video_compress outer = Video_compress.this;
	}
	/**
	 * Holds the most recent ad request built in onCreate, first the interstitial one and then the
	 * banner one.
	 */
	public AdRequest adRequest;
	/**
	 * Result of listStorageVolumes. loadFileInfo joins it into sdCardRoot.
	 */
	public String[] sdcardPaths;
	/**
	 * Readable form of the chosen output place, set in the name dialog.
	 */
	public String storageLabel;
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.i("ffmpeg4android", "Handler got message");

			// With no dialog yet, the message is dropped. Any message, 0 included, dismisses the
			// dialog; only -1 goes further.
			if (progDailog != null) {
				progDailog.dismiss();

				if (msg.what == -1) {
					Log.i("ffmpeg4android", "Got cancel message, calling fexit");
					// Only the running ffmpeg is stopped. vk must already hold the instance
					// assigned in runTranscodingUsingLoader.
					vk.a(getApplicationContext());
				}
			}
		}
	};
	/**
	 * Spinner choices, in order. The selected entry becomes outputFileExtn, which sets the output
	 * extension and decides the codec and format switches.
	 */
	public String[] extensions = { "mp4", "avchd", "avi", "flv", "m4v", "mkv",
			"mov", "webm", "wmv" };

	/**
	 * Runs on the worker thread started by runStartTranscoding. It calls into LoadJNI with cmd
	 * while a partial wake lock is held, then posts a VideoCompressResultTask built with the
	 * string nj.z returns for vkLogPath back to the main thread. It reads its inputs from the
	 * activity's fields, so cmd, workFolder, vkLogPath and baseFolder must be set before it is
	 * called.
	 */
	public static void runTranscodingUsingLoader(Video_compress videoCompress) {
		Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");
		nj.k(videoCompress.vkLogPath);
		PowerManager pm = (PowerManager) videoCompress.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running while the screen may switch off during a long
		// run.
		PowerManager.WakeLock wl = AppHelpers.acquireWakeLock(pm, PowerManager.PARTIAL_WAKE_LOCK, VK_LOCK,
				"ffmpeg4android", "Acquire wake lock");
		String[] command = videoCompress.cmd;
		// A new LoadJNI is made for every run and stored in vk before the call, so a stop pressed
		// mid-run reaches this instance.
		LoadJNI loadJni = videoCompress.vk = new LoadJNI();
		// Throwable is caught so that an Error raised inside the call is logged and does not end
		// the thread. The finally block releases the wake lock on both paths.
		try {
			loadJni.c(command, videoCompress.workFolder, videoCompress.getApplicationContext());
			Log.i("ffmpeg4android", "vk.run finished.");
			nj.f(videoCompress.vkLogPath, videoCompress.baseFolder);
		} catch (Throwable e) {
			Log.e("ffmpeg4android", "vk run exeption.", e);
		} finally {
			// The lock is checked before release, because releasing a wake lock that is no longer
			// held throws.
			if (wl.isHeld()) {
				wl.release();
				Log.i("ffmpeg4android", "Wake lock released");
			} else {
				Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
			}
		}
		String result = nj.z(videoCompress.vkLogPath);
		// runOnUiThread moves the result handling onto the main thread, where Android allows view
		// changes.
		videoCompress.runOnUiThread(new VideoCompressResultTask(videoCompress, result));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_main);

		spinnerlayout = (LinearLayout) findViewById(R.id.spinner_layout);
		spinnerlayout.setVisibility(View.GONE);

		progressDescText = (TextView) findViewById(R.id.video_Main_progressDesc);
		progressBar = (ProgressBar) findViewById(R.id.video_Main_progressBar1);
		progressPercentText = (TextView) findViewById(R.id.video_Main_progress_Textstatus);
		stopText = (TextView) findViewById(R.id.video_Main_progressStop);
		progressLayout = (LinearLayout) findViewById(R.id.video_Main_progress_layout);

		fadeAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.animate);
		messagesLayout = (LinearLayout) findViewById(R.id.Video_main_messages);
		alertText = (TextView) findViewById(R.id.Video_main_msg_desc);
		messages2Layout = (LinearLayout) findViewById(R.id.Main_messages2);
		alertText2 = (TextView) findViewById(R.id.Main_msg_desc2);
		// Both close buttons hide their message panel and put the greeting text back, so the next
		// message starts from a known text.
		ImageButton closeMsgBtn = (ImageButton) findViewById(R.id.Video_main_msg_close1);
		closeMsgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messagesLayout.setVisibility(View.GONE);
				alertText.setText("Hi..!! Welcome");
			}
		});

		ImageButton closeMsgBtn2 = (ImageButton) findViewById(R.id.Main_msg_close12);
		closeMsgBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				messages2Layout.setVisibility(View.GONE);
				alertText2.setText("Hi..!! Welcome");

			}
		});

		Button BuypProVersion = (Button) findViewById(R.id.btn_buyProversion);
		BuypProVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the store page through an ACTION_VIEW intent on a market URI.
				Intent buyIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.tornetia.compressmp3folder"));
				startActivity(buyIntent);
			}
		});
		Button SubscriptionButton = (Button) findViewById(R.id.btn_buySubscriptionPlan);
		SubscriptionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Starts PlanActivity with the fixed extras it is given for a new plan choice.
				Intent Subscribe = new Intent();
				Subscribe.setClass(Video_compress.this, PlanActivity.class);
				Subscribe.putExtra("ChangePlan", "empty");
				Subscribe.putExtra("PurchaseToken", "Fresh");

				startActivity(Subscribe);

			}
		});
		// A user counts as subscribed only when subscribedKey holds exactly "subscribed". The
		// fallback "s" never matches, so a missing or different value leaves subscribedUser false.
		preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);

		subscribedText = (TextView) findViewById(R.id.Subscribedtxt);

		if (preferences.contains("subscribedKey")) {
			String subscribedUsername = preferences.getString("subscribedKey",
					"s");
			if (subscribedUsername.equals("subscribed")) {
				subscribedUser = true;
				subscribedText.setVisibility(View.VISIBLE);
				Toast.makeText(this, "subscribed", Toast.LENGTH_LONG).show();
			}
		}

		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {

			}
		});

		// Interstitial ad
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// A loaded ad is kept in interstitialAd and shown by runStartTranscoding. A failed load
		// sets it to null, so show is skipped.
		InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest = adRequestBuilder.build(),
				new AdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						interstitialAd = null;
					}

					@Override
					public void onAdLoaded(InterstitialAd loadedAd) {
						interstitialAd = loadedAd;
						// Here this is the anonymous AdLoadCallback, whose outer field points back
						// at the activity.
						loadedAd.setFullScreenContentCallback(new VideoAdCallback(this));
					}
				});
		// Banner ad
		AdView adView = (AdView) findViewById(R.id.adViewVideoMain);
		AdRequest.Builder bannerRequestBuilder = new AdRequest.Builder();
		// The banner request replaces the interstitial request in adRequest.
		adView.loadAd(adRequest = bannerRequestBuilder.build());

		sdcard = (CheckBox) findViewById(R.id.Video_main_checkBox_sdcard);
		// The SD checkbox is hidden until a quality choice decides the run may start.
		sdcard.setVisibility(View.GONE);
		checkSongBtn = (Button) findViewById(R.id.Video_main_CheckSong);
		resultText = (TextView) findViewById(R.id.CompressResult);
		invokeBtn = (Button) findViewById(R.id.invokeButton);
		qualityBtnDefault = (Button) findViewById(R.id.qtyButtonDefault);
		qualityBtn1 = (Button) findViewById(R.id.qtyButton1);
		qualityBtn2 = (Button) findViewById(R.id.qtyButton2);
		qualityBtn3 = (Button) findViewById(R.id.qtyButton3);
		qualityBtn4 = (Button) findViewById(R.id.qtyButton4);
		qualityBtn5 = (Button) findViewById(R.id.qtyButton5);
		qualityBtn6 = (Button) findViewById(R.id.qtyButton6);
		qualityBtn7 = (Button) findViewById(R.id.qtyButton7);
		// Buttons 1 to 7 start visible. onActivityResult later hides 4 to 7, and loadFileInfo may
		// hide 1 to 3 for small or unusual sources.
		qualityBtn1.setVisibility(View.VISIBLE);
		qualityBtn2.setVisibility(View.VISIBLE);
		qualityBtn3.setVisibility(View.VISIBLE);
		qualityBtn4.setVisibility(View.VISIBLE);
		qualityBtn5.setVisibility(View.VISIBLE);
		qualityBtn6.setVisibility(View.VISIBLE);
		qualityBtn7.setVisibility(View.VISIBLE);
		qualityBtnDefault.setVisibility(View.VISIBLE);
		editMsgText = (TextView) findViewById(R.id.Video_main_Edit_text_msg);
		ImageButton closeHelpSdcard = (ImageButton) findViewById(R.id.Video_main_front_close);
		ImageButton closeHelpSdcard2 = (ImageButton) findViewById(R.id.Video_main_sdcard_close);

		closeHelpSdcard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing either help panel brings back the main layout that onOptionsItemSelected
				// hid when it opened the panel.
				LinearLayout linearlayout1 = (LinearLayout) findViewById(R.id.Video_main_linearLayout1);
				linearlayout1.setVisibility(View.VISIBLE);
				LinearLayout linearlayout2 = (LinearLayout) findViewById(R.id.Video_main_front);
				linearlayout2.setVisibility(View.GONE);

			}
		});
		closeHelpSdcard2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LinearLayout linearlayout2 = (LinearLayout) findViewById(R.id.Video_main_sd_card_help);
				linearlayout2.setVisibility(View.GONE);
				LinearLayout linearlayout = (LinearLayout) findViewById(R.id.Video_main_linearLayout1);
				linearlayout.setVisibility(View.VISIBLE);

			}
		});

		// Each tier button marks itself with default_btn2 and the others with default_btn3, stores
		// its tier's size and bitrate, and lets updateQualityButtons decide whether the run button
		// shows.
		qualityBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				qualityBtnDefault
				.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn1.setBackgroundResource(R.drawable.default_btn2);
				qualityBtn2.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn3.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn4.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn5.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn6.setBackgroundResource(R.drawable.default_btn3);

				scalewidth = width2;
				scaleheight = height2;
				// The arithmetic is long division: 800,000 b/s over divideby1 3000 gives 266,
				// times 1000 is 266000, and quality becomes "266000k".
				bitValue = String.valueOf(sourceBitrate/divideby1*1000);
				quality = bitValue + "k";

				updateQualityButtons();

			}
		});
		qualityBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				qualityBtnDefault
				.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn1.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn2.setBackgroundResource(R.drawable.default_btn2);
				qualityBtn3.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn4.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn5.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn6.setBackgroundResource(R.drawable.default_btn3);

				scalewidth = width3;
				scaleheight = height3;
				// With 800,000 b/s and divideby2 5000, this gives 160, then 160000, and quality
				// becomes "160000k".
				bitValue = String.valueOf(sourceBitrate/divideby2*1000);
				quality = bitValue + "k";

				updateQualityButtons();
			}
		});
		qualityBtn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				qualityBtnDefault
				.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn1.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn2.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn3.setBackgroundResource(R.drawable.default_btn2);
				qualityBtn4.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn5.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn6.setBackgroundResource(R.drawable.default_btn3);

				scalewidth = width4;
				scaleheight = height4;
				// With 800,000 b/s and divideby3 7000, this gives 114, then 114000.
				bitValue = String.valueOf(sourceBitrate/divideby3*1000);
				quality = bitValue + "k";

				updateQualityButtons();
			}
		});
		qualityBtn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				qualityBtnDefault
				.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn1.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn2.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn3.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn4.setBackgroundResource(R.drawable.default_btn2);
				qualityBtn5.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn6.setBackgroundResource(R.drawable.default_btn3);

				// Buttons 4 to 6 set videoResolution and fixed bitrate labels but leave scalewidth
				// and scaleheight alone, so the scale filter keeps whatever tier was chosen
				// before.
				videoResolution = "768x432";
				bitValue = "48k";
				quality = "48k";

				updateQualityButtons();
			}
		});
		qualityBtn5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				qualityBtnDefault
				.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn1.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn2.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn3.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn4.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn5.setBackgroundResource(R.drawable.default_btn2);
				qualityBtn6.setBackgroundResource(R.drawable.default_btn3);

				videoResolution = "1920x1080";
				bitValue = "24k";
				quality = "24k";

				updateQualityButtons();
			}
		});
		qualityBtn6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				qualityBtnDefault
				.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn1.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn2.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn3.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn4.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn5.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn6.setBackgroundResource(R.drawable.default_btn2);

				bitValue = "16k";
				quality = "16k";
				// lowAudioRate is set here only; audiorate and sampleRate, which the command uses,
				// stay as they were.
				lowAudioRate = "16000";

				updateQualityButtons();
			}
		});
		// loadFileInfo triggers this through performClick after every pick, so Default is the
		// starting choice. Unlike the tier buttons, it shows the run and SD controls without
		// calling updateQualityButtons, so it works for users who are not subscribed.
		qualityBtnDefault.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				messagesLayout.setVisibility(View.GONE);
				qualityBtnDefault
				.setBackgroundResource(R.drawable.default_btn2);
				qualityBtn1.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn2.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn3.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn4.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn5.setBackgroundResource(R.drawable.default_btn3);
				qualityBtn6.setBackgroundResource(R.drawable.default_btn3);
				invokeBtn.setVisibility(View.VISIBLE);
				sdcard.setVisibility(View.VISIBLE);
				quality = "Default";
				// Half the source bitrate, with no k suffix: 800,000 b/s gives "400000".
				bitValue = String.valueOf(sourceBitrate / 2);
				// audio bitrate and sample rate follow the source bitrate
				if (sourceBitrate <= 24000) {
					audiorate = "16000";
					sampleRate = "16000";
				} else if (sourceBitrate > 48000) {
					if (sourceBitrate <= 64000) {
						audiorate = "48000";
						sampleRate = "22050";
					}
				} else {
					audiorate = "24000";
					sampleRate = "16000";
				}
				scalewidth = width1;
				scaleheight = height1;
				// A notice is shown when the string nj.y gives for the input contains "flac".
				// Nothing else changes.
				if (fileToTrans.isFile() && nj.y(fileToTrans.toString()).contains("flac")) {
					alertText.setText("flac file format may take some time during process.");
					messagesLayout.setVisibility(View.VISIBLE);
					messagesLayout.setFocusable(true);
					messagesLayout.startAnimation(fadeAnim);
				}
			}
		});
		fileInfoText = (TextView) findViewById(R.id.textView1);
		selectBtn = (Button) findViewById(R.id.Video_main_select_btn);
		selectBtn.setOnClickListener(this);

		// Both fields start at the same external compressed-videos folder. The log folder and
		// later resets depend on baseFolder.
		outputFolder = baseFolder = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Videos/CompressedVideos/");

		Log.i("ffmpeg4android",
				getString(R.string.app_name) + " version: "
						+ nj.D(getApplicationContext()));
		// Asks for an output name. OK builds the full command, chooses the storage place, checks
		// free space and starts the run; Cancel closes the dialog and leaves the screen through
		// onBackPressed.
		invokeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						Video_compress.this);
				dialog.setTitle("New File Name");
				dialog.setMessage("Enter File Name");
				final EditText input = new EditText(Video_compress.this);
				input.setInputType(InputType.TYPE_CLASS_TEXT);
				input.setText(outputFileName);
				dialog.setView(input);

				dialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								String value = input.getText().toString();
								// An empty name shows the edit prompt and returns, leaving
								// everything unchanged.
								if (value.equals("") || value.equals(null)) {
									alertText
									.setText(getString(R.string.edit_file_msg));
									messagesLayout
									.setVisibility(View.VISIBLE);
									messagesLayout
									.setFocusable(true);
									messagesLayout
									.startAnimation(fadeAnim);
									return;
								}
								Integer textlength = value.length();
								// A name longer than four characters has its last four replaced by
								// ".mp4": "clip.avi" gives "clip.mp4", and "holiday" gives
								// "hol.mp4".
								if (textlength > 4) {
									outputFileName = value.subSequence(0,
											(textlength - 4))
											+ ".mp4";
								} else {
									outputFileName = value;
								}

								progressLayout.setVisibility(View.VISIBLE);
								sdcard.setVisibility(View.GONE);
								progDailog = new ProgressDialog(
										Video_compress.this);
								lastProgressFraction = 0;
								// The progress description fades between transparent and magenta
								// without end while the job is set up and runs.
								ObjectAnimator progressAnimColor = ObjectAnimator.ofInt(progressDescText, "textColor", Color.TRANSPARENT, Color.MAGENTA, Color.TRANSPARENT);
								progressAnimColor.setDuration(1500);
								progressAnimColor.setEvaluator(new ArgbEvaluator());
								progressAnimColor.setRepeatMode(ValueAnimator.REVERSE);
								progressAnimColor.setRepeatCount(ValueAnimator.INFINITE);
								progressAnimColor.start();
								TableLayout tableLayout = (TableLayout) findViewById(R.id.tbl_layout);
								// The quality table is disabled so the tier cannot change after
								// the command is built.
								tableLayout.setEnabled(false);
								storageLabel = "[Internal Storage]/AVT/Videos/CompressedVideos/";
								// The SD route needs the box checked and outputFolder still
								// containing sdCardRoot; otherwise output goes to baseFolder.
								if (outputFolder.contains(sdCardRoot) && sdcard.isChecked()) {
									storageLabel = "[SDcard]/Android/data/com.tornetia.compressmp3/files/";
									// Up to KitKat watch, the folder prepared by the checkbox
									// listener is used. Later versions take entry 1 of
									// getExternalFilesDirs, the first secondary volume, and keep
									// the old outputFolder when there are fewer than two entries.
									if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
										outputFolder = externalFilesDir + "/";
									} else {
										File[] dirs1 = getExternalFilesDirs(null);
										if (dirs1 != null && dirs1.length >= 2) {
											File dir = dirs1[1];
											externalFilesDir = dir.getAbsolutePath();
											outputFolder = externalFilesDir + "/";
										}
									}
								} else {
									outputFolder = baseFolder;
								}
								String enteredName = outputFileName;
								final String timestamp = AppHelpers.currentTimeDivided(1000L);
								int resLength = enteredName.length();
								StringBuilder name = new StringBuilder();
								String extension = ".mp4";

								// strip a previous quality/time suffix from the name
								if (!enteredName.contains("_Default_")) {
									// A name already carrying a tag is cut before the new quality
									// and timestamp are added: three-character tags such as
									// "_64k_" drop 19 characters, "_256k_" and "_128k_" drop 20,
									// and "_Default_" drops 23.
									if (enteredName.contains("_256k_")) {
										name.append(enteredName.substring(0, resLength - 20));
										name.append("_").append(quality).append("_").append(timestamp);
									} else if (enteredName.contains("_128k_")) {
										name.append(enteredName.substring(0, resLength - 20));
										name.append("_").append(quality).append("_").append(timestamp);
									} else if (enteredName.contains("_64k_")) {
										name.append(enteredName.substring(0, resLength - 19));
										name.append("_").append(quality).append("_").append(timestamp);
									} else if (enteredName.contains("_48k_")) {
										name.append(enteredName.substring(0, resLength - 19));
										name.append("_").append(quality).append("_").append(timestamp);
									} else if (enteredName.contains("_24k_")) {
										name.append(enteredName.substring(0, resLength - 19));
										name.append("_").append(quality).append("_").append(timestamp);
									} else if (enteredName.contains("_16k_")) {
										name.append(enteredName.substring(0, resLength - 19));
										name.append("_").append(quality).append("_").append(timestamp);
									} else if (resLength > 4) {
										name.append(enteredName.substring(0, resLength - 4));
										name.append("_");
										AppHelpers.appendFour(name, quality, "_", timestamp, ".");
										extension = outputFileExtn;
									} else {
										name.append(enteredName);
										name.append("_");
										AppHelpers.appendFour(name, quality, "_", timestamp, ".");
										extension = outputFileExtn;
									}
								} else {
									name.append(enteredName.substring(0, resLength - 23));
									name.append("_");
									AppHelpers.appendFour(name, quality, "_", timestamp, ".");
									extension = outputFileExtn;
								}
								outputFileName = name.append(extension).toString();
								// This is the name used for the title metadata and the output
								// path. It is the input name minus its last four characters, then
								// "_V0_", the time value timestamp, a dot and the spinner extension;
								// "holiday.mp4" with mkv selected becomes "holiday_V0_" + timestamp +
								// ".mkv". A name under four characters stays as typed.
								outputFileName = (resLength < 4 ? enteredName : enteredName.substring(0, resLength - 4)) + "_V" + Integer.toString(0) + "_" + timestamp + "." + outputFileExtn;

								// Fallbacks used if the probe throws: a 100 x 100 frame and 100000
								// b/s. A square frame keeps landscape as loadFileInfo set it.
								int frameWidth = 100, frameHeight = 100;
								long bitrate = 100000;
								try {
									MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
									metaRetriver.setDataSource(inputPath);
									Bitmap bmp = metaRetriver.getFrameAtTime();
									frameHeight = bmp.getHeight();
									frameWidth = bmp.getWidth();
									bitrate = Long.valueOf(metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
									metaRetriver.release();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								int halfBitrateKbps = (int) (bitrate / 1000) / 2;

								// Only the frame's shape is used here: a frame taller than wide
								// marks the video as portrait before the swap below.
								if (frameHeight > frameWidth) {
									landscape = false;
								}
								// portrait video: swap the scale dimensions
								if (!landscape) {
									// The tier tables list landscape sizes, so a portrait 768 x
									// 432 tier becomes scale=432:768.
									String scaleWidth = scalewidth;
									scalewidth = scaleheight;
									scaleheight = scaleWidth;
								}

								// "-y" lets ffmpeg replace an existing file with the same output
								// path instead of stopping to ask.
								commandList.clear();
								commandList.add("ffmpeg");
								commandList.add("-y");
								commandList.add("-i");
								commandList.add(inputPath);
								commandList.add("-strict");
								commandList.add("experimental");
								commandList.add("-vf");
								// Gives, for example, "scale=1280:720,setsar=sar=1/1". The setsar
								// part marks pixels square, so players show the scaled frame at
								// that exact shape.
								commandList.add(AppHelpers.startBuilder("scale=").append(scalewidth).append(":").append(scaleheight).append(",setsar=sar=1/1").toString());
								commandList.add("-metadata");
								AppHelpers.appendToList(AppHelpers.startBuilder("title="), outputFileName, commandList);
								commandList.add("-metadata");
								commandList.add("album=AVTVideoCompressed");
								commandList.add("-vcodec");
								// Every extension except webm is encoded with libx264. "-crf 23"
								// asks the encoder for a constant quality level instead of a
								// target video bitrate.
								commandList.add("webm".equals(outputFileExtn) ? "libvpx-vp9" : "libx264");
								commandList.add("-crf");
								commandList.add("23");
								// "-ab" takes audiorate in bits per second, "-ac 2" asks for two
								// channels, and "-ar" takes sampleRate in hertz.
								commandList.add("-ab");
								commandList.add(audiorate);
								commandList.add("-ac");
								commandList.add("2");
								commandList.add("-ar");
								commandList.add(sampleRate);
								// ffmpeg takes the container from the extension, but knows no ".avchd"
								// (AVCHD is MPEG-TS); WebM takes VP9 video, and Vorbis audio, as its
								// default Opus refuses 44.1 kHz.
								if ("avchd".equals(outputFileExtn)) {
									commandList.add("-f");
									commandList.add("mpegts");
								} else if ("webm".equals(outputFileExtn)) {
									commandList.add("-acodec");
									commandList.add("libvorbis");
								}
								// The last argument is outputFolder followed by outputFileName,
								// which ffmpeg treats as the output path.
								AppHelpers.appendToList(new StringBuilder().append(outputFolder), outputFileName, commandList);

								// cmd is the array runTranscodingUsingLoader reads, so it must be
								// filled before any path that starts a run.
								cmd = new String[commandList.size()];
								for (int i = 0; i < commandList.size(); i++) {
									cmd[i] = commandList.get(i);

								}
								// java.io.File drops a trailing slash, so for
								// ".../AVT/Videos/CompressedVideos/" the space measured is that of
								// ".../AVT/Videos".
								long availableInternalMemory = new File(outputFolder).getParentFile().getUsableSpace();

								String availableMemory = nj.o(availableInternalMemory);

								Toast.makeText(Video_compress.this, "Available Space :"+ availableMemory, Toast.LENGTH_LONG).show();
								// Zero usable bytes with the SD box checked shows an unmounted
								// notice. The space check below still runs.
								if (sdcard.isChecked() && availableInternalMemory <= 0) {
									AlertDialog.Builder unmountedDialog = new AlertDialog.Builder(Video_compress.this);
									unmountedDialog.setTitle("Need Action");
									unmountedDialog.setMessage("SD Card is unmounted or connected to USB ");
									unmountedDialog.setPositiveButton("OK", new VideoDialogCancelListener(Video_compress.this));
									unmountedDialog.show();
								}

								// An output place with less usable space than the input's byte
								// size gets a warning. Its OK and Cancel listeners receive this
								// activity and decide whether to run; otherwise
								// runStartTranscoding starts at once.
								if (availableInternalMemory < inputLength) {
									AlertDialog.Builder spaceDialog = new AlertDialog.Builder(
											Video_compress.this);
									spaceDialog.setTitle("Need Action");
									spaceDialog.setMessage("Availabe free space might not be sufficient: "
											+ availableMemory
											+ "\n\nTranscoding may stop in between");
									spaceDialog.setPositiveButton("OK", new VideoRunListener(Video_compress.this));
									spaceDialog.setNegativeButton("Cancel", new VideoCancelListener(Video_compress.this));
									spaceDialog.show();
								} else {
									Log.i("ffmpeg4android",
											"run clicked.");
									runStartTranscoding();
								}
							}
						});
				dialog.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								dialogInterface.cancel();
								onBackPressed();
							}
						});
				dialog.show();
				// The edit hint is hidden once the dialog appears.
				editMsgText.setVisibility(View.GONE);
			}
		});
		// Decides the output folder when the SD box is toggled and explains the choice in the
		// message panel.
		sdcard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// This text is the sentinel loadFileInfo stores when no volume was found, so the
				// box is unchecked again.
				if (sdCardRoot.contains("NO SD Card Mounted / Available")) {
					alertText.setText("NO SD Card Mounted / Available\n\nStorage Path:\n[internal_storage]/AVT/Videos/CompressedVideos/");
					messagesLayout.setVisibility(View.VISIBLE);
					messagesLayout.setFocusable(true);
					messagesLayout.startAnimation(fadeAnim);
					sdcard.setChecked(false);
				} else if (!sdcard.isChecked()) {
					// Unchecking returns output to the external compressed-videos folder.
					outputFolder = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/AVT/Videos/CompressedVideos");
					alertText.setText("Storage Path:\n\n[internal_storage]/CompressMP3/Videos/CompressedVideos/");
					messagesLayout.setVisibility(View.VISIBLE);
					messagesLayout.setFocusable(true);
					messagesLayout.startAnimation(fadeAnim);
				} else {
					// Before Lollipop the per-app folder on the SD root is built and created by
					// hand. Later versions take entry 1 of getExternalFilesDirs, which needs no
					// permission to write.
					if (outputFolder.contains(sdCardRoot)) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
							String extSDfolder = AppHelpers.appendTwo(new StringBuilder(), sdCardRoot, "/Android/data/com.tornetia.compressmp3/files");
							File folder = new File(extSDfolder);
							if (!folder.exists()) {
								folder.mkdirs();
							}
							externalFilesDir = extSDfolder;
							CheckBox sdcheckBox = (CheckBox) findViewById(R.id.Video_main_checkBox_sdcard);
							sdcheckBox.setVisibility(View.VISIBLE);
						} else {
							File[] dirs1 = getExternalFilesDirs(null);
							if (dirs1 != null && dirs1.length >= 2) {
								File dir = dirs1[1];
								externalFilesDir = dir.getAbsolutePath();
							}
						}
					}
					// OK keeps the SD choice and shows the path. Cancel moves output to an
					// internal folder and unchecks the box.
					AlertDialog.Builder dialog = new AlertDialog.Builder(Video_compress.this);
					dialog.setTitle("Important Message");
					dialog.setMessage("Please be sure to have sufficient free space in sdcard.\n\nYour files will be stored in \n\n\"[SDcard]/Android/data/com.tornetia.compressmp3/files/\" \n\nDo not un-install this app before copying compressed file/files.\nFor more information check \"Menu\" on Right-top. ");
					dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {

							alertText.setText("Storage Path:\n\n[SDCard]/Android/data/com.tornetia.compressmp3/files/");
							messagesLayout.setVisibility(View.VISIBLE);
							messagesLayout.setFocusable(true);
							messagesLayout.startAnimation(fadeAnim);

						}
					});
					dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							outputFolder = AppHelpers.buildExternalAbsolutePath(new StringBuilder(), "/CompressMP3/Videos/CompressedVideos/");
							alertText.setText("Storage Path:\n\n[internal_storage]/AVT/Videos/CompressedVideos/");
							messagesLayout.setVisibility(View.VISIBLE);
							messagesLayout.setFocusable(true);
							messagesLayout.startAnimation(fadeAnim);
							sdcard.setChecked(false);
							dialogInterface.cancel();

						}
					});
					dialog.show();
				}
			}
		});

		// workFolder, the logs subfolder of baseFolder, is given to LoadJNI, and vkLogPath is the
		// log the progress reader and result step read.
		workFolder = AppHelpers.appendTwo(new StringBuilder(), baseFolder, "logs/");
		Log.i("ffmpeg4android", AppHelpers.startBuilder("workFolder (license and logs location) path: ").append(workFolder).toString());

		vkLogPath = AppHelpers.appendTwo(new StringBuilder(), workFolder, "vk.log");
		AppHelpers.appendAndLog(AppHelpers.startBuilder("vk log (native log) path: "), vkLogPath, "ffmpeg4android");

		if (!nj.d(baseFolder)) {
			nj.j(baseFolder);
		}
		if (!nj.d(workFolder)) {
			nj.j(workFolder);
		}
		// Stopping queues a -1 message for handler and blocks another start by hiding the run
		// button.
		stopText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// handler runs on this same thread, so the cancel is handled after this click
				// returns, behind the view changes below.
				handler.sendEmptyMessage(-1);

				invokeBtn.setVisibility(View.GONE);
				isCancelled = true;
				LinearLayout linearlayout = (LinearLayout) findViewById(R.id.Video_main_linearLayout1);
				linearlayout.setVisibility(View.VISIBLE);
				TextView stopTextText = (TextView) findViewById(R.id.video_Main_progressStop);
				stopTextText.setText("Stopping");
			}
		});
		spinner = (Spinner) findViewById(R.id.spinner);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, extensions);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerArrayAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// outputFileExtn stays null until the spinner reports a selection. It sets the
				// name's extension, which ffmpeg follows for the container.
				outputFileExtn = extensions[position];

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Falls back to mp4 when the spinner reports no selection.
				outputFileExtn = "mp4";

			}
		});


	}
	/**
	 * Prepares the progress bar and notification, shows a loaded interstitial, then starts two
	 * threads: one runs the command through runTranscodingUsingLoader, the other polls progress.
	 * cmd and vkLogPath must already be set.
	 */
	public void runStartTranscoding() {

		progressBar.setProgress(0);
		progressBar.setMax(100);
		mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		builder = new NotificationCompat.Builder(getApplicationContext(), null);
		Intent resultIntent = new Intent(getApplicationContext(),
				Video_compress.class);

		// The clock value as request code gives each call its own PendingIntent instead of
		// matching an earlier one.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				getApplicationContext(),
				(int) System.currentTimeMillis(),
				resultIntent,
				0);

		builder.setContentTitle("Compress Video");
		builder.setContentText("Transcoding in progress");
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setAutoCancel(false);

		builder.setContentIntent(resultPendingIntent);

		if (interstitialAd != null) {
			interstitialAd.show(Video_compress.this);
		}
		// The run button is hidden so a second job cannot start while this one runs.
		invokeBtn.setVisibility(View.GONE);
		new Thread() {
			@Override
			public void run() {
				Log.d("ffmpeg4android", "Worker started");

				try {
					runTranscodingUsingLoader(Video_compress.this);
					// Message 0 reaches handler only after runTranscodingUsingLoader returns and
					// only dismisses the dialog.
					handler.sendEmptyMessage(0);

				} catch (Exception e) {
					String error = e.getMessage();
					Log.e("threadmessage", String.valueOf(error));
				}

			}

		}.start();

		new Thread() {
			// Reads progress from the native log at vkLogPath. It is reset once the run reaches
			// 100.
			public ProgressTracker progressReader = new ProgressTracker(vkLogPath);

			@Override
			@SuppressLint("NewApi")
			public void run() {
				Log.d("ffmpeg4android", "Progress update started");
				// Starting at -1 makes the loop run at least once; the thread ends only when a
				// reading reaches 100 or an exception is thrown.
				progress = -1;
				try {
					while (progress < 100) {
						Thread.sleep(100);
						progress = progressReader.getProgress();
						// Readings of 0 are skipped. Values from 1 to 99 update the bar, the label
						// and the notification every 100 ms.
						if (progress != 0 && progress < 100) {

							// In float, progress / 100 * 100 equals progress itself, so 37 gives
							// 37.0.
							lastProgressFraction = (float) progress / 100 * 100;

							// The runnable reads the shared progress field when it runs on the
							// main thread, so the bar may show a newer value than the one that
							// posted it.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressBar.setProgress(progress);
									progressPercentText.setText(String
											.valueOf((int) lastProgressFraction)
											+ "%");
								}

							});

							builder.setProgress(100, progress, false);
							try {
								mNotifyManager.notify(3318, builder.build());

							} catch (Exception e) {
								Log.i("ffmpeg4android",
										"Android 2.3 or below? "
												+ e.getMessage());
							}

						} else if (progress >= 100) {
							Log.i("ffmpeg4android",
									"==== progress is 100, exiting Progress update thread");
							progressReader.reset();
							builder.setContentText(getString(R.string.transcoding_complete));
							builder.setAutoCancel(false);
							builder.setProgress(0, 0, false);
							try {
								mNotifyManager.notify(3318, builder.build());

							} catch (Exception e) {
								Log.i("ffmpeg4android",
										"Android 2.3 or below? "
												+ e.getMessage());
							}
							deleteLogFiles();

							break;
						}
					}
				} catch (Exception e) {
					String error = e.getMessage();
					Log.e("threadmessage", String.valueOf(error));
				}
			}
		}.start();


	}
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Matches the request code onClick uses to start FilePicker_video.
		int PICK_FILE_REQUEST = 1;
		resultText.setVisibility(View.GONE);
		checkSongBtn.setVisibility(View.GONE);
		View compressedSizeText = findViewById(R.id.compressed_file_size1);
		compressedSizeText.setVisibility(View.GONE);
		checkSongBtn.setVisibility(View.GONE);
		sdcard.setVisibility(View.GONE);
		invokeBtn.setVisibility(View.GONE);
		invokeBtn.setVisibility(View.VISIBLE);

		// The file is used only for an OK result carrying a "file_path" extra. Other returns skip
		// to hiding buttons 4 to 7.
		if (resultCode == RESULT_OK && requestCode == PICK_FILE_REQUEST && data.hasExtra("file_path")) {
			selectBtn.setVisibility(View.GONE);
			TextView selecttext = (TextView) findViewById(R.id.textselect);
			selecttext.setVisibility(View.GONE);
			String fileNamePath = data.getStringExtra("file_path");

			fileToTrans = new File(fileNamePath);
			inputPath = fileToTrans.getAbsolutePath();
			TableLayout tableLayout = (TableLayout) findViewById(R.id.tbl_layout);
			if (inputPath == null) {
				spinnerlayout.setVisibility(View.GONE);
				tableLayout.setVisibility(View.GONE);
			} else {
				spinnerlayout.setVisibility(View.VISIBLE);
				tableLayout.setVisibility(View.VISIBLE);
				tableLayout.setEnabled(true);
			}

			// A short "ffmpeg -i" command for the input. The name dialog later replaces cmd with
			// the full command.
			String inPath = inputPath;
			String workpath = getApplicationContext().getFilesDir() + "/";
			commandList.clear();
			commandList.add("ffmpeg");
			commandList.add("-i");
			commandList.add(inPath);

			cmd = new String[commandList.size()];

			for (int i = 0; i < commandList.size(); i++) {
				cmd[i] = commandList.get(i);
			}

			// This log sits in the app's private files folder, apart from vkLogPath.
			String vkReturnCodeLogFile = AppHelpers.concat(workpath, "vk.log");

			Log.i("ffmpeg4android", "vk log (native log) path: " + vkReturnCodeLogFile);
			nj.k(vkReturnCodeLogFile);

			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = AppHelpers.acquireWakeLock(pm, PowerManager.PARTIAL_WAKE_LOCK, VK_LOCK, "ffmpeg4android", "Acquire wake lock");
			boolean loadJniFlag = LoadJNI.a;
			try {
				Log.i("ffmpeg4android", "vk1.run finished.");
			} catch (Throwable e) {
				Log.e("ffmpeg4android", "vk1 run exeption.", e);
			} finally {
				if (wl.isHeld()) {
					wl.release();
					Log.i("ffmpeg4android", "Wake lock released");
				} else {
					Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
				}
			}

			String videoTimeTexttemp = nj.x(vkReturnCodeLogFile);
			String videoTime;

			// A string from nj.x that holds a colon is read as clock text. Otherwise
			// MediaMetadataRetriever's duration, already in milliseconds, is used.
			if (videoTimeTexttemp != null && videoTimeTexttemp.contains(":")) {
				// duration text HH:MM:SS.cc -> milliseconds
				videoTimeTexttemp = videoTimeTexttemp.replace(":", "").replace(".", "");
				// After the colons and dot are removed, the first eight characters are read one by
				// one and handed in pairs to the AppHelpers builders.
				char videoTime2 = videoTimeTexttemp.charAt(0);
				char videoTime3 = videoTimeTexttemp.charAt(1);
				char videoTime4 = videoTimeTexttemp.charAt(2);
				char videoTime5 = videoTimeTexttemp.charAt(3);
				char videoTime6 = videoTimeTexttemp.charAt(4);
				char videoTime7 = videoTimeTexttemp.charAt(5);
				char videoTime8 = videoTimeTexttemp.charAt(6);
				char videoTime9 = videoTimeTexttemp.charAt(7);
				StringBuilder currentDurationHours = new StringBuilder();
				StringBuilder currentDurationMinutes = new StringBuilder();
				StringBuilder currentDurationSeconds = new StringBuilder();
				StringBuilder currentDurationMillis = AppHelpers.appendCharsToTwo(currentDurationHours, videoTime2, videoTime3, currentDurationMinutes, videoTime4);
				AppHelpers.appendCharPair(currentDurationMinutes, videoTime5, currentDurationSeconds, videoTime6, videoTime7);
				String vchours = AppHelpers.appendCharsAndGet(currentDurationMillis, videoTime8, videoTime9, currentDurationHours);
				String vcmins = currentDurationMinutes.toString();
				String vcsecs = currentDurationSeconds.toString();
				String vcmsecs = currentDurationMillis.toString();

				Toast.makeText(Video_compress.this, vchours+vcmins+vcsecs+vcmsecs, Toast.LENGTH_LONG).show();
				// The last pair counts hundredths, hence the factor 10. Hours 0, minutes 1,
				// seconds 5 and hundredths 50 give 50 * 10 + 65 * 1000 = 65,500 ms.
				long hoursInSeconds = Long.parseLong(vchours) * 60 * 60;
				long minutesInSeconds = Long.parseLong(vcmins) * 60;
				long seconds = Long.parseLong(vcsecs);
				videoTime = String.valueOf(Long.parseLong(vcmsecs) * 10
						+ (hoursInSeconds + minutesInSeconds + seconds) * 1000);
				Log.i("ffmpeg4android", "Duration1");


			} else {
				try {
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					retriever.setDataSource(inPath);
					videoTime = retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

					Log.i("ffmpeg4android", "Duration_metadata: " + videoTime);
					retriever.release();
				} catch (Exception ex) {
					// Assume this is a corrupt video file
					ex.printStackTrace();
					// The text holds "Error", so the check below treats the file as corrupt.
					videoTime = "Error00:00:01.000";
				}

			}
			nj.k(vkReturnCodeLogFile);

			// A failed or missing duration read falls back to exactly one second.
			if (videoTime == null || videoTime.contains("Error")) {
				alertText.setText("This file is corrupt, compression may not happen... give it a try..!!! ");
				messagesLayout.setVisibility(View.VISIBLE);
				messagesLayout.setFocusable(true);
				messagesLayout.startAnimation(fadeAnim);
				videoTime = "1000";
			}

			videoTimeText = videoTime;

			// Needs videoTimeText, inputPath and fileToTrans set, which the lines above have done.
			loadFileInfo();
		}

		super.onActivityResult(requestCode, resultCode, data);
		// These run after every return from the picker, cancelled ones included, so only Default
		// and buttons 1 to 3 remain.
		qualityBtn4.setVisibility(View.GONE);
		qualityBtn5.setVisibility(View.GONE);
		qualityBtn6.setVisibility(View.GONE);
		qualityBtn7.setVisibility(View.GONE);
	}

	/**
	 * From inputPath and videoTimeText it works out the source bitrate and frame shape, then picks
	 * a tier table for that shape and fills the button labels, the tier sizes and the divisors. It
	 * then applies the Default tier with performClick and looks for SD volumes. It relies on
	 * onActivityResult having set inputPath, fileToTrans and videoTimeText.
	 */
	public void loadFileInfo() {

		qualityBtn1.setVisibility(View.VISIBLE);
		qualityBtn2.setVisibility(View.VISIBLE);
		qualityBtn3.setVisibility(View.VISIBLE);
		View compressedSizeText = findViewById(R.id.compressed_file_size1);
		compressedSizeText.setVisibility(View.GONE);

		if (inputPath != null) {

			// Size of the input in bytes. The bitrate computed just below is bits over whole
			// seconds, and the milliseconds are cut down by integer division first. For example,
			// 6,000,000 bytes over 60,500 ms gives 48,000,000 / 60 = 800,000. A video shorter
			// than a second counts as one second.
			inputLength = new File(inputPath).length();
			selectBtn.setVisibility(View.GONE);
			// The picked file's own name is also stored as outputFileName, which prefills the name
			// dialog.
			String fileName = outputFileName = new File(inputPath).getName();
			// source bitrate in bits per second
			sourceBitrate = inputLength * 8 / Math.max(1, Integer.parseInt(videoTimeText) / 1000);
			Long.toString(sourceBitrate);
			try {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource(inputPath);
				retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
				// If metadata is missing or unparsable, the exception is caught and width and
				// height keep their previous values.
				width = Integer.parseInt(retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
				height = Integer.parseInt(retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			Long mDuration = Long.parseLong(videoTimeText);

			// width becomes the longer side, ratio = shorter / longer
			landscape = true;
			// After this block width is the longer side and height the shorter, so ratio is never
			// above 1. A 1080x1920 clip becomes width 1920, height 1080, ratio 0.5625, with
			// landscape false. All tier tables below list landscape sizes on that basis.
			double ratio;
			if (width > height) {
				ratio = (double) height / width;
			} else {
				ratio = (double) width / height;
				int t = width;
				width = height;
				height = t;
				landscape = false;
			}
			// 16:9 sources land here, since 1080/1920 is exactly 0.5625. Any ratio whose text
			// contains "0.56" also counts.
			if (ratio == 0.5625 || Double.toString(ratio).contains("0.56")) {
				// 16:9
				if (width > 128) {
					// A 1920-wide source offers 1280x720 for Default, 1024x576 for button 1,
					// 768x432 for button 2 and 512x288 for button 3.
					if (width >= 1920) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 1280 * 720));
						width1 = "1280";
						height1 = "720";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 1024 * 576));
						width2 = "1024";
						height2 = "576";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 768 * 432));
						width3 = "768";
						height3 = "432";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 512 * 288));
						width4 = "512";
						height4 = "288";
						divideby3 = 7000;
					} else if (width >= 1280) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 1024 * 576));
						width1 = "1024";
						height1 = "576";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 768 * 432));
						width2 = "768";
						height2 = "432";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 512 * 288));
						width3 = "512";
						height3 = "288";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 512 * 288));
						width4 = "512";
						height4 = "288";
						divideby3 = 7000;
					} else if (width >= 1024) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 768 * 432));
						width1 = "768";
						height1 = "432";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 768 * 432));
						width2 = "768";
						height2 = "432";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 512 * 288));
						width3 = "512";
						height3 = "288";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 512 * 288));
						width4 = "512";
						height4 = "288";
						divideby3 = 7000;
					} else if (width >= 768 || width >= 512) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 512 * 288));
						width1 = "512";
						height1 = "288";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 512 * 288));
						width2 = "512";
						height2 = "288";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 256 * 144));
						width3 = "256";
						height3 = "144";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 256 * 144));
						width4 = "256";
						height4 = "144";
						divideby3 = 7000;
					} else if (width >= 256) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 256 * 144));
						width1 = "512";
						height1 = "288";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 256 * 144));
						width2 = "256";
						height2 = "144";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 128 * 72));
						width3 = "128";
						height3 = "72";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 128 * 72));
						width4 = "128";
						height4 = "72";
						divideby3 = 7000;
					}
				} else {
					// Sources 128 wide or less get only the Default tier at 128x72; the three
					// buttons are hidden.
					qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 128 * 72));
					width1 = "128";
					height1 = "72";
					qualityBtn1.setVisibility(View.GONE);
					qualityBtn2.setVisibility(View.GONE);
					qualityBtn3.setVisibility(View.GONE);
				}
			} else if (ratio == 0.75 || Double.toString(ratio).contains("0.7")) {
				// 4:3
				if (width > 128) {
					// A 640-wide 4:3 source offers 576x432, 512x384, 320x240 and 192x144.
					if (width >= 640) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 576 * 432));
						width1 = "576";
						height1 = "432";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 512 * 384));
						width2 = "512";
						height2 = "384";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 320 * 240));
						width3 = "320";
						height3 = "240";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 192 * 144));
						width4 = "192";
						height4 = "144";
						divideby3 = 7000;
					} else if (width >= 576) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 512 * 384));
						width1 = "512";
						height1 = "384";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 448 * 336));
						width2 = "448";
						height2 = "336";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 320 * 240));
						width3 = "320";
						height3 = "240";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 192 * 144));
						width4 = "192";
						height4 = "144";
						divideby3 = 7000;
					} else if (width >= 512) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 448 * 336));
						width1 = "448";
						height1 = "336";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 384 * 288));
						width2 = "384";
						height2 = "288";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 320 * 240));
						width3 = "320";
						height3 = "240";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 192 * 144));
						width4 = "192";
						height4 = "144";
						divideby3 = 7000;
					} else if (width >= 448 || width >= 384) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 384 * 288));
						width1 = "384";
						height1 = "288";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 320 * 240));
						width2 = "320";
						height2 = "240";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 256 * 192));
						width3 = "256";
						height3 = "192";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 192 * 144));
						width4 = "192";
						height4 = "144";
						divideby3 = 7000;
					} else if (width >= 320) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 320 * 240));
						width1 = "320";
						height1 = "240";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 256 * 192));
						width2 = "256";
						height2 = "192";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 192 * 144));
						width3 = "192";
						height3 = "144";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 192 * 144));
						width4 = "192";
						height4 = "144";
						divideby3 = 7000;
					} else if (width >= 256) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 256 * 192));
						width1 = "256";
						height1 = "192";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 192 * 144));
						width2 = "192";
						height2 = "144";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 32_000, 192 * 144));
						width3 = "192";
						height3 = "144";
						divideby2 = 4000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 128 * 96));
						width4 = "128";
						height4 = "96";
						divideby3 = 5000;
					} else if (width >= 192) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 192 * 144));
						width1 = "192";
						height1 = "144";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 128 * 96));
						width2 = "128";
						height2 = "96";
						divideby1 = 3000;
						qualityBtn2.setVisibility(View.GONE);
						qualityBtn3.setVisibility(View.GONE);
					}
				} else {
					qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 128 * 96));
					width1 = "128";
					height1 = "96";
					qualityBtn1.setVisibility(View.GONE);
					qualityBtn2.setVisibility(View.GONE);
					qualityBtn3.setVisibility(View.GONE);
				}
			} else if (ratio == 1.25 || Double.toString(ratio).contains("1.2")) {
				// 4:5
				if (width > 128) {
					if (width > 1080) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 1080 * 1080));
						width1 = "1080";
						height1 = "1350";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 864 * 864));
						width2 = "864";
						height2 = "1080";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 432 * 432));
						width3 = "432";
						height3 = "540";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 320 * 320));
						width4 = "320";
						height4 = "400";
						divideby3 = 7000;
					} else if (width > 864) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 864 * 864));
						width1 = "864";
						height1 = "1080";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 432 * 432));
						width2 = "432";
						height2 = "540";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 320 * 320));
						width3 = "320";
						height3 = "400";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 280 * 280));
						width4 = "280";
						height4 = "350";
						divideby3 = 7000;
					} else if (width > 432) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 432 * 432));
						width1 = "432";
						height1 = "540";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 320 * 320));
						width2 = "320";
						height2 = "400";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 280 * 280));
						width3 = "280";
						height3 = "350";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 280 * 280));
						width4 = "280";
						height4 = "350";
						divideby3 = 7000;
					} else if (width > 320) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 320 * 320));
						width1 = "320";
						height1 = "400";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 280 * 280));
						width2 = "280";
						height2 = "350";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 280 * 280));
						width3 = "280";
						height3 = "350";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 280 * 280));
						width4 = "280";
						height4 = "350";
						divideby3 = 7000;
					}
				} else {
					qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 128 * 128));
					width1 = "128";
					height1 = "160";
					qualityBtn1.setVisibility(View.GONE);
					qualityBtn2.setVisibility(View.GONE);
					qualityBtn3.setVisibility(View.GONE);
				}
			} else if (ratio == 1.0d || (ratio > .9 && ratio < 1.1)) {
				// square
				if (width > 128) {
					if (width > 1080) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 1080 * 1080));
						width1 = "1080";
						height1 = "1080";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 864 * 864));
						width2 = "864";
						height2 = "864";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 432 * 432));
						width3 = "432";
						height3 = "432";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 320 * 320));
						width4 = "320";
						height4 = "320";
						divideby3 = 7000;
					} else if (width > 864) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 864 * 864));
						width1 = "864";
						height1 = "864";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 432 * 432));
						width2 = "432";
						height2 = "432";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 320 * 320));
						width3 = "320";
						height3 = "320";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 280 * 280));
						width4 = "280";
						height4 = "280";
						divideby3 = 7000;
					} else if (width > 432) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 432 * 432));
						width1 = "432";
						height1 = "432";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 320 * 320));
						width2 = "320";
						height2 = "320";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 280 * 280));
						width3 = "280";
						height3 = "280";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 200 * 200));
						width4 = "200";
						height4 = "200";
						divideby3 = 7000;
					} else if (width > 320) {
						qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 320 * 320));
						width1 = "320";
						height1 = "320";
						qualityBtn1.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 24_000, 280 * 280));
						width2 = "280";
						height2 = "280";
						divideby1 = 3000;
						qualityBtn2.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 40_000, 200 * 200));
						width3 = "200";
						height3 = "200";
						divideby2 = 5000;
						qualityBtn3.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 56_000, 160 * 160));
						width4 = "160";
						height4 = "160";
						divideby3 = 7000;
					}
				} else {
					qualityBtnDefault.setText(AppHelpers.formatScaledTime(mDuration, sourceBitrate, 16_000, 128 * 128));
					width1 = "128";
					height1 = "128";
					qualityBtn1.setVisibility(View.GONE);
					qualityBtn2.setVisibility(View.GONE);
					qualityBtn3.setVisibility(View.GONE);
				}
			} else {
				// other ratios: search for widths whose scaled height is whole
				double baseWidth = width;
				if (width <= 128) {
					int scaledHeight = (int) (baseWidth * ratio);
					String scaledHeightText = String.valueOf(scaledHeight);
					// The label value comes from nj.T applied to mDuration * sourceBitrate / 16000
					// plus the pixel count.
					qualityBtnDefault.setText(nj.T(mDuration * sourceBitrate / 16000 + width * scaledHeight));
					width1 = String.valueOf(width);
					height1 = scaledHeightText;
					qualityBtn1.setVisibility(View.GONE);
					qualityBtn2.setVisibility(View.GONE);
					qualityBtn3.setVisibility(View.GONE);
				} else {
					// The search starts at 70 percent of the longer side.
					double videoWidth = 0.7 * baseWidth;
					Boolean searching = true;
					int loop = 0;
					// The loop ends once the start width drops below 100. With a longer side of
					// 300, 25% is 75, so button 3's tier, width4, height4 and divideby3 are never
					// set, and button 3 is hidden after the loop.
					while (searching && (int) videoWidth >= 100) {
						// The width is truncated to a whole number before each test.
						videoWidth = (int) (videoWidth * 1.0);
						int widthValue = (int) videoWidth;
						if (videoWidth - widthValue == 0.0d) {
							double videoHeight = videoWidth * ratio;
							int heightValue = (int) videoHeight;
							// A width is kept only when width times ratio is a whole number in
							// double arithmetic; otherwise the width grows by one and the test
							// repeats.
							if (videoHeight - heightValue == 0.0d) {
								double nextScale;
								// loop counts the tiers found: 0 fills Default, 1 fills button 1,
								// 2 fills button 2, and 3 fills button 3 and ends the search.
								if (loop <= 0) {
									qualityBtnDefault.setText(nj.T(mDuration * sourceBitrate / 16000 + widthValue * heightValue));
									width1 = String.valueOf(widthValue);
									height1 = String.valueOf(heightValue);
									loop = 1;
									nextScale = 0.5;
								} else if (loop == 1) {
									qualityBtn1.setText(nj.T(mDuration * sourceBitrate / 24000 + widthValue * heightValue));
									width2 = String.valueOf(widthValue);
									height2 = String.valueOf(heightValue);
									divideby1 = 3000;
									loop = 2;
									nextScale = 0.35;
								} else if (loop == 2) {
									qualityBtn2.setText(nj.T(mDuration * sourceBitrate / 40000 + widthValue * heightValue));
									width3 = String.valueOf(widthValue);
									height3 = String.valueOf(heightValue);
									divideby2 = 5000;
									loop++;
									nextScale = 0.25;
								} else {
									// Loop value 3 is the last tier; clearing searching ends
									// the while loop before videoWidth changes again.
									if (loop == 3) {
										qualityBtn3.setText(nj.T(mDuration * sourceBitrate / 56000 + widthValue * heightValue));
										width4 = String.valueOf(widthValue);
										height4 = String.valueOf(heightValue);
										divideby3 = 7000;
										searching = false;
									}
									continue;
								}
								// After each tier, the search moves on to 50, 35, then 25 percent
								// of the longer side, starting from the truncated value.
								videoWidth = (int) (nextScale * baseWidth);
								continue;
							}
						}
						// One pixel at a time until a whole-numbered height turns up or the width
						// falls below 100.
						videoWidth += 1.0;
					}
					// Buttons whose tier the search did not reach are hidden.
					if (loop < 2) qualityBtn1.setVisibility(View.GONE);
					if (loop < 3) qualityBtn2.setVisibility(View.GONE);
					if (searching) qualityBtn3.setVisibility(View.GONE);
				}
			}

			// The Default tier is applied here, before performClick, so a run without a button
			// press uses it.
			scalewidth = width1;
			scaleheight = height1;
			resultText.setVisibility(View.GONE);
			selectBtn.setVisibility(View.GONE);
			checkSongBtn.setVisibility(View.GONE);
			sdcard.setVisibility(View.GONE);
			invokeBtn.setVisibility(View.VISIBLE);
			// The size label comes from nj.o applied to the file's byte length.
			fileSize = nj.o(new File(inputPath).length());
			fileInfoText.setText("../" + fileName + "\n" + "File size:" + fileSize);
			// Runs the Default listener, which sets bitValue, the audio settings and the scale
			// size, and shows the run button.
			qualityBtnDefault.performClick();

			compressedSizeText.setVisibility(View.GONE);
			// Output goes back to baseFolder first, then to the SD root when listStorageVolumes
			// found one.
			outputFolder = baseFolder;

			sdcardPaths = listStorageVolumes();
			// Arrays.toString joins the entries with ", ", and the brackets are removed: one entry
			// "/storage/1a2b-3c4d" stays as it is, while an empty array becomes "".
			sdCardRoot = Arrays.toString(sdcardPaths).replace("[", "");
			sdCardRoot = sdCardRoot.replace("]", "");
			if (sdCardRoot.equals("") || sdCardRoot.equals(null) || sdCardRoot.equals("[]")) {
				sdCardRoot = "NO SD Card Mounted / Available";
			} else {
				outputFolder = sdCardRoot;
			}

		} else {

			// A null inputPath shows the path in a toast and leaves the tiers untouched.
			Toast.makeText(this, "filepatherror: " + inputPath, Toast.LENGTH_LONG).show();

		}


	}
	/**
	 * Deletes the vk.log in the compressed-videos folder, plus the vk.log and ffmpeglicense.lic in
	 * its logs subfolder, each only when it exists. It runs on the progress thread after a run
	 * completes.
	 */
	public void deleteLogFiles() {

		String fileLogPath = AppHelpers.buildExternalPath(new StringBuilder(), "/AVT/Videos/CompressedVideos/vk.log");
		File fileLog = new File(fileLogPath);
		if (fileLog.exists()) {
			fileLog.delete();
		}

		String fileLogPath2 = AppHelpers.buildExternalPath(new StringBuilder(), "/AVT/Videos/CompressedVideos/logs/vk.log");
		File fileLog2 = new File(fileLogPath2);
		if (fileLog2.exists()) {
			fileLog2.delete();
		}

		String fileLogPath3 = AppHelpers.buildExternalPath(new StringBuilder(), "/AVT/Videos/CompressedVideos/logs/ffmpeglicense.lic");
		File fileLog3 = new File(fileLogPath3);
		if (fileLog3.exists()) {
			fileLog3.delete();
		}

	}
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] listStorageVolumes() {
		ArrayList<String> results = AppHelpers.newEmptyList();
		String[] storages = new String[results.size()];
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			File[] dirs1 = getExternalFilesDirs(null);
			// Only the first removable directory is used; break stops after one.
			for (File dir : dirs1) {
				if (dir != null && Environment.isExternalStorageRemovable(dir)) {
					results.add(AppHelpers.setVisibilityAndSplitPath(sdcard, View.VISIBLE, dir, "/Android")[0]);
					break;
				}
			}
		} else {
			Iterator<String> possibleDirs = Arrays.asList("sdcard", "sdcard1",
					"ext_card", "external_sd", "ext_sd", "external",
					"extSdCard", "externalSdCard").iterator();

			// only the first candidate name is checked
			if (possibleDirs.hasNext()) {
				String possibleDir = possibleDirs.next();
				String extstorage = "/storage/";
				File storageDir = new File("/storage/", possibleDir);
				File[] files = storageDir.listFiles();
				File file;
				// /storage/sdcard is used when it exists, is a writable folder and is not empty;
				// otherwise the /mnt/ form is used. The per-app folder is created under whichever
				// was chosen.
				if (storageDir.exists() && storageDir.isDirectory() && storageDir.canWrite() && files.length > 0) {
					file = new File(AppHelpers.concat(possibleDir, "/Android/data/com.tornetia.compressmp3/files"));
					if (!file.exists()) {
						file.mkdirs();
					}
				} else {
					extstorage = "/mnt/";
					file = new File(AppHelpers.listAndConcat("/mnt/", possibleDir,
									possibleDir, "/Android/data/com.tornetia.compressmp3/files"));
					if (!file.exists()) {
						file.mkdirs();
					}
				}
				sdcard.setVisibility(View.VISIBLE);
				// The candidate added is "/storage/sdcard" or "/mnt/sdcard".
				results.add(AppHelpers.appendTwo(new StringBuilder(), extstorage, possibleDir));
			}
		}

		// With nothing found, the mount table lines mentioning /dev/block/vold are read through a
		// shell.
		if (results.isEmpty()) {
			String output = "";
			try {
				Process process = new ProcessBuilder("sh", "-c",
								"mount | grep /dev/block/vold")
						.redirectErrorStream(true).start();
				// The code waits for the shell to finish, then reads all of its output in
				// 1024-byte chunks.
				process.waitFor();
				InputStream is = process.getInputStream();
				byte[] buffer = new byte[1024];
				int read;
				while ((read = is.read(buffer)) != -1) {
					output = output + new String(buffer, 0, read);
				}
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!output.trim().isEmpty()) {
				String devicePoints[] = output.split("\n");
				for (String voldPoint : devicePoints) {
					// The third space-separated field of each mount line is added as a candidate.
					results.add(voldPoint.split(" ")[2]);
				}
			}
		}
		// From Marshmallow on, an entry is kept only if its lowercase form ends in two groups of
		// four hex digits joined by a dash, such as "/storage/1a2b-3c4d". Otherwise the notice is
		// shown and i takes the helper's return value.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (int i = 0; i < results.size(); i++) {
				// Check for SD Card (Not warranty)
				if (!results.get(i).toLowerCase()
						.matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
					alertText.setText("might not be extSDcard");
					messagesLayout.setVisibility(View.VISIBLE);
					messagesLayout.setFocusable(true);
					i = AppHelpers.animateAndRemove(messagesLayout,
							fadeAnim, i, -1, results, i);

				}

			}
		} else {
			// Before Marshmallow, an entry is kept only if its lowercase form contains "ext" or
			// "sdcard".
			for (int i = 0; i < results.size(); i++) {
				// Check for SD Card (Not warranty)
				if (!results.get(i).toLowerCase().contains("ext")
						&& !results.get(i).toLowerCase().contains("sdcard")) {
					alertText.setText("might not be extSDcard");
					messagesLayout.setVisibility(View.VISIBLE);
					messagesLayout.setFocusable(true);
					i = AppHelpers.animateAndRemove(messagesLayout,
							fadeAnim, i, -1, results, i);
				}

			}
		}
		// The list is copied into an array in order, and the array may be empty.
		String[] storageDirectories = new String[results.size()];
		for (int i = 0; i < results.size(); ++i)
			storageDirectories[i] = results.get(i);

		return storageDirectories;

	}

	/**
	 * Tier buttons call this. Users who are not subscribed see the size notice and lose the run
	 * and SD controls; subscribed users get both back.
	 */
	public void updateQualityButtons() {
		if (subscribedUser == false) {
			alertText2.setText(getString(R.string.approx_filesize2) + " " + getString(R.string.option_str));
			messages2Layout.setVisibility(View.VISIBLE);
			messages2Layout.setFocusable(true);
			messages2Layout.startAnimation(fadeAnim);

			invokeBtn.setVisibility(View.GONE);
			sdcard.setVisibility(View.GONE);

		} else {
			invokeBtn.setVisibility(View.VISIBLE);
			sdcard.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/**
	 * The select button starts the file picker with request code 1, which onActivityResult checks.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.Video_main_select_btn) {

			Intent fileExploreIntent = new Intent(this, FilePicker_video.class);
			startActivityForResult(fileExploreIntent, 1);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu supplies the two help entries handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.compressvideos, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each help entry shows its panel and hides the main layout; the close buttons wired in
		// onCreate undo this.
		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.Video_main_linearLayout1);
		LinearLayout linearlayout2;

		int id = item.getItemId();
		switch (id) {
		case R.id.compress_video_help:
			linearlayout2 = (LinearLayout) findViewById(R.id.Video_main_front);
			linearlayout2.setVisibility(View.VISIBLE);
			linearlayout2.setFocusable(true);
			linearlayout.setVisibility(View.GONE);
			return true;
		case R.id.Video_main_action_sdcard:

			linearlayout2 = (LinearLayout) findViewById(R.id.Video_main_sd_card_help);
			linearlayout2.setVisibility(View.VISIBLE);
			linearlayout2.setFocusable(true);
			linearlayout.setVisibility(View.GONE);
			return true;

		}
		return super.onOptionsItemSelected(item);
	}
}
