// Stand-in for Play services' GoogleSignIn: signed out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {

	private GoogleSignIn() {
	}

	/**
	 * Always null in this stub: never signed in.
	 */
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return null;
	}
}
