/*
 * Dialog button handler that asks for the CAMERA permission. MainFragment1 is passed where
 * ActivityCompat expects an Activity, so the grant result comes back to it with request code 10.
 */
package app.compressor.handlers;

import android.content.DialogInterface;

import com.tornetia.compressmp3.MainFragment1;

public class CameraPermissionListener implements DialogInterface.OnClickListener {
    public final MainFragment1 fragment;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        androidx.core.app.ActivityCompat.requestPermissions(fragment, new String[]{"android.permission.CAMERA"}, 10);
    }

    public CameraPermissionListener(MainFragment1 fragment) {
        this.fragment = fragment;
    }
}
