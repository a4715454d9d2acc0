/*
 * Advances a Video_compress_folder batch after one file's run ends. A failure shows a toast,
 * dismisses the progress dialog and calls deleteAppData. A stop only dismisses the dialog. Any
 * other status raises filesDone, then either compresses that index or, once it reaches 2,
 * notifies, opens Buyapp and finishes the activity.
 */
package app.compressor.handlers;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.tornetia.compressmp3.Buyapp;
import com.tornetia.compressmp3.Video_compress_folder;

public class VideoFolderStatusTask implements Runnable {
    public final Video_compress_folder activity;
    public final String status;

    public VideoFolderStatusTask(Video_compress_folder video_compress_folder, String status) {
        activity = video_compress_folder;
        this.status = status;
    }

    @Override
    public void run() {
        if (status.equals("Transcoding Status: Failed")) {
            Toast.makeText(activity, "Something went wrong please try again", Toast.LENGTH_LONG).show();
            activity.progressDialog.dismiss();
            activity.deleteAppData();
        } else if (status.equals("Transcoding Status: Stopped")) {
            // Cancel stopped this file's run, so the batch ends here.
            activity.progressDialog.dismiss();
        }else {
            // Every status except failure and a stop advances the step. Starting from 0, the first
            // completion runs step 1 and the second calls deleteAppData and opens Buyapp.
            activity.filesDone += 1;
            int currentIndex = activity.filesDone;
            // The limit is the constant 2, not a count of the folder's files.
            if (currentIndex < 2) {
                activity.compressFileAt(currentIndex);
            } else {
                activity.deleteAppData();
                Intent intent = new Intent(activity.getApplicationContext(), Buyapp.class);
                // The request code is the current time in milliseconds narrowed to int, so
                // successive notifications get different codes. The flags are 0.
                PendingIntent pend = PendingIntent.getActivity(activity.getApplicationContext(), (int) System.currentTimeMillis(), intent, 0);
                NotificationCompat.Builder notificationBuilder = activity.notificationBuilder;
                notificationBuilder.setContentText("Transcoding complete");
                notificationBuilder.setContentIntent(pend);
                notificationBuilder.setAutoCancel(true);
                // Notification id 0 is reused, so a newer notification replaces an earlier one
                // with that id.
                activity.notificationManager.notify(0, notificationBuilder.build());
                activity.progressDialog.dismiss();
                Intent in = new Intent();
                in.setClass(activity, Buyapp.class);
                in.putExtra("Newfilepath", "buyproversion_video_compress_folder");
                // The Newfilepath extra carries a fixed marker string here, not a file path.
                activity.startActivity(in);
                // finish follows startActivity, so Buyapp is shown and this screen is closed.
                activity.finish();
            }
            // The checkbox is reset in both the next-file branch and the end-of-batch branch.
            activity.sdcardCheckBox.setChecked(false);
            activity.sdcardCheckBox.setVisibility(View.GONE);
        }
    }
}
