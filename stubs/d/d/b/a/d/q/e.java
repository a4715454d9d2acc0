// Stand-in for Play services' static helpers that AppHelpers and the ads code call (checks, logging).
package d.d.b.a.d.q;

import android.util.Log;

public class e {

	/** checkNotNull */
	public static <T> T K(T reference, Object message) {
		if (reference == null) {
			throw new NullPointerException(String.valueOf(message));
		}
		return reference;
	}

	public static void J3(String message, Throwable t) {
		Log.e("Ads", message, t);
	}

	public static void X3(String message, Throwable t) {
		Log.w("Ads", message, t);
	}
}
