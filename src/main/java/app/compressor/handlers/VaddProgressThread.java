/*
 * Background thread that polls a ProgressTracker over the activity's vk log every 100 ms. It
 * mirrors each percentage into the progress dialog and into notification 3318. At a reading of 100
 * or more it resets the tracker, marks the notification complete with its bar removed, and ends.
 * An interrupt or any other exception also ends the thread, and only its message is logged.
 */
package app.compressor.handlers;

import android.annotation.SuppressLint;
import android.util.Log;

import app.ffmpeg.progress.ProgressTracker;

import com.tornetia.compressmp3.VaddAudio_video;

public class VaddProgressThread extends Thread {
    public final VaddAudio_video activity;
    public ProgressTracker progressPoller;
    public  VaddProgressThread(VaddAudio_video activity) {
        this.activity = activity;
        // The tracker is built in the constructor, so vkLogPath must already be set when the
        // thread is created.
        progressPoller = new ProgressTracker(activity.vkLogPath);
    }
    @SuppressLint("NewApi")
    @Override
    public void run() {
        Log.d("ffmpeg4android", "Progress update started");
        try {
            while (true) {
                Thread.sleep(100l);
                // A reading of 0 matches neither branch, so the loop just keeps polling until a
                // nonzero value appears.
                int progressNew=progressPoller.getProgress(activity.durationText);
                  if (progressNew!=0 && progressNew<100)
                  {
                      activity.progressDialog.setProgress(progressNew);
                      activity.notificationBuilder.setProgress(100, progressNew, false);

                      Log.i("ffmpeg4android", "setting progress notification: " + progressNew);
                      try {
                          // A failure to post the notification is caught and logged, so polling
                          // carries on.
                          activity.notificationManager.notify(3318, activity.notificationBuilder.build());
                      } catch (Exception e3) {
                          Log.i("ffmpeg4android", "Android 2.3 or below? " + e3.getMessage());
                      }

                  }
                  else if (progressNew>= 99)
                  {   Log.i("ffmpeg4android", "==== progress is 100, exiting Progress update thread");
                      // This branch runs only for readings of 100 or more; 99 and below, other
                      // than 0, take the update branch above.
                      progressPoller.reset();
                      activity.notificationBuilder.setContentText("Audio Add Complete");
                          activity.notificationBuilder.setProgress(0, 0 , false);
                      try {
                          activity.notificationManager.notify(3318, activity.notificationBuilder.build());
                      } catch (Exception e3) {
                          Log.i("ffmpeg4android", "Android 2.3 or below? " + e3.getMessage());
                      }
                      return;
                  }

            }
        } catch (Exception t) {
            Log.e("threadmessage", String.valueOf(t.getMessage()));
        }
    }
}
