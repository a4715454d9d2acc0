/*
 * Dialog button handler for the add-audio screen that sends an empty message with what = -1 to the
 * activity's handler and then dismisses its progress dialog.
 */
package app.compressor.handlers;

import android.content.DialogInterface;

import com.tornetia.compressmp3.VaddAudio_video;

public class VaddAudioCancelListener implements DialogInterface.OnClickListener {

    public final VaddAudio_video activity;

    public VaddAudioCancelListener(VaddAudio_video activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.handler.sendEmptyMessage(-1);
        activity.progressDialog.dismiss();
    }
}
