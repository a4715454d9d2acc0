// Stand-in for Play services' ApiException.
package d.d.b.a.d.m;

import com.google.android.gms.common.api.Status;

public class b_2 extends Exception {

	public final Status a;

	public b_2(Status status) {
		super(String.valueOf(status));
		a = status;
	}
}
