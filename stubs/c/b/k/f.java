// Stand-in for an R8 holder of Play-services statics: sign-in (signed out).
package c.b.k;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class f {

	public static class a {

		/** GoogleSignIn.getLastSignedInAccount: signed out. */
		public static GoogleSignInAccount h0(Context context) {
			return null;
		}

		/** ApiException from a status. */
		public static d.d.b.a.d.m.b_2 b0(Status status) {
			return new d.d.b.a.d.m.b_2(status);
		}
	}
}
