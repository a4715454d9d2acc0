/*
 * Dialog button handler for the crop screen: it cancels the dialog and makes Cut_linearLayout1
 * visible again, behaving the same for whichever button it is attached to.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.VCrop_video;

public class VCropDialogCancelListener implements DialogInterface.OnClickListener {

    public final VCrop_video cropActivity;

    public VCropDialogCancelListener(VCrop_video activity) {
        cropActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        cropActivity.findViewById(R.id.Cut_linearLayout1).setVisibility(View.VISIBLE);
    }
}
