/*
 * Robolectric tests that drive the single-video compressor (Video_compress) and the cut flow
 * (Vcrop_front, then VCrop_video) through real clicks and activity results. Each test then checks
 * the file written, its probed stream, and the intent that opens VideoCheck. Metadata and player
 * answers are registered on Robolectric's shadows before the activity reads them, so registration
 * must come before pick, cutFront or buildActivity. Encoding runs on a worker thread in real time,
 * so waitFor both sleeps and advances the main looper until a finishing view appears.
 */
package com.tornetia.compressmp3;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoCompressCutTest {
	/**
	 * JUnit creates a fresh folder for each test and deletes it afterwards, so output from one
	 * test never leaks into the next.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Idles the main looper until done (ffmpeg runs on a worker thread), at most a minute. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 600 passes of 100 ms give at least a minute. Sleeping lets the real worker thread
		// progress, while idleFor moves the main looper's fake clock so the UI updates it posted
		// actually run.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Checked again after the loop, so running out of passes fails the test instead of letting
		// it go on with a half-finished run.
		assertTrue(done.getAsBoolean());
	}

	private static void assertOpensResult(Activity a, File out) {
		// Pops the next recorded intent. If nothing was started it is null, and the next line
		// fails with a NullPointerException rather than an assertion message.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoCheck.class.getName(), next.getComponent().getClassName());
		// Both sides go through File.getPath, so separator differences in the extra do not fail
		// the comparison.
		assertEquals(out.getPath(), new File(next.getStringExtra("Newfilepath")).getPath());
	}

	/** Opens Video_compress and picks the file as FilePicker_video answers; layout runs. */
	private static Video_compress pick(File clip) {
		// setup() takes the activity through create, start, resume and visible, so the select
		// button exists and is laid out before the click.
		Video_compress a = Robolectric.buildActivity(Video_compress.class).setup().get();
		a.findViewById(R.id.Video_main_select_btn).performClick();
		// The click must come first: receiveResult pairs the fake picker answer with the intent
		// that the click recorded, and delivers it to onActivityResult.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("file_path", clip.getPath()));
		// One second of looper time lets the work posted after the pick run, such as loading the
		// file and showing the quality buttons.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return a;
	}

	/** Registers the duration (ms), width and height the code's retriever reads for the file. */
	private static File known(File f, String... durationWidthHeight) {
		// The vararg order is duration, width, height, matching these keys; fewer than three
		// values throws ArrayIndexOutOfBoundsException in the loop.
		int[] keys = {METADATA_KEY_DURATION, METADATA_KEY_VIDEO_WIDTH, METADATA_KEY_VIDEO_HEIGHT};
		for (int i = 0; i < 3; i++) ShadowMediaMetadataRetriever.addMetadata(f.getPath(), keys[i], durationWidthHeight[i]);
		return f;
	}

	@Test
	public void compressVideoMakesSmallerVideoAndOpensIt() throws Exception {
		// The registered 2000 ms matches the 2-length clip, the same clip whose probed duration is
		// "2000" in cutFrontProbesDurationAndOpensCutter.
		File clip = known(Media.video(new File(tmp.newFolder(), "clip.mp4"), 2), "2000", "320", "240");
		Video_compress a = pick(clip);
		a.findViewById(R.id.invokeButton).performClick();
		Media.pressOk();
		// The result button becoming visible is the signal that the compression run has finished.
		waitFor(() -> a.checkSongBtn.getVisibility() == View.VISIBLE);

		assertTrue(a.alertText.getText().toString().startsWith("Video Compress Completed"));
		File out = new File(a.baseFolder, a.outputFileName);
		// The name is the input's base name followed by _V0_ and digits, placed under
		// AVT/Videos/CompressedVideos.
		assertTrue(out.getPath().matches(".*/AVT/Videos/CompressedVideos/clip_V0_\\d+\\.mp4"));
		assertTrue(out.length() < clip.length());
		// Probing the first video stream shows h264 at the source's own 320x240.
		assertEquals("h264,320,240", Media.probe(out, "v:0", "stream=codec_name,width,height"));
		a.checkSongBtn.performClick();
		assertOpensResult(a, out);
	}

	@Test
	public void corruptVideoWarnsAndEndsInFailureMessage() throws Exception {
		File bad = tmp.newFile("bad.mp4");
		// Any read through the retriever for this path throws, which the activity treats as a
		// corrupt file.
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(bad.getPath()), new IllegalArgumentException());
		Video_compress a = pick(bad);
		// The warning is shown, yet the file is still loaded, so compression can still be started.
		assertTrue(a.alertText.getText().toString().startsWith("This file is corrupt"));
		a.findViewById(R.id.invokeButton).performClick();
		Media.pressOk();
		// For a failed run, resultText becoming visible marks the end, because checkSongBtn stays
		// hidden.
		waitFor(() -> a.resultText.getVisibility() == View.VISIBLE);
		assertEquals("Something went wrong please try again", a.alertText.getText().toString());
		assertEquals(View.GONE, a.checkSongBtn.getVisibility());
	}

	@Test
	public void subSecondOrUnknownDurationStillLoadsTheFile() throws Exception {
		// A 500 ms clip is under one second, and the compress button still appears.
		assertEquals(View.VISIBLE, pick(known(tmp.newFile("short.mp4"), "500", "320", "240")).invokeBtn.getVisibility());
		// Nothing is registered for this path, so the shadow retriever has no metadata for it; the
		// file gets the corrupt warning but still loads.
		Video_compress a = pick(tmp.newFile("unknown.mp4"));
		assertTrue(a.alertText.getText().toString().startsWith("This file is corrupt"));
		assertEquals(View.VISIBLE, a.invokeBtn.getVisibility());
	}

	/** 300x200: the search for a fourth size stops below 100 px wide, so button 3 has no size to offer. */
	@Test
	public void uncommonSmallVideoOffersOnlyTheSizesItHas() throws Exception {
		Video_compress a = pick(known(tmp.newFile("wide.mp4"), "2000", "300", "200"));
		assertEquals(View.VISIBLE, a.qualityBtn2.getVisibility());
		assertEquals(View.GONE, a.qualityBtn3.getVisibility());
	}

	/** Vcrop_front with the file picked: the intent it starts. */
	private static Intent cutFront(File clip) {
		// Same pattern as pick: set up the activity, click select, then answer the picker intent
		// it recorded.
		Vcrop_front f = Robolectric.buildActivity(Vcrop_front.class).setup().get();
		f.findViewById(R.id.crop_selectfile).performClick();
		shadowOf(f).receiveResult(shadowOf(f).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("file_path", clip.getPath()));
		// The intent started after the pick is the cutter launch. It is reused by the cut tests to
		// build VCrop_video with the same extras.
		return shadowOf(f).getNextStartedActivity();
	}

	@Test
	public void cutFrontProbesDurationAndOpensCutter() throws Exception {
		File clip = Media.video(new File(tmp.newFolder(), "clip.mp4"), 2);
		Intent next = cutFront(clip);
		assertEquals(VCrop_video.class.getName(), next.getComponent().getClassName());
		assertEquals(clip.getPath(), next.getStringExtra("Newfilepath_crop"));
		// No metadata is registered here, so the "2000" (milliseconds, for the 2-length clip)
		// comes from probing the file itself.
		assertEquals("2000", next.getStringExtra("Newfilepath_crop_dur"));
	}

	@Test
	public void cutVideoMakesShorterVideoAndCountsUse() throws Exception {
		// Seeds 25 free uses, so that one finished cut leaves the count at 24 (checked on the
		// Subscribedtxt line).
		Media.seedFreeUses(25);
		File clip = Media.video(new File(tmp.newFolder(), "clip.mp4"), 3);
		// VCrop_video's player only knows sources that have a registered MediaInfo: here a 3000 ms
		// duration with a 0 ms preparation delay. The DataSource is built from the application
		// context and the parsed Uri so that it matches the one the activity passes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(clip.getPath())),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		VCrop_video a = Robolectric.buildActivity(VCrop_video.class, cutFront(clip)).setup().get();
		// The listener is called directly with fromUser true, standing in for a drag on the seek
		// bar.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(a.seekBar).getOnSeekBarChangeListener();
		// With the start radio in effect, a progress of 500 sets the start to 00:00:00.500.
		drag.onProgressChanged(a.seekBar, 500, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Switches the seek bar to moving the end point before the second drag.
		a.endRadio.performClick();
		drag.onProgressChanged(a.seekBar, 1900, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		((ViewGroup) a.findViewById(R.id.media_play).getParent()).getChildAt(2).performClick(); // "Set" (rewind)
		// Times are kept as HH:MM:SS.mmm strings; these values become the -ss and -to of the cut.
		assertEquals("00:00:00.500", a.startTime);
		assertEquals("00:00:02.100", a.endTime);

		a.findViewById(R.id.cut).performClick();
		Media.pressOk();
		View check = a.findViewById(R.id.cut_CheckSong);
		waitFor(() -> check.getVisibility() == View.VISIBLE);
		File out = new File(a.outputFolder, a.outputFileName);
		assertTrue(out.getPath().matches(".*/AVT/Videos/VideoCutter/NewCutFile_\\d+\\.mp4"));
		// 2.1 − 0.5 gives 1.6 seconds, allowing 0.1 either way.
		assertEquals(1.6, Double.parseDouble(Media.probe(out, "v:0", "format=duration")), 0.1); // -ss 0.5 -to 2.1
		// 25 seeded uses minus this one cut gives 24.
		assertEquals("Total FileCount Left = 24", ((TextView) a.findViewById(R.id.Subscribedtxt)).getText().toString());
		check.performClick();
		assertOpensResult(a, out);
	}

	@Test
	public void cutGoesToCardWhenItsBoxIsTickedAgain() throws Exception {
		Media.seedFreeUses(25);
		// Stands in as the card's volume folder; the cut is expected to land directly inside it.
		File card = tmp.newFolder("1A2B-3C4D");
		// Points the public directory at the card folder, and marks the app's external data
		// directory under it as removable, so the activity finds a removable card.
		ShadowEnvironment.setExternalStoragePublicDirectory(card.toPath());
		ShadowEnvironment.setExternalStorageRemovable(new File(card, "Android/data/com.tornetia.compressmp3"), true);
		File clip = Media.video(new File(tmp.newFolder(), "clip.mp4"), 1);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(clip.getPath())),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		VCrop_video a = Robolectric.buildActivity(VCrop_video.class, cutFront(clip)).setup().get();
		// Calls the same handler as the "Set" button, with a null view.
		a.rewind(null);
		a.sdCardCheckBox.performClick(); // ticked: the card notice, OK
		Media.pressOk();
		a.sdCardCheckBox.performClick(); // unticked
		a.sdCardCheckBox.performClick(); // ticked again
		Media.pressOk();
		a.findViewById(R.id.cut).performClick();
		Media.pressOk();
		View check = a.findViewById(R.id.cut_CheckSong);
		waitFor(() -> check.getVisibility() == View.VISIBLE);
		// The output is written at the card folder's root under the activity's output file name.
		assertTrue(new File(card, a.outputFileName).exists());
	}
}
