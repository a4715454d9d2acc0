/*
 * Dialog button handler that logs the click and calls startMerge on the merge activity to run the
 * merge again, without dismissing the dialog itself.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.util.Log;

import com.tornetia.compressmp3.Merge_music;

public class MergeRetryListener implements DialogInterface.OnClickListener {

    public final Merge_music activity;

    public MergeRetryListener(Merge_music activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Log.i("ffmpeg4android", "run clicked.");
        activity.startMerge();
    }
}
