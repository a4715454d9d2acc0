/*
 * Dialog button handler for the merge screen that only cancels the dialog; onClick does not use
 * the stored activity reference.
 */
package app.compressor.handlers;

import android.content.DialogInterface;

import com.tornetia.compressmp3.Merge_music;

public class MergeCancelListener implements DialogInterface.OnClickListener {

    public final Merge_music activity;

    public MergeCancelListener(Merge_music activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
