/*
 * Tests the audio cutter and joiner. crop_front probes a picked file and hands Crop_music its path
 * and its length in milliseconds as strings. Crop_music marks a range with its player and cuts it,
 * and Join_music concatenates the files picked one by one. Outputs are checked with Media.probe
 * for codec and length. Because the shadow media player cannot read real files, openCrop registers
 * each song's length with it by hand before the cutter is created.
 */
package com.tornetia.compressmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalTime;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CropJoinTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Set by seedFreeUses. Its text is the remaining free-use count, read back as "24" after one
	 * cut from 25.
	 */
	private File wolf;

	@Before
	public void seed() throws Exception {
		wolf = Media.seedFreeUses(25);
	}

	private static void idle(long ms) {
		// idleFor moves the main looper's clock forward, so the player position and marker updates
		// advance by ms without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static double seconds(File f) throws Exception {
		// The format duration of the first audio stream, as a decimal string of seconds.
		return Double.parseDouble(Media.probe(f, "a:0", "format=duration"));
	}

	/** OK on the name dialog, then idles the main looper until the job's message (ffmpeg runs on worker threads), at most a minute. */
	private static String run(TextView message) throws InterruptedException {
		Media.pressOk();
		// (?s) lets . cross the newlines in the result text. Both "Complete" and "wrong" end the
		// wait, so a failed job returns its message instead of running until the timeout.
		Media.await(() -> message.getText().toString().matches("(?s).*(Complete|wrong).*"));
		return message.getText().toString();
	}

	/** Opens the cutter as crop_front does; the player knows the length. */
	private Crop_music openCrop(File song) throws Exception {
		// Seconds to whole milliseconds, e.g. 4.02 s gives 4020.
		int ms = (int) (seconds(song) * 1000);
		// Without this media info the shadow player knows no length for the path, and Crop_music's
		// player could not prepare with the duration the extra claims.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(song.getPath())),
				new ShadowMediaPlayer.MediaInfo(ms, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crop_music.class)
				.putExtra("Newfilepath_crop", song.getPath()).putExtra("Newfilepath_crop_dur", String.valueOf(ms));
		return Robolectric.buildActivity(Crop_music.class, intent).setup().get();
	}

	@Test
	public void cropFrontProbesPickedSongAndOpensCutter() throws Exception {
		File song = Media.tone(tmp.newFile("song.mp3"), 3);
		crop_front f = Robolectric.buildActivity(crop_front.class).setup().get();
		f.findViewById(R.id.crop_selectfile).performClick();
		Intent pick = shadowOf(f).getNextStartedActivity();
		assertEquals(FilePicker.class.getName(), pick.getComponent().getClassName());
		shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("file_path", song.getPath()));

		Intent next = shadowOf(f).getNextStartedActivity();
		assertEquals(Crop_music.class.getName(), next.getComponent().getClassName());
		assertEquals(song.getPath(), next.getStringExtra("Newfilepath_crop"));
		// The extra is a millisecond string and must agree with this test's own probe to within 10
		// ms.
		assertEquals(seconds(song) * 1000, Double.parseDouble(next.getStringExtra("Newfilepath_crop_dur")), 10);
	}

	@Test
	public void cropMusicCutsMarkedRangeAndShowsResult() throws Exception {
		Crop_music a = openCrop(Media.tone(tmp.newFile("song.mp3"), 4));
		View play = a.findViewById(R.id.media_play);
		ViewGroup controls = (ViewGroup) play.getParent();
		play.performClick(); // the start marker follows the playhead
		// About one second of playhead, so the start marker sits near 1 s.
		idle(1000);
		controls.getChildAt(1).performClick(); // pause
		a.findViewById(R.id.checkBox2).performClick(); // now the end marker
		play.performClick();
		// About 1.5 s more, so the end marker sits near 2.5 s and the range is about 1.5 s.
		idle(1500);
		controls.getChildAt(2).performClick(); // set the range
		a.findViewById(R.id.cut).performClick();
		String shown = run(a.messageText);

		assertEquals("Audio Cutting Complete\n\nfolder: [Internal Storage]/AVT/Audios/AudioCutter/\nfilename: " + a.outputFileName, shown);
		File out = new File(a.defaultOutputDir, a.outputFileName);
		assertEquals("mp3", Media.probe(out, "a:0", "stream=codec_name"));
		// Both texts parse as LocalTime, so the nano-of-day difference divided by 1e9 is the range
		// in seconds. For example, 00:00:01.000 to 00:00:02.500 gives 1.5, and the cut file's
		// probed length must match it within 0.1 s.
		double range = (LocalTime.parse(a.endTimeText).toNanoOfDay() - LocalTime.parse(a.startTimeText).toNanoOfDay()) / 1e9;
		assertTrue(range > 1 && range < 3 && Math.abs(range - seconds(out)) < 0.1);
		// One use spent: 25 becomes 24.
		assertEquals("24", new String(Files.readAllBytes(wolf.toPath())));

		a.findViewById(R.id.cut_CheckSong).performClick();
		// The check button hands the new file to the next screen under "Newfilepath".
		assertEquals(out.getPath(), shadowOf(a).getNextStartedActivity().getStringExtra("Newfilepath"));
	}

	@Test
	public void noFreeCutsLeftOpensBuyappAndCutsNothing() throws Exception {
		// Overrides the 25 seeded in @Before.
		Media.seedFreeUses(0);
		Crop_music a = openCrop(Media.tone(tmp.newFile("song.mp3"), 2));
		((ViewGroup) a.findViewById(R.id.media_play).getParent()).getChildAt(2).performClick();
		a.findViewById(R.id.cut).performClick();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Buyapp.class.getName(), next.getComponent().getClassName());
		// The purchase screen learns which tool sent it from this extra.
		assertEquals("buyproversion_crop", next.getStringExtra("Newfilepath"));
		assertTrue(a.isFinishing());
		// No name dialog was shown and nothing was written, so no ffmpeg job started.
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertEquals(0, new File(a.defaultOutputDir).list().length);
	}

	@Test
	public void cutterClosesOnAFileThePlayerCannotOpen() throws Exception {
		// the player refuses calls in a wrong state, as on a device
		ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		File notAudio = Files.write(tmp.newFile("notes.mp3").toPath(), "not audio".getBytes()).toFile();
		// crop_front finds no duration for it either
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crop_music.class)
				.putExtra("Newfilepath_crop", notAudio.getPath()).putExtra("Newfilepath_crop_dur", (String) null);
		Crop_music a = Robolectric.buildActivity(Crop_music.class, intent).setup().get();
		assertTrue(a.isFinishing());
	}

	@Test
	public void leavingTheCutterReleasesItsPlayer() throws Exception {
		Crop_music a = openCrop(Media.tone(tmp.newFile("song.mp3"), 2));
		// Back is pressed first, then destroy is driven directly, because the controller's own
		// lifecycle is not used here.
		a.onBackPressed();
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
		// END is the state a released player reaches.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.mediaPlayer).getState());
	}

	@Test
	public void joinMusicJoinsTwoTonesIntoOne() throws Exception {
		File first = Media.tone(tmp.newFile("a.mp3"), 2), second = Media.tone(tmp.newFile("b.mp3"), 3);
		Join_music j = Robolectric.buildActivity(Join_music.class).setup().get();
		for (File f : new File[] {first, second}) {
			j.findViewById(R.id.select_join_files).performClick();
			// Each pick answers its own picker launch, so the join list grows by one per pass.
			shadowOf(j).receiveResult(shadowOf(j).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("file_path", f.getPath()));
		}
		j.findViewById(R.id.join).performClick();
		String shown = run(j.messageText);

		assertEquals("Audio Join Complete\n\nFolder: " + j.outputFolder + "\nFilename: " + j.outputFileName, shown);
		File out = new File(j.outputFolder, j.outputFileName);
		assertEquals("mp3", Media.probe(out, "a:0", "stream=codec_name"));
		// The joined length must equal 2 s plus 3 s of probed input, within 0.15 s.
		assertEquals(seconds(first) + seconds(second), seconds(out), 0.15);

		j.findViewById(R.id.Join_CheckSong).performClick();
		assertEquals(out.getPath(), shadowOf(j).getNextStartedActivity().getStringExtra("Newfilepath"));
	}
}
