/*
 * Dialog button handler for the Join_music screen that only cancels the clicked dialog. The
 * activity field is stored but not used.
 */
package app.compressor.handlers;

import android.content.DialogInterface;

import com.tornetia.compressmp3.Join_music;

public class JoinCancelListener implements DialogInterface.OnClickListener {
    public final Join_music activity;

    public JoinCancelListener(Join_music join_Music) {
        activity = join_Music;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
