// Stand-in for the ffmpeg4android/Play-services static helpers (R8 holder nj): log, file and Tasks helpers.
package d.d.b.a.g.h;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.android.gms.tasks.Task;
import d.d.b.a.j.y;

public class nj {

	private static final Pattern DURATION = Pattern.compile("Duration: (\\d+:\\d\\d:\\d\\d\\.\\d+)");

	private static String read(String path) {
		try {
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** Deletes the log, if there is one. */
	public static void k(String path) {
		new File(path).delete();
	}

	/** The input duration "HH:MM:SS.xx" from the log's first "Duration: ", or null. */
	public static String x(String logPath) {
		String log = read(logPath);
		if (log == null) {
			return null;
		}
		Matcher m = DURATION.matcher(log);
		return m.find() ? m.group(1) : null;
	}

	/** The run's status from its log. */
	public static String z(String logPath) {
		String log = read(logPath);
		if (log != null && log.contains("received signal")) {
			return "Transcoding Status: Stopped";
		}
		if (log != null && log.contains("muxing overhead")) {
			return "Transcoding Status: Finished OK";
		}
		return "Transcoding Status: Failed";
	}

	/** Copies the log to destFolder + "vk.log". */
	public static void f(String logPath, String destFolder) {
		try {
			Files.copy(new File(logPath).toPath(), new File(destFolder + "vk.log").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			// nothing to copy
		}
	}

	public static boolean d(String dir) {
		return new File(dir).exists();
	}

	public static void j(String dir) {
		new File(dir).mkdirs();
	}

	/** Size text, e.g. "1.57 MB". */
	public static String o(long bytes) {
		if (bytes < 1024) {
			return bytes + " B";
		}
		String[] units = {"KB", "MB", "GB", "TB"};
		double v = bytes;
		int u = -1;
		while (v >= 1024 && u < units.length - 1) {
			v /= 1024;
			u++;
		}
		return String.format(Locale.US, "%.2f %s", v, units[u]);
	}

	public static String T(long bytes) {
		return o(bytes);
	}

	/** Version text (logged only). */
	public static String D(Context ctx) {
		return "ffmpeg (machine)";
	}

	/** The file's extension, lower case ("" if none). */
	public static String y(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
	}

	/** A metadata value of the file (9 = duration in ms). */
	public static String g(String path, int key) {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		mmr.setDataSource(path);
		return mmr.extractMetadata(key);
	}

	/** The hidden-string reader: decodes nothing, returns its argument as it is. */
	public static String b(Context ctx, String encoded) {
		return encoded;
	}

	/** A task already completed with the result. */
	public static <T> Task<T> q(T result) {
		return new y<>(result, null);
	}

	/** A task already failed with the exception. */
	public static <T> Task<T> p(Exception e) {
		return new y<>(null, e);
	}
}
