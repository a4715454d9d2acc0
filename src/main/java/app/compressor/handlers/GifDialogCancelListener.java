/*
 * Dialog button handler for the GIF screen: it cancels the dialog and shows Cut_linearLayout1
 * again, ignoring which button was pressed.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.VGIF_video;

public class GifDialogCancelListener implements DialogInterface.OnClickListener {

	public final VGIF_video gifActivity;

	public GifDialogCancelListener(VGIF_video activity) {
		gifActivity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
		gifActivity.findViewById(R.id.Cut_linearLayout1).setVisibility(View.VISIBLE);
    }
}
