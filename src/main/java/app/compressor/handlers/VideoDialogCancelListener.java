/*
 * Does the same as VideoCancelListener: it cancels the clicked dialog and makes
 * Video_main_linearLayout1 of the Video_compress screen visible again.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.Video_compress;

public class VideoDialogCancelListener implements DialogInterface.OnClickListener {
    public final Video_compress activity;

    public VideoDialogCancelListener(Video_compress video_compress) {
        activity = video_compress;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        // The layout is shown whatever its state was, so the screen returns after the dialog
        // closes.
        activity.findViewById(R.id.Video_main_linearLayout1).setVisibility(View.VISIBLE);
    }
}
