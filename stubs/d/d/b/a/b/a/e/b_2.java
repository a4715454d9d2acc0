// Stand-in for Play services' GoogleSignInResult (m status, n account).
package d.d.b.a.b.a.e;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class b_2 {

	public final Status m;
	public final GoogleSignInAccount n;

	public b_2(GoogleSignInAccount account, Status status) {
		n = account;
		m = status;
	}
}
