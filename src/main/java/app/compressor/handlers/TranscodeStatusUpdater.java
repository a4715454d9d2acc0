/*
 * Handles each per-file status from MainActivity's transcoding batch. Failure shows a toast,
 * closes the progress dialog and clears the cache, while "Stopped" only closes the dialog. Any
 * other status counts the file as done and either starts the next one or, after the second, ends
 * the batch. For non-subscribers, the end of the batch posts a "Transcoding complete" notification
 * that opens Buyapp, then switches to Buyapp and finishes MainActivity.
 */
package app.compressor.handlers;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.tornetia.compressmp3.Buyapp;
import com.tornetia.compressmp3.MainActivity;

public class TranscodeStatusUpdater implements Runnable {
    public final MainActivity activity;
    public final String status;

    @Override
    public void run() {
        if (status.equals("Transcoding Status: Failed")) {
            Toast.makeText(activity, "Something went wrong please try again", Toast.LENGTH_LONG).show();
            activity.pd.dismiss();
            activity.clearAppCache();
        } else if (status.equals("Transcoding Status: Stopped")) {
            // Cancel stopped this file's run, so the batch ends here.
            activity.pd.dismiss();
        } else {
            // Pre-increment means the count already includes this file. Starting from 0, the first
            // success gives 1 and processes index 1; the second gives 2 and takes the else branch.
            int count = ++activity.compressedCount;
            if (count < 2) {
                activity.processFileAt(count);
            } else {
                activity.clearAppCache();
                if (!activity.isSubscribed) {
                    Intent intent = new Intent(activity.getApplicationContext(), Buyapp.class);
                    PendingIntent pIntent = PendingIntent.getActivity(activity.getApplicationContext(),
                            (int) System.currentTimeMillis(), intent, 0);
                    NotificationCompat.Builder builder = activity.notificationBuilder;
                    builder.setContentText("Transcoding complete");
                    builder.setContentIntent(pIntent);
                    builder.setAutoCancel(true);
                    activity.notificationManager.notify(0, builder.build());
                    activity.pd.dismiss();
                    Intent i = new Intent();
                    i.setClass(activity, Buyapp.class);
                    i.putExtra("Newfilepath", activity.displayFolder);
                    activity.startActivity(i);
                    activity.finish();
                }
            }
            // These run after every non-failed, non-stopped status, including the one that starts
            // the next file.
            activity.sdcardCheckBox.setChecked(false);
            activity.sdcardCheckBox.setVisibility(View.GONE);
        }
    }

    public TranscodeStatusUpdater(MainActivity activity, String status) {
        this.activity = activity;
        this.status = status;
    }
}
