// Stand-in for Play services' Auth: every sign-in answer carries no account, status SIGN_IN_CANCELLED.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

public final class Auth {

	public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
		@Override
		public GoogleSignInResult getSignInResultFromIntent(Intent data) {
			return new GoogleSignInResult(null, new Status(12501));
		}
	};

	private Auth() {
	}
}
