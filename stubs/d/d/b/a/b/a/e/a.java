// Stand-in for Play services' GoogleSignInClient: signed out.
package d.d.b.a.b.a.e;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import d.d.b.a.j.y;

public class a {

	public final Context a_4;
	public final Object d_4;

	public a(Activity activity, GoogleSignInOptions options) {
		a_4 = activity;
		d_4 = options;
	}

	/** The implementation mode (4: sign in through the plain sign-in intent). */
	public int e() {
		return 4;
	}

	/** signOut: already done. */
	public Task<Void> d() {
		// Completes at once and clears no account, unlike Play services, which signs the user out
		// first.
		return new y<Void>(null, null);
	}
}
