/*
 * Google sign-in screen. On creation it builds sign-in options that ask for an ID token and email.
 * The sign-in button shows a loading layout, sets signInPending and starts a sign-in intent with
 * request code 1; onActivityResult then hides the loader and, on success, opens UserProfile and
 * finishes. A back press wipes the app data directory apart from lib, then either dismisses a
 * pending sign-in or removes the task. Two text links swap privacy-policy and disclaimer panels
 * over the main layout.
 */
package app.compressor.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.UserProfile;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.Task;

import d.d.b.a.g.h.nj;

import java.io.File;

/**
 * Sign-in screen. If GoogleSignIn.getLastSignedInAccount(this) returns non-null at creation, it
 * goes straight to UserProfile.
 */
public class LoginActivity extends Activity implements
		GoogleApiClient.OnConnectionFailedListener
{

	/**
	 * The sign-in button sets this to 1 and the back button resets it to 0. While it is positive,
	 * a back press hides the loader instead of calling finishAndRemoveTask.
	 */
	public int signInPending = 0;

	public SignInButton signInButton;

	/**
	 * Built in onCreate from the sign-in options; the button handler reads its context, mode and
	 * options fields.
	 */
	public d.d.b.a.b.a.e.a signInClient;

	/**
	 * Deletes depth-first, so each directory is already empty when its own delete runs. The first
	 * child that fails stops the walk and returns false, which leaves the remaining entries in
	 * place. A plain file skips the loop and returns its own delete result.
	 */
	public static boolean deleteRecursive(File file) {
		if(file.isDirectory()) {
			String[] children = file.list();

			for(int i = 0; i < children.length; ++i) {
				boolean deleted = deleteRecursive(new File(file, children[i]));
				if(!deleted) {
					return false;
				}
			}
		}

		return file.delete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		((LinearLayout) this.findViewById(R.id.loadingProgressBarLayout)).setVisibility(View.GONE);
		// Request code 1 matches the startActivityForResult call in the button handler; any other
		// code only hides the loader.
		if(requestCode == 1) {
			GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			GoogleSignInAccount signInAccount = signInResult.getSignInAccount();
			Task<GoogleSignInAccount> accountTask;
			// The account path is taken only when signInResult.getStatus().isSuccess() and an account is
			// present.
			if(signInResult.getStatus().isSuccess() && signInAccount != null) {
				accountTask = nj.q(signInAccount);
			} else {
				accountTask = nj.p(ApiExceptionUtil.fromStatus(signInResult.getStatus()));
			}

			try {
				// A failure that surfaces as ApiException is only logged, so the screen stays open
				// with the loader already hidden.
				GoogleSignInAccount account = accountTask.getResult(ApiException.class);
				GoogleSignIn.getLastSignedInAccount(this);
				Intent profileIntent = new Intent();
				profileIntent.setClass(LoginActivity.this, UserProfile.class);
				LoginActivity.this.startActivity(profileIntent);
				// finish removes the login screen so that going back from the profile does not
				// return here.
				LoginActivity.this.finish();
			} catch(ApiException e) {
				Log.d("message", e.toString());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The data directory is taken as the parent of the cache directory. Every entry in it
		// except lib is deleted recursively on each back press, before the pending check below.
		File cacheDir = this.getCacheDir();
		File dataDir = new File(cacheDir.getParent());
		int index = 0;
		if(dataDir.exists()) {
			String[] names = dataDir.list();

			while(index < names.length) {
				String name = names[index];
				if(!name.equals("lib")) {
					File child = new File(dataDir, name);
					deleteRecursive(child);
					StringBuilder message = new StringBuilder();
					message.append("**************** File /data/data/APP_PACKAGE/");
					message.append(name);
					message.append(" DELETED *******************");
					Log.i("TAG", message.toString());
				}

				++index;
			}
		}

		// A pending sign-in, with the loader showing, is dismissed instead of removing the task;
		// super.onBackPressed still runs in both branches.
		if(this.signInPending > 0) {
			((LinearLayout) this.findViewById(R.id.loadingProgressBarLayout)).setVisibility(View.GONE);
			this.signInPending = 0;
		} else {
			this.finishAndRemoveTask();
		}

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loginsignup);

		// The options ask for an ID token for the web client id string resource and for the user's
		// email, on top of the default sign-in.
		GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getString(R.string.default_web_client_id))
				.requestEmail()
				.build();

		this.signInClient = new d.d.b.a.b.a.e.a(this, options);

		// finish does not return from this method, so the button and panel setup below still runs
		// after the jump to UserProfile.
		if(GoogleSignIn.getLastSignedInAccount(this) != null) {
			Intent profileIntent = new Intent();
			profileIntent.setClass(LoginActivity.this, UserProfile.class);
			LoginActivity.this.startActivity(profileIntent);
			LoginActivity.this.finish();
		}

		this.signInButton = (SignInButton) this.findViewById(R.id.sign_in_button);
		this.signInButton.setSize(SignInButton.SIZE_STANDARD);
		this.signInButton.setColorScheme(SignInButton.COLOR_DARK);
		this.signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((LinearLayout) LoginActivity.this.findViewById(R.id.loadingProgressBarLayout)).setVisibility(View.VISIBLE);
				LoginActivity.this.signInPending = 1;
				d.d.b.a.b.a.e.a client = LoginActivity.this.signInClient;
				Context context = client.a_4;
				// the sign-in intent depends on the client's implementation mode
				int mode = client.e() - 1;
				Intent signInIntent;
				// After subtracting 1, mode 2 gives the fallback intent with the APPAUTH_SIGN_IN
				// action, mode 3 gives the plain intent, and any other mode gives the intent
				// marked NO_IMPL.
				if(mode != 2) {
					if(mode != 3) {
						GoogleSignInOptions clientOptions = (GoogleSignInOptions) client.d_4;
						d.d.b.a.b.a.e.c.m.a.a("getNoImplementationSignInIntent()");
						signInIntent = d.d.b.a.b.a.e.c.m.a(context, clientOptions);
						signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
					} else {
						signInIntent = d.d.b.a.b.a.e.c.m.a(context, (GoogleSignInOptions) client.d_4);
					}
				} else {
					GoogleSignInOptions clientOptions = (GoogleSignInOptions) client.d_4;
					d.d.b.a.b.a.e.c.m.a.a("getFallbackSignInIntent()");
					signInIntent = d.d.b.a.b.a.e.c.m.a(context, clientOptions);
					signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
				}
				// Request code 1 sends the result to the branch in onActivityResult.
				LoginActivity.this.startActivityForResult(signInIntent, 1);
			}
		});
		// The two panels and the main layout are swapped by visibility: opening a panel hides
		// main, and the panel's close button shows main again and hides the panel.
		final LinearLayout privacyPolicyLayout = this.findViewById(R.id.ll_privacyPolicy);
		final LinearLayout disclaimerLayout = this.findViewById(R.id.ll_disclaimer);
		final LinearLayout mainLayout = this.findViewById(R.id.main_ll);
		ImageButton privacyClose = this.findViewById(R.id.btn_privacyPolicyClose);
		ImageButton disclaimerClose = this.findViewById(R.id.btn_disclaimerClose);
		TextView privacyPolicyTextView = this.findViewById(R.id.text_privacyPolicy);
		TextView disclaimerTextView = this.findViewById(R.id.text_disclaimer);

		privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mainLayout.setVisibility(View.GONE);
				privacyPolicyLayout.setVisibility(View.VISIBLE);
			}
		});

		disclaimerTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mainLayout.setVisibility(View.GONE);
				disclaimerLayout.setVisibility(View.VISIBLE);
			}
		});

		privacyClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mainLayout.setVisibility(View.VISIBLE);
				privacyPolicyLayout.setVisibility(View.GONE);
			}
		});

		disclaimerClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mainLayout.setVisibility(View.VISIBLE);
				disclaimerLayout.setVisibility(View.GONE);
			}
		});

		TextView privacyPolicyContent = this.findViewById(R.id.text_privacyPolicy1);
		privacyPolicyContent.setMovementMethod(new ScrollingMovementMethod());
		// LinkMovementMethod replaces the scrolling method just set; it is itself a scrolling
		// method, so the text both scrolls and follows links.
		privacyPolicyContent.setMovementMethod(LinkMovementMethod.getInstance());

		TextView disclaimerContent = this.findViewById(R.id.text_disclaimer1);
		disclaimerContent.setMovementMethod(new ScrollingMovementMethod());
		disclaimerContent.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * The listener interface requires this method; a connection failure is ignored.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}
}
