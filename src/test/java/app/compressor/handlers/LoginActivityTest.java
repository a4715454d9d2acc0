/*
 * Drives the login screen under Robolectric: tapping sign-in must show the loading overlay and
 * start the sign-in intent for a result, and a cancelled result must hide the overlay while the
 * screen stays open.
 */
package app.compressor.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.tornetia.compressmp3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void signInWithoutAccountStartsIntentAndCancelKeepsScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(login);
		assertFalse(login.isFinishing());
		// Nothing has been started before the tap, so any intent found later can only come from
		// the button.
		assertNull(shadow.getNextStartedActivity());

		login.findViewById(R.id.sign_in_button).performClick();
		View loading = login.findViewById(R.id.loadingProgressBarLayout);
		assertEquals(View.VISIBLE, loading.getVisibility());
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.getAction());
		assertEquals(1, started.requestCode);
		// A start for result also lands on the plain started-activity queue. Reading it here
		// empties that queue, so the final null check sees only what the cancel starts.
		assertEquals(started.intent.getAction(), shadow.getNextStartedActivity().getAction());

		// A cancel with no data intent must end the wait without finishing the screen or starting
		// anything else.
		shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, loading.getVisibility());
		assertFalse(login.isFinishing());
		assertNull(shadow.getNextStartedActivity());
	}
}
