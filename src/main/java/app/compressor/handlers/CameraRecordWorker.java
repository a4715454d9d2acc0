package app.compressor.handlers;

import android.util.Log;

import com.tornetia.compressmp3.CameraRecord;

public class CameraRecordWorker extends Thread {
    public final CameraRecord record;

    @Override
    public void run() {
        Log.d("ffmpeg4android", "Worker started");
        try {
            // The 0 message is sent only if transcoding returns normally. On an exception it is
            // logged and no message is sent.
            CameraRecord.runTranscodingUsingLoader(record);
            record.cancelHandler.sendEmptyMessage(0);
        } catch (Exception e0) {
            Log.e("threadmessage", e0.getMessage());
        }
    }

    public CameraRecordWorker(CameraRecord record) {
        this.record = record;
    }
}
