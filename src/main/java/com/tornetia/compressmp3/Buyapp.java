/*
 * Shows the user's free-use count and lets them raise it by watching a rewarded ad. onCreate reads
 * the count from a text file on external storage and from the "mypref" preferences, keeps the
 * smaller value, and starts loading the ad. The watch button shows the loaded ad. When the reward
 * is earned, its amount is added to the count, which is written back to both stores and announced
 * in a message panel. rewardPending marks a show started from the button, so the reward panel is
 * hidden only in that case.
 */
package com.tornetia.compressmp3;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.compressor.handlers.BuyappAdCallback;
import app.helpers.AppHelpers;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Rewarded-ad credit screen: the tools send users without a subscription here (extra
 * "Newfilepath" names the sender). Watching the rewarded ad adds its amount to the free uses.
 */
public class Buyapp extends Activity {

	/*........................ Google Ad world ......................*/
	public RewardedAd rewardedAd;
	public boolean ready = false;

	/*................... Free uses ............................*/
	public SharedPreferences preferences;
	/**
	 * Free uses left, as last read or written. The same value goes under nameKey and into the
	 * file.
	 */
	public int fileCount = 0;
	/**
	 * Running total of rewards earned on this screen. It decides whether the added-files message
	 * is shown.
	 */
	public int earnedCount = 0;
	/**
	 * Set when the watch button shows an ad, and cleared after every reward callback.
	 */
	public boolean rewardPending = false;

	public LinearLayout rewardPanel;
	public LinearLayout messagePanel;
	public TextView messageText;
	public TextView totalText;
	public Animation showAnimation;

	/* The rewarded-ad load callback; its outer is this screen */
	public class AdLoadListener extends RewardedAdLoadCallback {
		/**
		 * Lets code that holds only this callback reach the screen, since BuyappAdCallback
		 * receives the callback rather than the activity.
		 */
		public final Buyapp outer = Buyapp.this;

		@Override
		public void onAdFailedToLoad(LoadAdError loadAdError) {
			// A failed load leaves no ad, so a later tap on the watch button shows the not-loaded
			// message.
			rewardedAd = null;
			showMessage(getString(R.string.buyapp_ad_not_loaded));
		}

		@Override
		public void onAdLoaded(RewardedAd ad) {
			rewardedAd = ad;
			// The full-screen callback is attached when the ad arrives, so it is in place for any
			// later show.
			rewardedAd.setFullScreenContentCallback(new BuyappAdCallback(this));
		}
	}

	/* The watch button: shows the rewarded ad when one is loaded */
	public class RewardedAdHandler implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// rewardPending is set before show so the reward callback can tell that this show came
			// from the button.
			if (rewardedAd != null) {
				rewardPending = true;
				rewardedAd.show(Buyapp.this, new EarnedRewardListener());
			} else {
				showMessage(getString(R.string.buyapp_ad_not_loaded));
			}
		}

		/**
		 * Credits the reward to the app's file count, stores the count in preferences and in a
		 * file, then shows a message panel.
		 */
		public class EarnedRewardListener implements d.d.b.a.a.o {

			@Override
			public void onUserEarnedReward(RewardItem rewardItem) {
				Buyapp app = Buyapp.this;

				// If the reward item is null, type stays null and the amount stays 0. The toast
				// then shows "null : 0".
				String type = null;
				if(rewardItem!=null){
					type = rewardItem.getType();
				}
				int rewardCount = 0;
				if(rewardItem!=null){
					rewardCount = rewardItem.getAmount();
				}

				Toast.makeText(app,String.format(" Reward!! %s : %d",type,rewardCount),Toast.LENGTH_SHORT).show();

				int earned = 0;
				if(rewardItem!=null){
					earned = rewardItem.getAmount();
				}
				// Both counters grow by the same amount. Only fileCount is saved.
				app.earnedCount += earned;
				// Example: a stored count of 3 and a reward amount of 5 give a fileCount of 8,
				// which is saved under nameKey.
				app.fileCount += earned;
				SharedPreferences.Editor editor = app.preferences.edit();
				editor.putInt("nameKey", app.fileCount);
				// commit writes synchronously, so the preference holds the new count before the file
				// is written.
				editor.commit();

				// The file count is also kept in the free-use file the tools read
				File file = new File(AppHelpers.buildExternalDirPath(new StringBuilder(), "/.android/.fonts/wolf.txt"));
				// The file is overwritten with the decimal count, for example "12". An IOException is
				// only printed, and the preference value stays saved.
				try {
					FileWriter fileWriter = new FileWriter(file.getAbsoluteFile());
					BufferedWriter writer = new BufferedWriter(fileWriter);
					writer.write("");
					writer.flush();
					writer.write(String.valueOf(app.fileCount));
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				boolean countShown = false;
				// The reward panel is hidden only for a show started from the button. The added
				// message also needs a positive running earned total.
				if(app.rewardPending){
					app.rewardPanel.setVisibility(View.GONE);
					if(app.earnedCount > 0){
						app.messageText.setText(app.getString(R.string.fileadder_added) + app.fileCount);
						app.messagePanel.setVisibility(View.VISIBLE);
						app.messagePanel.setFocusable(true);
						app.messagePanel.startAnimation(app.showAnimation);
						TextView totalText = app.totalText;
						StringBuilder builder = new StringBuilder()
								.append(app.getString(R.string.total_fileCount_equals));
						// The total label is set through AppHelpers from the total prefix and the
						// new count.
						AppHelpers.appendCountToView(app.fileCount, builder, totalText);
						countShown = true;
					}
				}
				// This is cleared on every reward, so a second reward callback from the same show
				// takes the ad-closed path.
				app.rewardPending = false;
				// The ad-closed message appears whenever the added-files message was not shown.
				if(!countShown){
					app.messageText.setText(app.getString(R.string.ad_closed));
					app.messagePanel.setVisibility(View.VISIBLE);
					app.messagePanel.setFocusable(true);
					app.messagePanel.startAnimation(app.showAnimation);
				}

				Log.d("ffmpeg4android", "The user earned the reward.");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyapp);

		showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animate);
		rewardPanel = (LinearLayout) findViewById(R.id.buyapp_reward);
		messagePanel = (LinearLayout) findViewById(R.id.buyapp_messages);
		messageText = (TextView) findViewById(R.id.buyapp_msg_desc);
		totalText = (TextView) findViewById(R.id.buyapp_total);
		// The watch button is wired before the count is read. A tap before the ad loads shows the
		// not-loaded message.
		findViewById(R.id.buyapp_watch).setOnClickListener(new RewardedAdHandler());

		// Read File Count: the smaller of wolf.txt and nameKey, as the tools count it
		preferences = getSharedPreferences("mypref", MODE_PRIVATE);
		// A missing file, an empty file or a first line that is not an integer leaves fileCount at
		// 0. The minimum below is then 0 unless the preference is negative.
		try {
			BufferedReader bufferReader = new BufferedReader(new FileReader(Environment.getExternalStorageDirectory() + "/.android/.fonts/wolf.txt"));
			fileCount = Integer.parseInt(bufferReader.readLine());
			bufferReader.close();
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
		}
		// The preference default is fileCount itself, so with no saved nameKey the file value
		// stands. For example, a file value of 7 and a preference of 4 give 4.
		fileCount = Math.min(fileCount, preferences.getInt("nameKey", fileCount));
		totalText.setText(getString(R.string.total_fileCount_equals) + fileCount);

		// The initialize listener does nothing, and the ad load follows at once without waiting
		// for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		// The load result reaches AdLoadListener, which stores or clears rewardedAd.
		RewardedAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new AdLoadListener());
	}

	/**
	 * Shows text in the message panel with the entry animation. It is used for load failures and
	 * for taps when no ad is loaded.
	 */
	public void showMessage(String text) {
		messageText.setText(text);
		messagePanel.setVisibility(View.VISIBLE);
		messagePanel.setFocusable(true);
		messagePanel.startAnimation(showAnimation);
	}
}
