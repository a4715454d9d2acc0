/*
 * Dialog button handler for the Main screen: it cancels the dialog and makes the
 * Main_linearLayout1 view visible again, so that layout is back on screen once the dialog closes.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.view.View;

import com.tornetia.compressmp3.Main;
import com.tornetia.compressmp3.R;

public class MainCancelListener implements DialogInterface.OnClickListener {

	public final Main main;

	public MainCancelListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.cancel();
		main.findViewById(R.id.Main_linearLayout1).setVisibility(View.VISIBLE);
	}
}
