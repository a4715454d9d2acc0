// Stand-in for the ads SDK's InterstitialAd: every load fails, so none is ever shown.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

	/**
	 * Always fails at once in this stub; the SDK's load requests an interstitial.
	 */
	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
		callback.onAdFailedToLoad(new LoadAdError());
	}

	public abstract void setFullScreenContentCallback(d.d.b.a.a.k callback);

	public abstract void show(Activity activity);
}
