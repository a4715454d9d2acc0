/*
 * Shows the current Google account on a profile screen and lets the user sign out from it.
 * onCreate does all the setup in one pass: it binds the views, builds sign-in options, creates
 * signInClient from them, installs the button handler, and then copies the last signed-in account
 * into the views. The handler runs only on a click, by which point signInClient is assigned, and
 * it registers a UserProfileSuccessListener on the Task it gets back.
 */
package com.tornetia.compressmp3;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import app.compressor.handlers.UserProfileSuccessListener;
import com.bumptech.glide.Glide;
import d.d.b.a.b.a.e.a;
import d.d.b.a.j.p;
import d.d.b.a.j.y;
import d.d.b.a.j.z;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

/**
 * Fills name, email and photo from GoogleSignIn.getLastSignedInAccount. The logout button
 * runs signInClient.d() and reports the result to UserProfileSuccessListener.
 */
public class UserProfile extends Activity implements GoogleApiClient.OnConnectionFailedListener 
{
    public Button  logoutButton;        
    public TextView nameText,emailText;
    public ImageView profileImage;
    public a signInClient;
    	
    	@Override
    	public void onCreate(Bundle savedInstanceState) 
    	{
    		super.onCreate(savedInstanceState);
    		setContentView(R.layout.loginsignout);
    		
    		logoutButton = (Button) findViewById(R.id.logoutBtn);
    		nameText=(TextView)findViewById(R.id.name);
    		emailText=(TextView)findViewById(R.id.email);
    		profileImage=(ImageView)findViewById(R.id.profileImage);

    		GoogleSignInOptions gso = null;
    		// The ID token is requested for the client id in the default_web_client_id string
    		// resource, and requestEmail is what lets acct.getEmail() below return an address.
    		gso = new GoogleSignInOptions
					.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestIdToken(getString(R.string.default_web_client_id))
					.requestEmail()
					.build();
    		signInClient = new a(this,gso);

    		logoutButton = (Button) findViewById(R.id.logoutBtn);
			logoutButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View arg0) 
				{
					Task<Void> signOutTask = UserProfile.this.signInClient.d();
					UserProfileSuccessListener listener = new UserProfileSuccessListener(UserProfile.this);
					// This cast requires the Task returned by d() to be a y; any other Task type
					// would throw ClassCastException here.
					y task = (y) signOutTask;
					Executor executor = TaskExecutors.MAIN_THREAD;
					z.a(executor);
					// The listener runs on the main-thread executor. It is registered with the task before the
					// stop callback below is set up.
					p completeListener = new p<>(executor, listener);
					task.b.b(completeListener);
					// bind the listener to this activity so it is dropped when the activity stops
					d.d.b.a.d.m.l.h fragment = LifecycleCallback.c(UserProfile.this);
					// An existing callback stored under "TaskOnStopCallback" is reused, so
					// repeated clicks add to one list instead of making a new callback each time.
					y.a onStopCallback = fragment.c("TaskOnStopCallback", y.a.class);
					if (onStopCallback == null) {
						onStopCallback = new y.a(fragment);
					}
					// The list is locked on itself while adding, and the WeakReference does not
					// keep the listener from being garbage collected.
					synchronized (onStopCallback.n) {
						onStopCallback.n.add(new WeakReference(completeListener));
					}
					task.h();
				}		
			});

    		// Read once per onCreate, not on resume; null means no account is signed in, and the
    		// three views then keep what the layout gave them.
    		GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
    		if (acct != null)
    		{
    			String personName = acct.getDisplayName();
    			nameText.setText(personName);

				String personEmail = acct.getEmail();
				emailText.setText(personEmail);

				// With no photo URL, String.valueOf turns the null Uri into the text "null", and
				// that string is what Glide is asked to load.
				Uri personPhoto = acct.getPhotoUrl();
				Glide
						.with(this)
						.load(String.valueOf(personPhoto))
						.into(profileImage);
    		}

    	}
		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {

		}

	}// End calss
