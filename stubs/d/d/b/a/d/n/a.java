// Stand-in for Play services' Logger.
package d.d.b.a.d.n;

import android.util.Log;

public class a {

	private final String tag;

	public a(String tag) {
		this.tag = tag;
	}

	public void a(String message) {
		Log.d(tag, message);
	}
}
