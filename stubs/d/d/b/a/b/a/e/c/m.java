// Stand-in for Play services' sign-in helper: the sign-in intent.
package d.d.b.a.b.a.e.c;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class m {

	public static final d.d.b.a.d.n.a a = new d.d.b.a.d.n.a("GoogleSignInCommon");

	/** The sign-in intent. */
	public static Intent a(Context context, GoogleSignInOptions options) {
		// options is ignored in this stub, so the intent carries no sign-in configuration, unlike
		// Play services, which puts it in the extras.
		Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
		intent.setPackage("com.google.android.gms");
		return intent;
	}
}
