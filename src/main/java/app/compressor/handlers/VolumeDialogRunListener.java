/*
 * Dialog button handler that logs the click under the "ffmpeg4android" tag and starts
 * Volume_booster's transcoding; neither the dialog nor whichButton is read.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.util.Log;

import com.tornetia.compressmp3.Volume_booster;

public class VolumeDialogRunListener implements DialogInterface.OnClickListener {

	public final Volume_booster volumeActivity;

	public VolumeDialogRunListener(Volume_booster activity) {
		volumeActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		Log.i("ffmpeg4android", "run clicked.");
		volumeActivity.startTranscoding();
    }
}
