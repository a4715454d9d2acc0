/*
 * Dialog button handler that requests RECORD_AUDIO. MainFragment1 is passed where ActivityCompat
 * expects an Activity, so the answer arrives with request code 1, which is distinct from the
 * camera request's 10.
 */
package app.compressor.handlers;

import android.content.DialogInterface;

import com.tornetia.compressmp3.MainFragment1;

public class RecordAudioPermissionListener implements DialogInterface.OnClickListener {
    public final MainFragment1 fragment;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        androidx.core.app.ActivityCompat.requestPermissions(fragment, new String[]{"android.permission.RECORD_AUDIO"}, 1);
    }

    public RecordAudioPermissionListener(MainFragment1 fragment) {
        this.fragment = fragment;
    }
}
