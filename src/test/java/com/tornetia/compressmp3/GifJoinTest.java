/*
 * Tests the video-to-GIF screens and the video joiner. clip() writes a real 2-second video and
 * also registers a frame, metadata and a player length with Robolectric's shadows, because those
 * shadows return nothing for paths they were not given. The GIF and join runs end in the failure
 * message. The tests therefore check the ffmpeg arguments each screen built, where the output was
 * aimed, that a failed run leaves the free-use count in wolf at 25, and that Buyapp opens when no
 * uses are left.
 */
package com.tornetia.compressmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class GifJoinTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Both screens show this exact text when a job fails.
	 */
	private static final String FAILED = "Something went wrong please try again";
	private File wolf;

	@Before
	public void seedFreeUses() throws Exception {
		wolf = Media.seedFreeUses(25);
	}

	/** A 2 s clip whose frame and metadata the code's retriever and player can read. */
	private String clip(String name) throws Exception {
		String path = Media.video(new File(tmp.getRoot(), name), 2).getPath();
		// A 320x240 frame at time 1, matching the width and height given to the metadata below.
		ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		int[] keys = {20, 18, 19, 24}; // METADATA_KEY_ BITRATE, VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_ROTATION
		String[] values = {"200000", "320", "240", "0"};
		// keys[i] is paired with values[i]: bitrate 200000, 320 wide, 240 high, rotation 0.
		for (int i = 0; i < keys.length; i++) ShadowMediaMetadataRetriever.addMetadata(path, keys[i], values[i]);
		// 2000 ms, the same length the clip was written with.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		return path;
	}

	/** Runs the main looper until the view shows the text, at most a minute. */
	private static String waitForText(TextView view, String text) throws InterruptedException {
		// Exact equality, so partial or extended text keeps the wait going until the timeout.
		Media.await(() -> view.getText().toString().equals(text));
		return view.getText().toString();
	}

	@Test
	public void gifFrontProbesDurationAndOpensGifScreen() throws Exception {
		String path = clip("a.mp4");
		Vgif_front a = Robolectric.buildActivity(Vgif_front.class).setup().get();
		a.findViewById(R.id.crop_selectfile).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("file_path", path));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VGIF_video.class.getName(), next.getComponent().getClassName());
		assertEquals(path, next.getStringExtra("Newfilepath_crop"));
		// Within 100 ms of the 2000 ms registered for the clip.
		assertEquals(2000, Long.parseLong(next.getStringExtra("Newfilepath_crop_dur")), 100);
	}

	private VGIF_video gifScreen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VGIF_video.class)
				.putExtra("Newfilepath_crop", clip("a.mp4")).putExtra("Newfilepath_crop_dur", "2000");
		VGIF_video a = Robolectric.buildActivity(VGIF_video.class, intent).setup().get();
		a.rewind(null); // the layout's rewind button: marks the whole clip
		// With free uses left, this opens the name dialog and the caller presses OK. With none
		// left, it opens Buyapp instead.
		a.findViewById(R.id.cut).performClick();
		return a;
	}

	/** The -vf filter is hidden text (not decoded): ffmpeg refuses it, the app shows its failure. */
	@Test
	public void gifRunAimsAtGifFolderAndEndsInFailureMessage() throws Exception {
		VGIF_video a = gifScreen();
		Media.pressOk();
		assertEquals(FAILED, waitForText(a.messageText, FAILED));
		// The last argument is the output path. The regex requires the GIF folder and a
		// NewCutFile_ name made of digits.
		String out = a.ffmpegArgs[a.ffmpegArgs.length - 1];
		assertTrue(out, out.matches(".*/AVT/Videos/GIF/NewCutFile_\\d+\\.gif"));
		// The value after -t is the marked length. The whole 2000 ms clip prints as 00:00:02.000,
		// which shows that rewind marked all of it.
		assertEquals("00:00:02.000", a.ffmpegArgs[Arrays.asList(a.ffmpegArgs).indexOf("-t") + 1]);
		// The failed run spent no free use.
		assertEquals("25", new String(Files.readAllBytes(wolf.toPath())));
	}

	@Test
	public void gifGoesToCardWhenItsBoxIsTickedAgain() throws Exception {
		File card = tmp.newFolder("1A2B-3C4D");
		// Public storage points into the temp folder, and a directory under it is reported
		// removable, so the screen finds a card whose path starts with card.
		ShadowEnvironment.setExternalStoragePublicDirectory(card.toPath());
		ShadowEnvironment.setExternalStorageRemovable(new File(card, "Android/data/com.tornetia.compressmp3"), true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VGIF_video.class)
				.putExtra("Newfilepath_crop", clip("a.mp4")).putExtra("Newfilepath_crop_dur", "2000");
		VGIF_video a = Robolectric.buildActivity(VGIF_video.class, intent).setup().get();
		a.rewind(null);
		for (int i = 0; i < 3; i++) { // ticked (card notice, OK), unticked, ticked again (OK)
			a.sdCardCheckBox.performClick();
			if (a.sdCardCheckBox.isChecked()) Media.pressOk();
		}
		a.findViewById(R.id.cut).performClick();
		Media.pressOk();
		assertEquals(FAILED, waitForText(a.messageText, FAILED));
		// The output path must start at the card rather than in internal storage.
		assertTrue(a.ffmpegArgs[a.ffmpegArgs.length - 1].startsWith(card.getPath()));
	}

	@Test
	public void gifWithNoFreeUsesOpensBuyapp() throws Exception {
		Media.seedFreeUses(0);
		VGIF_video a = gifScreen();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Buyapp.class.getName(), next.getComponent().getClassName());
		// The purchase screen is told which tool sent it.
		assertEquals("buyproversion_gif", next.getStringExtra("Newfilepath"));
		assertTrue(a.isFinishing());
		// No name dialog appeared, so no run started.
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	private Video_join joinWithTwo() throws Exception {
		Video_join a = Robolectric.buildActivity(Video_join.class).setup().get();
		a.findViewById(R.id.select_join_files).performClick();
		ArrayList<String> picked = new ArrayList<>(Arrays.asList(clip("a.mp4"), clip("b.mp4")));
		// The picker's result carries the paths as a string list under "SelectedFiles", and both
		// must reach the adapter.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SelectedFiles", picked));
		assertEquals(2, a.listAdapter.getCount());
		return a;
	}

	/** The filter graph is hidden text (not decoded): ffmpeg refuses it, the app shows its failure. */
	@Test
	public void joinRunTakesBothInputsAndEndsInFailureMessage() throws Exception {
		Video_join a = joinWithTwo();
		a.findViewById(R.id.join).performClick();
		// Runs the click's posted work so the name dialog is up before OK is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		Media.pressOk();
		shadowOf(Looper.getMainLooper()).runOneTask(); // OK's listener: builds the command, starts the join
		// Two 2-second clips give a 4-second progress total.
		assertEquals("00:00:04.000", a.totalDurationText); // the progress total: both clips
		// The command is read as soon as OK's listener has built it, before the run ends.
		String cmd = String.join(" ", a.ffmpegArgs);
		assertEquals(FAILED, waitForText(a.messageText, FAILED));
		// Both inputs in picked order, the two mapped filter outputs, the mp4 format and a
		// NewJoinFile_ name made of digits under VideoJoin.
		assertTrue(cmd, cmd.matches("ffmpeg -y -i \\S+/a\\.mp4 -i \\S+/b\\.mp4 .* -map \\[v\\] -map \\[a\\] .*-f mp4 \\S+/AVT/Videos/VideoJoin/NewJoinFile_\\d+\\.mp4"));
		// A failed join also spends no free use.
		assertEquals("25", new String(Files.readAllBytes(wolf.toPath())));
		// the screen is ready to pick files for another join
		assertTrue(a.selectFilesButton.isClickable());
		assertEquals(View.VISIBLE, a.findViewById(R.id.Join_linearLayout1).getVisibility());
	}

	@Test
	public void joinSdBoxWithoutCardSaysSoAndStaysUnticked() throws Exception {
		Video_join a = joinWithTwo();
		CheckBox sd = a.findViewById(R.id.Join_checkBox_sdcard);
		// No card is registered in this test, so the tick is undone and the message explains why.
		sd.performClick();
		assertFalse(sd.isChecked());
		assertTrue(a.messageText.getText().toString().startsWith("NO SD Card Mounted / Available"));
	}
}
