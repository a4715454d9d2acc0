/*
 * Dialog button handler for VGIF_video. It looks the layout up by id on each click, so the
 * activity's content view must contain Cut_linearLayout1 or findViewById returns null.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.VGIF_video;

public class VgifCutCancelListener implements DialogInterface.OnClickListener {
    public final VGIF_video video;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Cancels the dialog and makes the cut layout visible again.
        dialog.cancel();
        video.findViewById(R.id.Cut_linearLayout1).setVisibility(View.VISIBLE);
    }

    public VgifCutCancelListener(VGIF_video video) {
        this.video = video;
    }
}
