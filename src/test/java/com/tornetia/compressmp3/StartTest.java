/*
 * Starts the activity the manifest names as launcher and checks that it shows the expiry dialog
 * without building its pager. It then prints every visible text of the screen and of the dialog,
 * and draws both into one PNG under target. NATIVE graphics mode gives the bitmap real drawing.
 */
package com.tornetia.compressmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the manifest's launcher, prints what the screen shows and writes target/start.png.
 * Run it alone with: mvn -q test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherShowsExpiryDialogAndNoToolPage() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainFragment1.class.getName(), launch.getComponent().getClassName());
		MainFragment1 home = Robolectric.buildActivity(MainFragment1.class, launch).setup().get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		ShadowAlertDialog shown = org.robolectric.Shadows.shadowOf(dialog);
		assertEquals("This version got expired", shown.getTitle().toString());
		// A null pagerAdapter shows that no tool pages were set up.
		assertNull(home.pagerAdapter);

		StringBuilder screen = new StringBuilder("Screen of ").append(launch.getComponent().getShortClassName()).append(":\n");
		texts(home.getWindow().getDecorView(), screen);
		screen.append("Dialog: ").append(shown.getTitle()).append(" / ").append(shown.getMessage()).append('\n');
		texts(dialog.getWindow().getDecorView(), screen);
		// The printed text lists the screen's class, its visible texts, the dialog's title and
		// message, then the dialog's visible texts.
		System.out.println(screen);

		View root = home.getWindow().getDecorView(), top = dialog.getWindow().getDecorView();
		// Math.max keeps each side at least 1, since createBitmap refuses a zero width or height.
		Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		root.draw(canvas);
		// Centres the dialog over the screen, e.g. a 1080-wide screen and an 800-wide dialog shift
		// it right by 140.
		canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
		top.draw(canvas);
		// FileOutputStream does not create folders, so target is made first.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void texts(View v, StringBuilder out) {
		// Walks the tree depth-first; a view that is not VISIBLE is skipped along with all its
		// children.
		if (v.getVisibility() != View.VISIBLE) return;
		// Empty texts are left out of the listing.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("  ").append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
	}
}
