/*
 * Dialog button handler that sends -1 to the record's cancelHandler and then closes its progress
 * dialog. CameraRecordWorker sends 0 on the same handler, so a cancel and a finished run arrive as
 * different message codes.
 */
package app.compressor.handlers;

import android.content.DialogInterface;

import com.tornetia.compressmp3.CameraRecord;

public class CameraRecordCancelListener implements DialogInterface.OnClickListener {
    public final CameraRecord record;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        record.cancelHandler.sendEmptyMessage(-1);
        record.progressDialog.dismiss();
    }

    public CameraRecordCancelListener(CameraRecord record) {
        this.record = record;
    }
}
