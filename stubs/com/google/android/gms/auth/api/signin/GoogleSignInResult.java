// Stand-in for Play services' GoogleSignInResult.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {

	private final Status status;
	private final GoogleSignInAccount account;

	public GoogleSignInResult(GoogleSignInAccount account, Status status) {
		this.account = account;
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}

	public GoogleSignInAccount getSignInAccount() {
		return account;
	}
}
