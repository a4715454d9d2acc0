/*
 * Dialog button handler for the VCrop_video screen: it cancels the dialog, then makes that
 * screen's Cut_linearLayout1 layout visible again.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.VCrop_video;

/**
 * Cancels the dialog and shows Cut_linearLayout1 again, the same layout CropStatusTask reveals
 * after a cut.
 */
public class VCropSdCardAlertListener implements DialogInterface.OnClickListener {

	/**
	 * The screen whose layout this handler looks up and shows.
	 */
	public final VCrop_video cropper;

	public VCropSdCardAlertListener(VCrop_video cropper) {
		this.cropper = cropper;
	}

	@Override
	public void onClick(DialogInterface dialog,int which) {
		dialog.cancel();
		cropper.findViewById(R.id.Cut_linearLayout1).setVisibility(View.VISIBLE);
	}
}
