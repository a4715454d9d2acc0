/*
 * Button handler for a Video_join dialog. Unlike the crop variant it changes no views, so its
 * whole effect goes through the dialog's cancel path.
 */
package app.compressor.handlers;

import android.content.DialogInterface;

import com.tornetia.compressmp3.Video_join;

/**
 * Only cancels the dialog, so any cancel listener set on it also runs.
 */
public class VideoJoinSdCardAlertListener implements DialogInterface.OnClickListener {

	public final Video_join join;

	public VideoJoinSdCardAlertListener(Video_join join) {
		this.join = join;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
