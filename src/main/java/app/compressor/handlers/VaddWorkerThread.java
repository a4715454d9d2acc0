/*
 * Background thread that runs VaddAudio_video.runTranscoding for the activity and then sends empty
 * message 0 to its handler, whether the transcoding returns or throws, so the screen hears that
 * the work ended in both cases.
 */
package app.compressor.handlers;

import android.util.Log;

import com.tornetia.compressmp3.VaddAudio_video;

public class VaddWorkerThread extends Thread {
    public final VaddAudio_video activity;

    public VaddWorkerThread(VaddAudio_video activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("ffmpeg4android", "Worker started");
        try {
            VaddAudio_video.runTranscoding(activity);
            activity.handler.sendEmptyMessage(0);
        } catch (Exception t) {
            Log.e("threadmessage", String.valueOf(t.getMessage()));
            activity.handler.sendEmptyMessage(0);
        }
    }
}
