// Stand-in for Play Billing's internal logger.
package d.d.b.a.g.j;

import android.util.Log;

public class a {

	public static void b(String tag, String msg) {
		Log.w(tag, msg);
	}
}
