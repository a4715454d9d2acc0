/*
 * Dialog button handler holding a Join_music screen; a click only cancels the dialog and leaves
 * the screen and its state untouched.
 */
package app.compressor.handlers;

import android.content.DialogInterface;

import com.tornetia.compressmp3.Join_music;

public class MusicCancelListener implements DialogInterface.OnClickListener {

	public final Join_music join_music;

	public MusicCancelListener(Join_music joinmusic) {
		this.join_music = joinmusic;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.cancel();

	}

}
