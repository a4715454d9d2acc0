/*
 * Dialog button handler that logs the click under the ffmpeg4android tag and then calls
 * Video_compress.runStartTranscoding. The dialog is not cancelled here.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.util.Log;

import com.tornetia.compressmp3.Video_compress;

public class VideoRunListener implements DialogInterface.OnClickListener {
    public final Video_compress activity;

    public VideoRunListener(Video_compress video_compress) {
        activity = video_compress;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i("ffmpeg4android", "run clicked.");
        activity.runStartTranscoding();
    }
}
