// Stand-in for the ads SDK's InterstitialAd: every load fails, so none is ever shown.
package d.d.b.a.a.a0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;

import d.d.b.a.a.f;
import d.d.b.a.a.k;

public abstract class a {

	/** load */
	public static void a(Context context, String adUnitId, f request, b_2 callback) {
		callback.a(new LoadAdError());
	}

	/** setFullScreenContentCallback */
	public abstract void b(k callback);

	/** show */
	public abstract void c(Activity activity);
}
