// Stand-in for Play Billing's BillingClient.
package d.a.a.a;

import android.app.Activity;

public abstract class c_2 {

	/** endConnection */
	public abstract void a();

	/** isReady */
	public abstract boolean b();

	/** launchBillingFlow */
	public abstract g c(Activity activity, f params);

	/** querySkuDetailsAsync */
	public abstract void d(k params, l listener);

	/** startConnection */
	public abstract void e(e listener);
}
