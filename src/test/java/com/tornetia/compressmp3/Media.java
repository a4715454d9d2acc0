package com.tornetia.compressmp3;

import java.io.File;

/** Test inputs made at test time with the machine's ffmpeg. */
final class Media {
	private Media() {}

	/** A short tone, e.g. tone(new File(dir, "a.mp3"), 2). */
	static File tone(File out, int seconds) throws Exception {
		return ffmpeg(out, "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds);
	}

	/** A short test-pattern video with a tone. */
	static File video(File out, int seconds) throws Exception {
		return ffmpeg(out, "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=" + seconds,
				"-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-pix_fmt", "yuv420p", "-shortest");
	}

	private static File ffmpeg(File out, String... input) throws Exception {
		out.getParentFile().mkdirs();
		String[] cmd = new String[input.length + 5];
		cmd[0] = "ffmpeg"; cmd[1] = "-y"; cmd[2] = "-loglevel"; cmd[3] = "error";
		System.arraycopy(input, 0, cmd, 4, input.length);
		cmd[cmd.length - 1] = out.getAbsolutePath();
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
		String log = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0) throw new IllegalStateException("ffmpeg failed: " + log);
		return out;
	}
}
