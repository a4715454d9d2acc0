// Stand-in for Play services' GoogleSignInOptions.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

	/**
	 * This stub requests no scopes, unlike Play services' DEFAULT_SIGN_IN, which asks for the user
	 * ID and basic profile.
	 */
	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

	public final String idToken;
	public final boolean email;

	public GoogleSignInOptions(String idToken, boolean email) {
		this.idToken = idToken;
		this.email = email;
	}

	public static class Builder {
		private String idToken;
		private boolean email;

		public Builder(GoogleSignInOptions options) {
			idToken = options.idToken;
			email = options.email;
		}

		public Builder requestIdToken(String serverClientId) {
			idToken = serverClientId;
			return this;
		}

		public Builder requestEmail() {
			email = true;
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions(idToken, email);
		}
	}
}
