/*
 * Dialog button handler that asks the system for write-external-storage permission for the
 * MainFragment1 activity, using request code 23, which the activity's permission-result callback
 * receives back.
 */
package app.compressor.handlers;

import android.content.DialogInterface;

import com.tornetia.compressmp3.MainFragment1;

public class StoragePermissionListener implements DialogInterface.OnClickListener {

    public final MainFragment1 fragment;

    public StoragePermissionListener(MainFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        androidx.core.app.ActivityCompat.requestPermissions(fragment, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 23);
    }
}
