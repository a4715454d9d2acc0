package app.compressor.handlers;

import android.app.PendingIntent;
import android.content.Intent;
import android.widget.Toast;

import com.tornetia.compressmp3.Buyapp;
import com.tornetia.compressmp3.MainActivity;

/**
 * Runs after each transcode and steps through a two-file batch, using completedCount as the index.
 */
public class TranscodeStatusUpdater implements Runnable {
    public final MainActivity activity;
    public final String status;

    @Override
    public void run() {
        // The status must match exactly. Any other text takes the success path.
        if (status.equals("Transcoding Status: Failed")) {
            Toast.makeText(activity, "Something went wrong please try again", 1).show();
            activity.clearAppCache();
        } else {
            // Pre-increment: after the first file the count is 1, so the next file starts. At 2
            // the batch ends.
            int count = ++activity.completedCount;
            if (count < 2) {
                activity.processFileAt(count);
            } else {
                activity.clearAppCache();
                // Subscribers skip the notification and the hand-off to Buyapp, and stay on this
                // screen.
                if (!activity.subscribed) {
                    Intent intent = new Intent(activity.getApplicationContext(), Buyapp.class);
                    // Casting the current time to int gives each PendingIntent its own request
                    // code.
                    PendingIntent pIntent = PendingIntent.getActivity(activity.getApplicationContext(),
                            (int) System.currentTimeMillis(), intent, 0);
                    c.i.d.e builder = activity.notificationBuilder;
                    builder.d("Transcoding complete");
                    builder.g = pIntent;
                    builder.c(true);
                    activity.progressDialog.dismiss();
                    Intent i = new Intent();
                    i.setClass(activity, Buyapp.class);
                    i.putExtra("Newfilepath", activity.displayFolder);
                    activity.startActivity(i);
                    activity.finish();
                }
            }
            activity.sdCardCheckBox.setChecked(false);
            activity.sdCardCheckBox.setVisibility(8);
        }
    }

    public TranscodeStatusUpdater(MainActivity activity, String status) {
        this.activity = activity;
        this.status = status;
    }
}
