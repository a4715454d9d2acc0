/*
 * Dialog click handler that logs the click under the "ffmpeg4android" tag and then tells the held
 * VCrop_video screen to start cutting.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.util.Log;

import com.tornetia.compressmp3.VCrop_video;

public class CropRunListener implements DialogInterface.OnClickListener {

	public final VCrop_video cutter;

	public CropRunListener(VCrop_video cutter) {
		this.cutter = cutter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.i("ffmpeg4android", "run clicked.");
		cutter.startCutting();
	}
}
