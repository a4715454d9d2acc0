/*
 * Dialog button handler for Volume_booster: it cancels the dialog and makes
 * Volume_Booster_linearLayout1 visible again; the pressed button index is ignored, so each button
 * it serves acts the same.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.Volume_booster;

public class VolumeDialogCancelListener implements DialogInterface.OnClickListener {

    public final Volume_booster volumeActivity;

    public VolumeDialogCancelListener(Volume_booster activity) {
        volumeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        volumeActivity.findViewById(R.id.Volume_Booster_linearLayout1).setVisibility(View.VISIBLE);
    }

}
