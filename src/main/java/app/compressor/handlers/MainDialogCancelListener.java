/*
 * Dialog button handler for Main that cancels the dialog and makes Main_linearLayout1 visible
 * again; whichButton is not read.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.tornetia.compressmp3.Main;
import com.tornetia.compressmp3.R;

public class MainDialogCancelListener implements DialogInterface.OnClickListener {

	public final Main mainActivity;

	public MainDialogCancelListener(Main activity) {
		mainActivity = activity;
	}

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
		mainActivity.findViewById(R.id.Main_linearLayout1).setVisibility(View.VISIBLE);
    }
}
