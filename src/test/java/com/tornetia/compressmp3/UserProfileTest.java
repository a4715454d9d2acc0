/*
 * Opens the profile screen with no account signed in and checks that the name and email views show
 * the default strings. It then checks that the sign-out button opens the login screen and finishes
 * the profile. Idling after the click runs the work the sign-out posted before the started intent
 * is read.
 */
package com.tornetia.compressmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.compressor.handlers.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

	@Test
	public void profileWithoutAccountShowsDefaultsAndSignOutOpensLogin() {
		UserProfile profile = Robolectric.buildActivity(UserProfile.class).setup().get();
		assertEquals(profile.getString(R.string.profile_name), ((TextView) profile.findViewById(R.id.name)).getText().toString());
		assertEquals(profile.getString(R.string.profile_email), ((TextView) profile.findViewById(R.id.email)).getText().toString());

		profile.findViewById(R.id.logoutBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(profile.isFinishing());
	}
}
