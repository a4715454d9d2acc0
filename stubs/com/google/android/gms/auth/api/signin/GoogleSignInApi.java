// Stand-in for Play services' GoogleSignInApi (only the result of a sign-in answer).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {
	GoogleSignInResult getSignInResultFromIntent(Intent data);
}
