/*
 * Runs the single-file compressor (Main) and the folder compressor (MainActivity) end to end on
 * tone files from Media. Each test hands in the input through the picker's result path, presses
 * the run button and then the dialog's OK, and waits on the main looper for the failure the job
 * reports. It then checks the ffmpeg argument array the screen built. Free uses are reseeded
 * before every test so the jobs run at all: with zero uses, the other screens open Buyapp instead.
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

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Both jobs pass their -af filter through nj.b, which decodes nothing (house rule): ffmpeg refuses
 * the filter, so each job ends in the app's own failure result.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioCompressTest {
	/**
	 * A fresh folder for each test. Tone inputs are written here and removed when the test ends.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void seedFreeUses() throws Exception {
		// 25 free uses. The same file read in CropJoinTest drops to 24 after one cut.
		Media.seedFreeUses(25);
	}

	/** Idles the main looper until done holds, at most a minute (ffmpeg runs on a worker thread). */
	private static void pick(Activity a, int button, File f) {
		// The click starts the picker. That intent is answered with RESULT_OK and a "file_path"
		// extra, the shape the pickers return, so the screen's own result handler runs on f. One
		// idle() then drains the main-looper tasks the handler posted, so state such as dur is set
		// before the caller asserts.
		a.findViewById(button).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("file_path", f.getPath()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Main pickTone() throws Exception {
		Main a = Robolectric.buildActivity(Main.class).setup().get();
		// A 2-second tone.
		pick(a, R.id.Main_select_btn, Media.tone(tmp.newFile("a.mp3"), 2));
		return a;
	}

	@Test
	public void compressOneFileShowsTheAppsFailureResult() throws Exception {
		Main a = pickTone();
		a.invokeButton.performClick();
		Media.pressOk();
		// The text only changes once the worker thread posts its result back, so this polls rather
		// than asserting at once.
		Media.await(() -> a.getString(R.string.transcoding_failed).equals(a.messageText.getText().toString()));

		// the Default rate for a 64 kbps input: 48k at 22050 Hz, into the app's output folder
		String args = Arrays.toString(a.ffmpegArgs);
		// Arrays.toString joins the arguments with ", ", so the expected run uses that separator
		// between every flag and its value.
		assertTrue(args, args.contains("-ar, 22050, -ac, 2, -b:a, 48k, -f, mp3"));
		assertEquals(a.getString(R.string.transcoding_failed), a.messageText.getText().toString());
		// On failure neither the check button nor the size result is shown.
		assertEquals(View.GONE, a.checkBtn.getVisibility());
		assertEquals(View.GONE, a.compressResultText.getVisibility());
		// ffmpeg refused the filter: an empty output file
		assertEquals(0, new File(a.defaultOutputFolder, a.outputFileName).length());
	}

	@Test
	public void shortClipCompressesToTheChosenFormat() throws Exception {
		Main a = Robolectric.buildActivity(Main.class).setup().get();
		pick(a, R.id.Main_select_btn, Media.tone(tmp.newFile("short.mp3"), 0.5));
		// Calling the listener directly with position 3 applies the format choice without waiting
		// for the spinner's own selection event.
		a.sp.getOnItemSelectedListener().onItemSelected(a.sp, null, 3, 3); // flac
		a.invokeButton.performClick();
		Media.pressOk();
		Media.await(() -> a.getString(R.string.transcoding_failed).equals(a.messageText.getText().toString()));

		String args = Arrays.toString(a.ffmpegArgs);
		// Choosing flac must drop both the mp3 encoder and the mp3 format flags. The last argument
		// is the output path, so the bracketed string ends in ".flac]".
		assertFalse(args, args.contains("libmp3lame") || args.contains("-f, mp3"));
		assertTrue(args, args.endsWith(".flac]"));
	}

	@Test
	public void fileWithNoDurationIsTakenAsCorrupt() throws Exception {
		Main a = Robolectric.buildActivity(Main.class).setup().get();
		// Files.write returns the Path it wrote, and toFile turns those nine text bytes into the
		// picked file.
		pick(a, R.id.Main_select_btn, Files.write(tmp.newFile("notes.mp3").toPath(), "not audio".getBytes()).toFile());
		// taken as a corrupt file of one second
		assertEquals("1000", a.dur);
	}

	@Test
	public void freeUserCanRunOnlyTheDefaultRate() throws Exception {
		Main a = pickTone();
		assertEquals(View.VISIBLE, a.invokeButton.getVisibility());
		// Any rate button other than the preset hides the run button for a free user and shows the
		// approximate-size text in the second message layout. Tapping btnPreSet brings the run
		// button back.
		a.btn5.performClick();
		assertEquals(View.GONE, a.invokeButton.getVisibility());
		assertEquals(View.VISIBLE, a.msgLayout2.getVisibility());
		assertTrue(a.messageText2.getText().toString().startsWith(a.getString(R.string.approx_filesize)));
		a.btnPreSet.performClick();
		assertEquals(View.VISIBLE, a.invokeButton.getVisibility());
	}

	@Test
	public void compressFolderStopsAtTheAppsFailureResult() throws Exception {
		File dir = tmp.newFolder("tones");
		// clips under a second, compressed to flac
		for (String n : new String[] {"a.mp3", "b.mp3", "c.mp3"}) Media.tone(new File(dir, n), 0.5);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		pick(a, R.id.browse, dir);
		// The folder's three .mp3 tones are all listed.
		assertEquals(3, a.audiFiles.size());
		a.spinner.getOnItemSelectedListener().onItemSelected(a.spinner, null, 3, 3); // flac
		a.findViewById(R.id.invokeButton).performClick();
		Media.pressOk();
		// The folder job reports failure through a toast, so the wait watches the latest toast
		// text instead of a view.
		String failed = "Something went wrong please try again";
		Media.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		// After the failure nothing is started, the screen stays open, the compressed count stays
		// 0 and the progress dialog is closed.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		assertEquals(0, a.compressedCount);
		assertFalse(a.pd.isShowing());
		String args = Arrays.toString(a.cmd);
		assertFalse(args, args.contains("libmp3lame") || args.contains("-f, mp3"));
		// the batch stops at its first file, which ffmpeg left empty
		File[] out = new File(a.storagePath + a.folderName).listFiles();
		// One entry means b.mp3 and c.mp3 were never reached.
		assertEquals(1, out.length);
		assertTrue(out[0].getName().endsWith(".flac"));
		assertEquals(0, out[0].length());
	}

	@Test
	public void compressFolderTakesAFileWithNoDuration() throws Exception {
		File dir = tmp.newFolder("notes");
		Files.write(new File(dir, "notes.mp3").toPath(), "not audio".getBytes());
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		pick(a, R.id.browse, dir);
		a.findViewById(R.id.invokeButton).performClick();
		Media.pressOk();
		// await returns whether the condition held, so asserting it turns a timeout into a failure
		// instead of a silent pass.
		assertTrue(Media.await(() -> "Something went wrong please try again".equals(ShadowToast.getTextOfLatestToast())));
	}
}
