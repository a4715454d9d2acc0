/*
 * Drives the merge, volume-boost and extract screens end to end under Robolectric with the
 * machine's ffmpeg. Each test makes its input, answers the file picker through pick, confirms the
 * name dialog with ok, then polls with until for the screen's completion text before probing the
 * written file. Every test starts with 25 free uses, so a finished job is expected to leave 24.
 * meanVolume and ff call ffmpeg directly to measure loudness on their own, apart from the app.
 */
package com.tornetia.compressmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MergeVolumeExtractTest {
	/**
	 * Each test gets a fresh root folder, which is deleted after the test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void seedFreeUses() throws Exception {
		// Runs before every test so that no run is refused for lack of free uses; a test that
		// needs none left seeds again.
		Media.seedFreeUses(25);
	}

	@Test
	public void mergeMixesBothFilesForTheLongerLength() throws Exception {
		File a = Media.tone(new File(tmp.getRoot(), "a.mp3"), 3);
		File b = new File(tmp.getRoot(), "b.mp3");
		// b is one second of a 1 kHz tone, against a's three seconds at 440 Hz, so the two can be
		// told apart by pitch and by length.
		ff("-f", "lavfi", "-i", "sine=frequency=1000:duration=1", b.getPath());
		Merge_music m = Robolectric.buildActivity(Merge_music.class).setup().get();
		pick(m, R.id.select_merge_files, FilePicker.class, a);
		pick(m, R.id.select_merge_files, FilePicker.class, b);
		// a third file is refused without a subscription
		m.findViewById(R.id.select_merge_files).performClick();
		// No picker was started for the third pick.
		assertNull(shadowOf(m).getNextStartedActivity());
		assertEquals(m.getString(R.string.only_two_files2_merge), m.tv.getText().toString());

		m.findViewById(R.id.merge).performClick();
		ok();
		// the options went into the command only: a second merge or pick builds on the inputs alone
		assertFalse(m.mergeArgs.contains("-filter_complex"));
		File out = new File(m.outputPath + m.outputFileName);
		until(() -> m.tv.getText().toString().startsWith("Audio Merging Complete"));
		// A duration of 3 s, within 0.2 s, shows that the mix lasts as long as its longer input.
		assertEquals(3.0, Double.parseDouble(Media.probe(out, "a:0", "stream=duration")), 0.2);
		// the 3 s length is a's; b's 1 kHz tone is heard in the first second only
		String tone1k = "bandpass=f=1000:width_type=q:width=5,";
		// A narrow band-pass at 1 kHz keeps only b's tone; its mean level over 0 to 0.9 s must
		// beat the level over 1.5 to 2.5 s, where only a's 440 Hz remains, by more than 10 dB.
		assertTrue(meanVolume(out, "atrim=0:0.9," + tone1k) > meanVolume(out, "atrim=1.5:2.5," + tone1k) + 10);
		// The counter falls from the seeded 25 to 24 after one merge.
		until(() -> m.countView.getText().toString().endsWith("24"));
		// the worker ends without an error (the count is shown from the UI thread)
		assertTrue(ShadowLog.getLogsForTag("threadmessage").isEmpty());
	}

	@Test
	public void volumeBoostWritesALouderCopy() throws Exception {
		File in = new File(tmp.getRoot(), "song.mp3");
		// -ac 2 makes the input stereo.
		ff("-f", "lavfi", "-i", "sine=frequency=440:duration=2", "-ac", "2", in.getPath());
		Volume_booster v = Robolectric.buildActivity(Volume_booster.class).setup().get();
		pick(v, R.id.Volume_Booster_select_btn, FilePicker.class, in);
		((SeekBar) v.findViewById(R.id.seekBar1)).setProgress(100);
		v.findViewById(R.id.invokeButton).performClick();
		// a name of three characters, typed in the name dialog, names the output
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("abc");
		ok();
		// The name is the typed text, the V200 tag, a run of digits and .mp3, e.g. abc_V200_
		// followed by digits and .mp3.
		assertTrue(v.outputFileName.matches("abc_V200_\\d+\\.mp3"));
		File out = new File(v.outputDir + "/" + v.outputFileName);
		until(() -> v.msgDescView.getText().toString().startsWith("Volume Boosting Completed"));
		assertEquals("mp3", Media.probe(out, "a:0", "stream=codec_name"));
		// A gain of 6 dB, within 1 dB, is what twice the amplitude gives: 20 times log10 of 2 is
		// about 6.02.
		assertEquals(6.0, meanVolume(out, "") - meanVolume(in, ""), 1.0);
		// The shown count is the seeded 25 less one.
		assertEquals("Total FileCount Left = 24", v.subscribedText.getText().toString());
	}

	@Test
	public void volumeBoostOfAShortClipWritesTheChosenFormat() throws Exception {
		File in = new File(tmp.getRoot(), "short.mp3");
		ff("-f", "lavfi", "-i", "sine=frequency=440:duration=0.5", in.getPath());
		Volume_booster v = Robolectric.buildActivity(Volume_booster.class).setup().get();
		pick(v, R.id.Volume_Booster_select_btn, FilePicker.class, in);
		// Calls the spinner's listener directly at position 3, so the choice takes effect without
		// a UI selection.
		v.formatSpinner.getOnItemSelectedListener().onItemSelected(v.formatSpinner, null, 3, 3); // flac
		v.findViewById(R.id.invokeButton).performClick();
		// a typed name with a quality tag, shorter than the names the app writes
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("a_64k_.mp3");
		ok();
		File out = new File(v.outputDir + "/" + v.outputFileName);
		until(() -> v.msgDescView.getText().toString().startsWith("Volume Boosting Completed"));
		// The codec follows the chosen format, not the input's mp3 extension or the .mp3 in the
		// typed name.
		assertEquals("flac", Media.probe(out, "a:0", "stream=codec_name"));
	}

	@Test
	public void volumeBoostOfAFileWithNoDurationOffersTheDefaultRate() throws Exception {
		File in = new File(tmp.getRoot(), "notes.mp3");
		// Text bytes under an audio name, so no duration can be read from it.
		Files.write(in.toPath(), "not audio".getBytes());
		Volume_booster v = Robolectric.buildActivity(Volume_booster.class).setup().get();
		pick(v, R.id.Volume_Booster_select_btn, FilePicker.class, in);
		// Even with no duration, the default-rate button must still reveal the invoke button.
		v.qtyButtonDefault.performClick();
		assertEquals(View.VISIBLE, v.invokeButton.getVisibility());
	}

	@Test
	public void extractWritesTheChosenFormat() throws Exception {
		// a clip under a second
		File in = Media.video(new File(tmp.getRoot(), "clip.mp4"), 0.5);
		Extract_Audio e = Robolectric.buildActivity(Extract_Audio.class).setup().get();
		pick(e, R.id.Extract_audio_select_btn, FilePicker_video.class, in);
		// Position 9 is chosen through the listener directly, as in the volume test.
		e.formatSpinner.getOnItemSelectedListener().onItemSelected(e.formatSpinner, null, 9, 9); // wav
		e.findViewById(R.id.invokeButton).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("ab");
		ok();
		// Unlike the volume name there is no quality tag: the typed text, a run of digits and the
		// chosen extension.
		assertTrue(e.outputFileName.matches("ab_\\d+\\.wav"));
		File out = new File(e.outputDir + "/" + e.outputFileName);
		until(() -> e.messageText.getText().toString().startsWith("Compression Completed"));
		// pcm_s16le is the 16-bit little-endian PCM codec that ffmpeg writes into a wav file.
		assertEquals("pcm_s16le", Media.probe(out, "a:0", "stream=codec_name"));
	}

	@Test
	public void extractWritesAudioOnlyFileFromVideo() throws Exception {
		File in = Media.video(new File(tmp.getRoot(), "clip.mp4"), 2);
		Extract_Audio e = Robolectric.buildActivity(Extract_Audio.class).setup().get();
		pick(e, R.id.Extract_audio_select_btn, FilePicker_video.class, in);
		e.findViewById(R.id.invokeButton).performClick();
		ok();
		File out = new File(e.outputDir + "/" + e.outputFileName);
		until(() -> e.messageText.getText().toString().startsWith("Compression Completed"));
		assertEquals("mp3", Media.probe(out, "a:0", "stream=codec_name"));
		// An empty answer means ffprobe found no video stream in the output.
		assertEquals("", Media.probe(out, "v", "stream=codec_type"));
		// The audio keeps the clip's 2 s length, within 0.2 s.
		assertEquals(2.0, Double.parseDouble(Media.probe(out, "a:0", "stream=duration")), 0.2);
	}

	@Test
	public void extractFromVideoWithoutSoundShowsOnlyTheFailure() throws Exception {
		File in = new File(tmp.getRoot(), "silent.mp4");
		// Picture only, with no sine input, so the file has no audio stream to extract.
		ff("-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=2", "-pix_fmt", "yuv420p", in.getPath());
		Extract_Audio e = Robolectric.buildActivity(Extract_Audio.class).setup().get();
		pick(e, R.id.Extract_audio_select_btn, FilePicker_video.class, in);
		e.findViewById(R.id.invokeButton).performClick();
		ok();
		until(() -> e.messageText.getText().toString().equals("Something went wrong please try again"));
		// On failure only the message shows; the result text stays hidden.
		assertEquals(View.GONE, e.compressResultText.getVisibility());
	}

	@Test
	public void extractWithNoUsesLeftOpensBuyappAndWritesNothing() throws Exception {
		// Overrides the 25 seeded before the test.
		Media.seedFreeUses(0);
		File in = Media.video(new File(tmp.getRoot(), "clip.mp4"), 1);
		Extract_Audio e = Robolectric.buildActivity(Extract_Audio.class).setup().get();
		pick(e, R.id.Extract_audio_select_btn, FilePicker_video.class, in);
		e.findViewById(R.id.invokeButton).performClick();
		// The intent is read at once, without waiting, so the refusal must happen during the click
		// itself.
		Intent next = shadowOf(e).getNextStartedActivity();
		assertEquals(Buyapp.class.getName(), next.getComponent().getClassName());
		assertEquals("buyproversion_Extract", next.getStringExtra("Newfilepath"));
		assertTrue(e.isFinishing());
		// No name dialog was ever opened.
		assertNull(ShadowAlertDialog.getLatestDialog());
		// The default output folder is empty, so nothing was written.
		assertEquals(0, new File(e.defaultOutputFolder).list().length);
	}

	/**
	 * Clicks the screen's select button, checks that the expected picker class was started, then
	 * hands back RESULT_OK with the path under "file_path", as the picker would; idling runs
	 * whatever onActivityResult posted.
	 */
	private static void pick(Activity a, int button, Class<?> picker, File f) {
		a.findViewById(button).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(picker.getName(), i.getComponent().getClassName());
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("file_path", f.getPath()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** OK in the name dialog, with the name the screen offers. */
	private static void ok() {
		Media.pressOk();
		// Idling runs the work the OK click posted to the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds (ffmpeg runs on worker threads), at most a minute. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		assertTrue(Media.await(done));
	}

	/** ffmpeg volumedetect's mean volume (dB) of f after the filters af. */
	private static double meanVolume(File f, String af) throws Exception {
		// "-f null -" decodes and filters without writing a file; an empty af leaves volumedetect
		// as the only filter.
		String log = ff("-i", f.getPath(), "-af", af + "volumedetect", "-f", "null", "-");
		// 13 is the length of "mean_volume: ", so i points at the number, e.g. "mean_volume: -20.5
		// dB" yields -20.5.
		int i = log.indexOf("mean_volume: ") + 13;
		return Double.parseDouble(log.substring(i, log.indexOf(" dB", i)));
	}

	private static String ff(String... args) throws Exception {
		String[] cmd = new String[args.length + 1];
		cmd[0] = "ffmpeg";
		System.arraycopy(args, 0, cmd, 1, args.length);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
		String log = new String(p.getInputStream().readAllBytes());
		// A non-zero exit fails the test at once, instead of returning a log with no measurement
		// in it.
		assertEquals(0, p.waitFor());
		return log;
	}
}
