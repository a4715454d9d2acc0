/*
 * Dialog button handler that logs the click under the ffmpeg4android tag and then calls
 * Extract_Audio.startTranscoding. The dialog is not cancelled here.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.util.Log;

import com.tornetia.compressmp3.Extract_Audio;

public class ExtractRunListener implements DialogInterface.OnClickListener {
    public final Extract_Audio activity;

    public ExtractRunListener(Extract_Audio extract_Audio) {
        activity = extract_Audio;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i("ffmpeg4android", "run clicked.");
        activity.startTranscoding();
    }
}
