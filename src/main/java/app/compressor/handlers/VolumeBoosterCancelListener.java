package app.compressor.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.Volume_booster;

public class VolumeBoosterCancelListener implements DialogInterface.OnClickListener {
    public final Volume_booster booster;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Cancels the dialog, then shows the main layout again so the screen
        // can be used.
        dialog.cancel();
        booster.findViewById(R.id.Volume_Booster_linearLayout1).setVisibility(View.VISIBLE);
    }

    public VolumeBoosterCancelListener(Volume_booster booster) {
        this.booster = booster;
    }
}
