package app.compressor.handlers;

import android.util.Log;

import com.tornetia.compressmp3.CameraRecord;

public class CameraRecordWorker extends Thread {
    public final CameraRecord record;

    @Override
    public void run() {
        Log.d("ffmpeg4android", "Worker started");
        try {
            // The 0 message is sent when transcoding returns, and also after an exception, which is
            // logged first.
            CameraRecord.runTranscodingUsingLoader(record);
            record.cancelHandler.sendEmptyMessage(0);
        } catch (Exception e0) {
            Log.e("threadmessage", String.valueOf(e0.getMessage()));
            record.cancelHandler.sendEmptyMessage(0);
        }
    }

    public CameraRecordWorker(CameraRecord record) {
        this.record = record;
    }
}
