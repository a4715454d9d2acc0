// Stand-in for ffmpeg4android's LoadJNI: runs the machine's ffmpeg.
package com.netcompss.loader;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadJNI {

	/** The last line of every run's log; the progress reader takes it as the end of the run. */
	public static final String END = "ffmpeg exit code: ";

	/** True while an ffmpeg run is going on. */
	public static boolean a;

	private static Process current;

	/**
	 * Runs ffmpeg with the given arguments (args[0] is the program name "ffmpeg"), stdin from
	 * /dev/null, stdout and stderr into workFolder + "vk.log", and returns when it exits.
	 */
	public void run(String[] args, String workFolder, Context ctx) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(args));
		if (cmd.isEmpty() || !cmd.get(0).equals("ffmpeg")) {
			cmd.add(0, "ffmpeg");
		}
		new File(workFolder).mkdirs();
		File log = new File(workFolder + "vk.log");
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.redirectInput(new File("/dev/null"));
		pb.redirectErrorStream(true);
		pb.redirectOutput(log);
		int rc = -1;
		try {
			Process p;
			synchronized (LoadJNI.class) {
				p = current = pb.start();
				a = true;
			}
			rc = p.waitFor();
		} finally {
			synchronized (LoadJNI.class) {
				current = null;
				a = false;
			}
			try (FileWriter w = new FileWriter(log, true)) {
				w.write("\n" + END + rc + "\n");
			}
		}
	}

	public void c(String[] args, String workFolder, Context ctx) throws Exception {
		run(args, workFolder, ctx);
	}

	/** Stops the running ffmpeg (SIGTERM); run() then returns. */
	public void fExit(Context ctx) {
		synchronized (LoadJNI.class) {
			if (current != null) {
				current.destroy();
			}
		}
	}

	public void a(Context ctx) {
		fExit(ctx);
	}
}
