/*
 * Dialog button handler that logs the click and calls VGIF_video's startTranscoding. All the work
 * is done there, and it is called on the main thread that delivers dialog clicks.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.util.Log;

import com.tornetia.compressmp3.VGIF_video;

public class VgifRunClickListener implements DialogInterface.OnClickListener {
    public final VGIF_video video;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Log.i("ffmpeg4android", "run clicked.");
        video.startTranscoding();
    }

    public VgifRunClickListener(VGIF_video video) {
        this.video = video;
    }
}
