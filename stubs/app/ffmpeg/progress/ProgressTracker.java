// Stand-in for ffmpeg4android's progress reader: percent of the run, read from vk.log.
package app.ffmpeg.progress;

import com.netcompss.loader.LoadJNI;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProgressTracker {

	private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
	private static final Pattern TIME = Pattern.compile("time=(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

	private final String logPath;

	public ProgressTracker(String logPath) {
		this.logPath = logPath;
	}

	/** 0 while unknown, 1-99 while running, 100 once the run has ended. Total from the log. */
	public int getProgress() {
		return getProgress(null);
	}

	/** As getProgress(), against the given total "HH:MM:SS.xx" (the log's Duration when null or bad). */
	public int getProgress(String total) {
		String log;
		try {
			log = new String(Files.readAllBytes(new File(logPath).toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return 0;
		}
		if (log.contains(LoadJNI.END)) {
			return 100;
		}
		double totalSec = seconds(total);
		if (totalSec <= 0) {
			Matcher d = DURATION.matcher(log);
			if (d.find()) {
				totalSec = seconds(d.group(1) + ":" + d.group(2) + ":" + d.group(3));
			}
		}
		double now = -1;
		Matcher t = TIME.matcher(log);
		while (t.find()) {
			now = t.group(1).isEmpty() ? seconds(t.group(2) + ":" + t.group(3) + ":" + t.group(4)) : 0;
		}
		if (totalSec <= 0 || now < 0) {
			return 0;
		}
		return (int) Math.max(1, Math.min(99, now * 100 / totalSec));
	}

	/** Clears nothing kept between calls; the log stays as it is. */
	public void reset() {
	}

	private static double seconds(String hms) {
		if (hms == null) {
			return -1;
		}
		try {
			String[] p = hms.trim().split(":");
			return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Double.parseDouble(p[2]);
		} catch (Exception e) {
			return -1;
		}
	}
}
