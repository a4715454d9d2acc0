/*
 * Dialog button handler that logs the click under the "ffmpeg4android" tag and calls
 * Main.startTranscoding(); the dialog and whichButton are unused.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.util.Log;

import com.tornetia.compressmp3.Main;

public class MainDialogRunListener implements DialogInterface.OnClickListener {

	public final Main mainActivity;

	public MainDialogRunListener(Main activity) {
		mainActivity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		Log.i("ffmpeg4android", "run clicked.");
		mainActivity.startTranscoding();
    }
}
