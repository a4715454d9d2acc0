// Stand-in for Play services' GoogleSignInAccount (q name, p email, r photo).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
	public String q;
	public String p;
	public Uri r;
}
