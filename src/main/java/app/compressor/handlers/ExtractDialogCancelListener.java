/*
 * Does the same as ExtractCancelListener: it cancels the clicked dialog and makes
 * Extract_audio_linearLayout1 of the Extract_Audio screen visible again.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.tornetia.compressmp3.Extract_Audio;
import com.tornetia.compressmp3.R;

public class ExtractDialogCancelListener implements DialogInterface.OnClickListener {
    public final Extract_Audio activity;

    public ExtractDialogCancelListener(Extract_Audio extract_Audio) {
        activity = extract_Audio;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        // The layout is shown whatever its state was, so the screen returns after the dialog
        // closes.
        activity.findViewById(R.id.Extract_audio_linearLayout1).setVisibility(View.VISIBLE);
    }
}
