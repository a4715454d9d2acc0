/*
 * Dialog button handler that logs the click and calls startCutting on the crop activity to run the
 * cut again; this handler does not dismiss or cancel the dialog.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.util.Log;

import com.tornetia.compressmp3.Crop_music;

public class CropRetryListener implements DialogInterface.OnClickListener {

    public final Crop_music activity;

    public CropRetryListener(Crop_music activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        Log.i("ffmpeg4android", "run clicked.");
        activity.startCutting();
    }
}
