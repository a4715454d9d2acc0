/*
 * Static helpers that fold common sequences into one call. They append to a StringBuilder and then
 * set, log or return its text, build paths under the external storage directory, do small integer
 * arithmetic, read media metadata and acquire wake locks. Many take the caller's StringBuilder and
 * append to it, so the builder's earlier contents end up in the result; callers pass a new builder
 * when they want only the new text. The helpers keep no state of their own.
 */
package app.helpers;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.tornetia.compressmp3.Video_join;
import com.tornetia.compressmp3.check_license;

import d.d.b.a.d.q.e;
import app.reward.hb3;
import d.d.b.a.g.h.nj;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class AppHelpers {
    /**
     * Sets visibility on cb and returns a fresh empty builder that has no link to the checkbox.
     */
    public static StringBuilder setCheckBoxVisibility(CheckBox cb, int visibility) {
        cb.setVisibility(visibility);
        return new StringBuilder();
    }

    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder replaceText(String select, String target, String replacement) {
        return new StringBuilder().append(select.replace(target, replacement));
    }

    /**
     * Appends c1 then c2 to sb and c3 to sb2; the returned builder is a new empty one, separate
     * from both.
     */
    public static StringBuilder appendCharsToTwo(StringBuilder sb, char c1, char c2, StringBuilder sb2, char c3) {
        StringBuilder result = new StringBuilder();
        sb.append(c1);
        sb.append(c2);
        sb2.append(c3);
        return result;
    }

    public static ArrayList newEmptyList() {
        ArrayList list = new ArrayList();
        list.clear();
        return list;
    }

    /**
     * The view shows the whole builder, so a prefix already in sb stays: "Total FileCount Left = "
     * with 4 shows "Total FileCount Left = 4".
     */
    public static void appendCountToView(int count, StringBuilder sb, TextView view) {
        sb.append(String.valueOf(count));
        view.setText(sb.toString());
    }

    /**
     * SparseArray.put replaces any pair already stored under the same key.
     */
    public static void putPair(String name, String value, SparseArray map, int key) {
        map.put(key, new Pair(name, value));
    }

    public static void putMapEntry(String bundleKey, String getterKey, hb3 p, String listKey, LinkedHashMap map, String entryKey, hb3 p2) {
        e.K(bundleKey, getterKey);
        e.K(p, listKey);
        map.put(entryKey, p2);
    }

    /**
     * The lock is acquired with no timeout, so the caller owns the returned lock and must release
     * it.
     */
    public static PowerManager.WakeLock acquireWakeLock(PowerManager pm, int level, String tag, String logTag, String logMsg) {
        PowerManager.WakeLock wl = pm.newWakeLock(level, tag);
        Log.d(logTag, logMsg);
        wl.acquire();
        return wl;
    }

    public static void appendCharPair(StringBuilder sb, char c1, StringBuilder sb2, char c2, char c3) {
        sb.append(c1);
        sb2.append(c2);
        sb2.append(c3);
    }

    public static void appendSegments(StringBuilder sb, String a, long b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    public static void appendAndSetText(StringBuilder sb, String text, TextView view) {
        sb.append(text);
        view.setText(sb.toString());
    }

    public static void appendAndLog(StringBuilder sb, String text, String tag) {
        sb.append(text);
        Log.i(tag, sb.toString());
    }

    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static void appendToList(StringBuilder sb, String text, ArrayList list) {
        sb.append(text);
        list.add(sb.toString());
    }

    /**
     * split treats delimiter as a regular expression, so "." would need escaping. "/a/b.mp4" split
     * on "/" gives ["", "a", "b.mp4"], with a leading empty element from the root slash.
     */
    public static String[] setVisibilityAndSplitPath(CheckBox cb, int visibility, File file, String delimiter) {
        cb.setVisibility(visibility);
        return file.getPath().split(delimiter);
    }

    /**
     * The RemoteException is returned, not thrown, so the caller decides whether to throw it.
     */
    public static RemoteException logRemoteException(String tag, Throwable t) {
        e.J3(tag, t);
        return new RemoteException();
    }

    /**
     * source is recycled before returning, so the caller must not read from or reuse the parcel
     * afterwards.
     */
    public static d.d.b.a.e.a fromParcel(Parcel source) {
        d.d.b.a.e.a result = d.d.b.a.e.a.a_2.t0(source.readStrongBinder());
        source.recycle();
        return result;
    }

    /**
     * capacity only sizes the builder at the start and does not limit the result: (16, "id", 7)
     * gives "id7".
     */
    public static String buildString(int capacity, String prefix, int suffixInt) {
        return new StringBuilder(capacity).append(prefix).append(suffixInt).toString();
    }

    public static String buildLongString(int capacity, String prefix, int suffixAfterInt, String suffix, int c) {
        return new StringBuilder(capacity).append(prefix).append(suffixAfterInt).append(suffix).append(c).toString();
    }

    public static String buildStringWithLong(int capacity, String prefix, long midNum, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(midNum).append(suffix).toString();
    }

    /**
     * int addition wraps silently on overflow.
     */
    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * Integer division truncates: (350, 100, 100, 1000) gives 250 * 100 / 1000 = 25. A divisor of
     * 0 throws ArithmeticException, and a large product can overflow before the division.
     */
    public static int scaleDivide(int value, int start, int multiplier, int divisor) {
        return (value - start) * multiplier / divisor;
    }

    /**
     * With divisor 1000 this is whole seconds since the epoch as decimal text; a divisor of 0
     * throws ArithmeticException.
     */
    public static String currentTimeDivided(long divisor) {
        return Long.valueOf(System.currentTimeMillis() / divisor).toString();
    }

    /**
     * The product is divided with truncation before the offset is added: (3, 500, 1000, 0) passes
     * on 1500 / 1000 = 1.
     */
    public static String formatScaledTime(long a, long b, long multiplierA, long multiplierB) {
        return nj.T(((a * b) / multiplierA) + multiplierB);
    }

    public static String appendViewText(RecyclerView view, StringBuilder sb) {
        sb.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return sb.toString();
    }

    /**
     * The two replacements run in order on the text read, so the second also sees what the first
     * inserted: "a" to "b" then "b" to "c" turns "a" into "c".
     */
    public static String readAndReplace(Video_join handler, String path, String replaceA, String replacementA, String replaceB, String replacementB) {
        return nj.b(handler, path).replace(replaceA, replacementA).replace(replaceB, replacementB);
    }

    /**
     * release() runs in the finally block whether setDataSource succeeds or throws, and the result
     * is null when the file has no value for keyCode.
     */
    public static String extractMetadata(String path, int keyCode) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            return mmr.extractMetadata(keyCode);
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String concatWithInt(String prefix, int x) {
        return prefix + x;
    }

    public static String concatThree(String prefix, Fragment value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatAll(String a, String b, String c) {
        return a + b + c;
    }

    public static String listAndConcat(String dirPath, String childPath, String prefix, String suffix) {
        new File(dirPath, childPath).listFiles();
        return prefix + suffix;
    }

    /**
     * Multiplication and division happen before the offset, all in int: (7, 100, 3, 5) gives 700 /
     * 3 = 233, plus 5 is 238.
     */
    public static int scaleAndOffset(int value, int factor, int divisor, int offset) {
        return (value * factor) / divisor + offset;
    }

    /**
     * String.format uses the default locale and throws if args do not match the format; ("%d
     * files", {3}) appends "3 files".
     */
    public static String formatAppend(String format, Object[] args, StringBuilder sb) {
        sb.append(String.format(format, args));
        return sb.toString();
    }

    /**
     * Appends c1 and c2 to sb but returns the text of sb2, which this method leaves unchanged.
     */
    public static String appendCharsAndGet(StringBuilder sb, char c1, char c2, StringBuilder sb2) {
        sb.append(c1);
        sb.append(c2);
        return sb2.toString();
    }

    /**
     * File.toString returns getPath, so this method and buildExternalDirPath produce the same
     * text. Each appends to the given builder, which is why callers pass a new one.
     */
    public static String buildExternalPath(StringBuilder sb, String suffix) {
        sb.append(Environment.getExternalStorageDirectory());
        sb.append(suffix);
        return sb.toString();
    }

    public static String buildExternalAbsolutePath(StringBuilder sb, String suffix) {
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(suffix);
        return sb.toString();
    }

    public static String buildExternalDirPath(StringBuilder sb, String suffix) {
        sb.append(Environment.getExternalStorageDirectory().getPath());
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendLicenseValue(StringBuilder sb, String prefix, check_license context, String key) {
        sb.append(prefix);
        sb.append(nj.b(context, key));
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String appendFourParts(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * remove(int) drops the element at position index, not an equal value, and shifts later
     * elements down. An index out of range throws IndexOutOfBoundsException. The return value is
     * count + total.
     */
    public static int animateAndRemove(LinearLayout layout, Animation anim, int count, int total, ArrayList list, int index) {
        layout.startAnimation(anim);
        list.remove(index);
        return count + total;
    }

    public static StringBuilder newBuilderWith(int capacity, String prefix) {
        return new StringBuilder(capacity).append(prefix);
    }

    public static StringBuilder newBuilderWithAll(int capacity, String prefix, int mid, String suffix, int end) {
        return new StringBuilder(capacity).append(prefix).append(mid).append(suffix).append(end);
    }
}
