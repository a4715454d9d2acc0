// Stand-in for Play services' IObjectWrapper (a_2.t0 = asInterface).
package d.d.b.a.e;

import android.os.IBinder;

public interface a {

	abstract class a_2 {
		/** No wrapper is available here. */
		public static a t0(IBinder binder) {
			// Null even for a live binder in this stub, while Play services returns a proxy for
			// any non-null binder.
			return null;
		}
	}
}
