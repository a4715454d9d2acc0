/*
 * Builds media inputs for the tests with ffmpeg's lavfi sources, reads stream facts back with
 * ffprobe, and runs the Robolectric main looper while app workers run. tone and video both go
 * through ffmpeg, which adds the fixed leading flags and the output path, so callers pass only
 * input and encoding options. seedFreeUses writes one count both to a file under external storage
 * and to shared preferences, so the two counters agree before an activity starts. await and
 * nextStarted poll a condition and idle the main looper between polls, so results posted from
 * worker threads reach the UI.
 */
package com.tornetia.compressmp3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Test inputs made at test time with the machine's ffmpeg. */
final class Media {
	private Media() {}

	/** A short tone, e.g. tone(new File(dir, "a.mp3"), 2) or, under a second, 0.5. */
	static File tone(File out, double seconds) throws Exception {
		return ffmpeg(out, "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds);
	}

	/** A short test-pattern video with a tone, at a high quality, so that a compressed copy is clearly smaller. */
	static File video(File out, double seconds) throws Exception {
		// Two lavfi inputs of the same length, a test picture and a tone; yuv420p is the pixel
		// format the picture is encoded in, and -shortest stops output at the end of the shorter
		// stream.
		return ffmpeg(out, "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=" + seconds,
				"-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-pix_fmt", "yuv420p", "-crf", "12", "-shortest");
	}

	/** Seeds both free-use counters (wolf.txt and pref mypref:nameKey) as a new install has them. */
	static File seedFreeUses(int uses) throws Exception {
		File wolf = new File(Environment.getExternalStorageDirectory(), ".android/.fonts/wolf.txt");
		// Files.write does not create missing folders, so the parent is made first.
		wolf.getParentFile().mkdirs();
		// The count is stored as decimal text, e.g. 25 becomes the two characters "25", which
		// tests later read back as a string.
		Files.write(wolf.toPath(), String.valueOf(uses).getBytes());
		// commit writes the preference synchronously, so it is in place before the next activity
		// under test reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putInt("nameKey", uses).commit();
		return wolf;
	}

	/** Runs the main looper until done holds (ffmpeg runs on worker threads), at most a minute; tells whether it holds. */
	static boolean await(BooleanSupplier done) throws InterruptedException {
		// 600 polls of 100 ms give the one-minute ceiling; the condition is tested before each
		// sleep, so one that already holds returns at once without idling.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	/** Runs the main looper until the activity starts another one, at most a minute. */
	static Intent nextStarted(Activity a) throws InterruptedException {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the first intent it sees; once found it is
		// not fetched again, because getNextStartedActivity takes the intent off the shadow's
		// queue. On timeout the result is null.
		await(() -> next[0] != null || (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The positive button of the latest dialog, e.g. OK on a tool's file-name dialog. */
	static void pressOk() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** ffprobe's answer for the given entries of the first stream of a kind, e.g. probe(f, "v:0", "stream=codec_name"). */
	static String probe(File f, String stream, String entries) throws Exception {
		Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries", entries,
				"-of", "csv=p=0", f.getPath()).start();
		// Only standard output is read; with -v error and csv=p=0 it is the bare values, e.g.
		// "mp3" for stream=codec_name, or an empty string when no stream matches.
		return new String(p.getInputStream().readAllBytes()).trim();
	}

	private static File ffmpeg(File out, String... input) throws Exception {
		out.getParentFile().mkdirs();
		// Five slots beyond the inputs, four fixed flags before them and the output path last,
		// e.g. two input strings give a seven-element command.
		String[] cmd = new String[input.length + 5];
		cmd[0] = "ffmpeg"; cmd[1] = "-y"; cmd[2] = "-loglevel"; cmd[3] = "error";
		System.arraycopy(input, 0, cmd, 4, input.length);
		cmd[cmd.length - 1] = out.getAbsolutePath();
		// stderr is merged into stdout and read to the end, so the process cannot block on a full
		// pipe; input from /dev/null keeps ffmpeg from waiting on the console.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
		String log = new String(p.getInputStream().readAllBytes());
		// A non-zero exit becomes an exception that carries ffmpeg's whole log.
		if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg failed: " + log);
		return out;
	}
}
