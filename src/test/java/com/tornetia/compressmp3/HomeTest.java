/*
 * Tests the home activity MainFragment1, with its two tool pages, options menu and back, then
 * dashboardActivity and PlanActivity with no billing results. Each screen is checked by the
 * component class of the next intent popped from the shadow's started queue. Each click must
 * therefore start exactly one activity before the next check. Subscription state is read from the
 * "mypref" shared preferences.
 */
package com.tornetia.compressmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.compressor.ui.adapters.TabsPagerAdapter;
import front.FrontFragment;
import front.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's tool pages and menu, the subscription dashboard and the plans screen (billing unpaid). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static SharedPreferences prefs() {
		// The file where the tests look for "subscribedKey".
		return RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE);
	}

	private static void assertStarts(MainFragment1 home, View page, int button, Class<?> target) {
		page.findViewById(button).performClick();
		// Pops one intent per call. If the click started nothing this is null, and the next line
		// throws instead of failing an assertion.
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(target.getName(), started.getComponent().getClassName());
	}

	@Test
	public void toolPagesStartTheScreensTheCodeNames() {
		MainFragment1 home = Robolectric.buildActivity(MainFragment1.class).setup().get();
		// The expiry check leaves the pager bare; the test hosts the pages the way the check's other branch does.
		TabsPagerAdapter pages = new TabsPagerAdapter(home.getSupportFragmentManager());
		// Position 0 is the audio page and position 1 the video page.
		assertTrue(pages.getItem(0) instanceof FrontFragment);
		assertTrue(pages.getItem(1) instanceof VideoFragment);
		((ViewPager) home.findViewById(R.id.pager)).setAdapter(pages);
		// Idling lets the pager commit its fragments, so their views exist when the loop below
		// looks for them.
		shadowOf(Looper.getMainLooper()).idle();
		View audio = null, video = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof FrontFragment) audio = f.getView();
			if (f instanceof VideoFragment) video = f.getView();
		}
		// Both pages reuse the ids single, multiple, cutter1, join1 and merge1, and each page
		// starts a different screen from them.
		assertStarts(home, audio, R.id.single, Main.class);
		assertStarts(home, audio, R.id.multiple, MainActivity.class);
		assertStarts(home, audio, R.id.cutter1, crop_front.class);
		assertStarts(home, audio, R.id.join1, Join_music.class);
		assertStarts(home, audio, R.id.merge1, Merge_music.class);
		assertStarts(home, audio, R.id.volume_booster, Volume_booster.class);
		assertStarts(home, audio, R.id.audio_extract, Extract_Audio.class);
		assertStarts(home, audio, R.id.audio_player, FilePicker_selectaudio.class);
		assertStarts(home, video, R.id.single, Video_compress.class);
		assertStarts(home, video, R.id.multiple, Video_compress_folder.class);
		assertStarts(home, video, R.id.cutter1, Vcrop_front.class);
		assertStarts(home, video, R.id.join1, Video_join.class);
		assertStarts(home, video, R.id.merge1, Vgif_front.class);
		assertStarts(home, video, R.id.audio_add, VaddAudio_front.class);
		assertStarts(home, video, R.id.camera_record, CameraRecord.class);
	}

	@Test
	public void homeMenuAndBackStartWhatTheCodeNames() {
		MainFragment1 home = Robolectric.buildActivity(MainFragment1.class).setup().get();
		shadowOf(home).clickMenuItem(R.id.buy_subscription);
		Intent plans = shadowOf(home).getNextStartedActivity();
		assertEquals(PlanActivity.class.getName(), plans.getComponent().getClassName());
		// The same two extras the plans test below passes in by hand.
		assertEquals("empty", plans.getStringExtra("ChangePlan"));
		assertEquals("Fresh", plans.getStringExtra("PurchaseToken"));
		shadowOf(home).clickMenuItem(R.id.mydashboard);
		assertEquals(dashboardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		shadowOf(home).clickMenuItem(R.id.main_action_subscriptions);
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());

		home.onBackPressed();
		// Back starts Ratingz and then finishes home.
		assertEquals(Ratingz.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void dashboardWithoutPurchasesWritesNotSubscribedAndOpensHome() {
		dashboardActivity dash = Robolectric.buildActivity(dashboardActivity.class).setup().get();
		// Idling lets the billing callbacks finish before the preference is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The stored value is compared exactly as written.
		assertEquals("Notsubbscribed", prefs().getString("subscribedKey", null));
		assertEquals(MainFragment1.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dash.isFinishing());
	}

	@Test
	public void plansCannotBeBoughtWhileUnpaid() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanActivity.class)
				.putExtra("ChangePlan", "empty").putExtra("PurchaseToken", "Fresh");
		PlanActivity plans = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		plans.findViewById(R.id.weeklyplan).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// While unpaid, tapping the weekly plan starts nothing.
		assertNull(shadowOf(plans).getNextStartedActivity());

		// Passes the plans screen and the object built by new d.a.a.a.f.a().a() to
		// billingClient.c. After idling, the screen shows its cancel text.
		plans.billingClient.c(plans, new d.a.a.a.f.a().a());
		shadowOf(Looper.getMainLooper()).idle();
		// Compared exactly, including the two trailing spaces.
		assertEquals("Cancel occurred\nPlease Try Again..!!!  ", ((TextView) plans.findViewById(R.id.Main_msg_desc)).getText().toString());
		assertNotEquals("subscribed", prefs().getString("subscribedKey", null));
	}
}
