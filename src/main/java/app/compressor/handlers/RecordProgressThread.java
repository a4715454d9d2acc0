/*
 * Background thread that mirrors transcoding progress into CameraRecord's progress dialog and its
 * notification. Every 100 ms it reads a value from a ProgressTracker built on record.logPath.
 * Values 1 to 99 update both displays and 0 is ignored. A value of 100 or more resets the tracker,
 * marks the notification complete and ends the thread, and any exception from sleeping or reading
 * also ends it.
 */
package app.compressor.handlers;

import android.annotation.SuppressLint;
import android.util.Log;

import app.ffmpeg.progress.ProgressTracker;

import com.tornetia.compressmp3.CameraRecord;

public class RecordProgressThread extends Thread {
    public final CameraRecord record;
    public ProgressTracker progressSource;

    @Override
    @SuppressLint({"NewApi"})
    public void run() {
        Log.d("ffmpeg4android", "Progress update started");
        // Starting at -1 makes the loop run at least once.
        int progress = -1;
        // Poll the transcoding log until progress reaches 100
        while (progress < 100) {
            try {
                Thread.sleep(100);
                progress = progressSource.getProgress();
                // Inside this branch the >= 99 test passes for every value of 100 or more and
                // fails only for 0, so a 0 reading simply polls again.
                if (progress == 0 || progress >= 100) {
                    if (progress >= 99) {
                        Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
                        progressSource.reset();
                        androidx.core.app.NotificationCompat.Builder builder = record.notificationBuilder;
                        builder.setContentText("Recording complete");
                        // setProgress(0, 0, false) removes the bar, and reusing id 3318 replaces
                        // the progress notification instead of adding a second one.
                        builder.setProgress(0, 0, false);
                        try {
                            record.notificationManager.notify(3318, record.notificationBuilder.build());
                            return;
                        } catch (Exception e) {
                            Log.i("ffmpeg4android", "Android 2.3 or below? " + e.getMessage());
                            return;
                        }
                    }
                } else {
                    // For example, a reading of 37 sets the dialog to 37 and the notification bar
                    // to 37 of 100.
                    record.progressDialog.setProgress(progress);
                    record.notificationBuilder.setProgress(100, progress, false);
                    Log.i("ffmpeg4android", "setting progress notification: " + progress);
                    try {
                        record.notificationManager.notify(3318, record.notificationBuilder.build());
                    } catch (Exception e2) {
                        Log.i("ffmpeg4android", "Android 2.3 or below? " + e2.getMessage());
                    }
                }
            } catch (Exception e0) {
                Log.e("threadmessage", String.valueOf(e0.getMessage()));
                return;
            }
        }
    }

    public RecordProgressThread(CameraRecord record) {
        this.record = record;
        progressSource = new ProgressTracker(record.logPath);
    }
}
