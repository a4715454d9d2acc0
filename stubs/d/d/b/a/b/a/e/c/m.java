// Stand-in for Play services' sign-in helper: the sign-in intent and its result (always cancelled).
package d.d.b.a.b.a.e.c;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import d.d.b.a.b.a.e.b_2;

public class m {

	public static final d.d.b.a.d.n.a a = new d.d.b.a.d.n.a("GoogleSignInCommon");

	/** The sign-in intent. */
	public static Intent a(Context context, GoogleSignInOptions options) {
		Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
		intent.setPackage("com.google.android.gms");
		return intent;
	}

	/** The result carried by the sign-in answer: no account, status SIGN_IN_CANCELLED. */
	public static b_2 b(Intent data) {
		return new b_2(null, new Status(12501));
	}
}
