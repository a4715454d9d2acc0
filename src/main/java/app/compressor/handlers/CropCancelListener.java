/*
 * Dialog button handler for the crop screen: it cancels the dialog and makes the Cut_linearLayout1
 * panel visible again, so the cutting controls reappear once the prompt closes.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.tornetia.compressmp3.Crop_music;
import com.tornetia.compressmp3.R;

public class CropCancelListener implements DialogInterface.OnClickListener {

    public final Crop_music activity;

    public CropCancelListener(Crop_music activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        activity.findViewById(R.id.Cut_linearLayout1).setVisibility(View.VISIBLE);
    }
}
