// Stand-in for the ads SDK's RewardedAd: every load fails, so no reward is ever earned.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {

	/**
	 * Always fails at once in this stub, unlike the SDK, which requests a rewarded ad.
	 */
	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
		callback.onAdFailedToLoad(new LoadAdError());
	}

	public abstract void setFullScreenContentCallback(d.d.b.a.a.k callback);

	public abstract void show(Activity activity, OnUserEarnedRewardListener listener);
}
