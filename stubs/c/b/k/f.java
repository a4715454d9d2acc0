// Stand-in for an R8 holder of Play-services statics: sign-in (signed out) and ads start-up.
package c.b.k;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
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

		/** MobileAds.initialize: completes at once. */
		public static void v0(Context context, d.d.b.a.a.y.c_2 listener) {
			listener.a(new d.d.b.a.a.y.b_2());
		}

		public static void v0(Context context, d.d.b.a.a.y.c listener) {
			listener.a(new d.d.b.a.a.y.b());
		}

		public static void v0(Context context, OnInitializationCompleteListener listener) {
			listener.onInitializationComplete(new InitializationStatus());
		}
	}
}
