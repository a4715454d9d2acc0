/*
 * Dialog button handler for the Video_compress screen that cancels the dialog and makes the
 * screen's main layout visible again.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.Video_compress;

public class VideoCancelListener implements DialogInterface.OnClickListener {
    public final Video_compress activity;

    public VideoCancelListener(Video_compress video_compress) {
        activity = video_compress;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        // The layout is made visible whatever its state was, so the screen never stays hidden
        // after cancelling.
        activity.findViewById(R.id.Video_main_linearLayout1).setVisibility(View.VISIBLE);
    }
}
