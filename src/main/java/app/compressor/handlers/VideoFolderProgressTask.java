package app.compressor.handlers;

import android.view.View;
import android.widget.Toast;

import com.tornetia.compressmp3.Video_compress_folder;

/**
 * Runnable that moves the folder job to its next step after each status.
 */
public class VideoFolderProgressTask implements Runnable {
    public final Video_compress_folder activity;
    public final String status;

    public VideoFolderProgressTask(Video_compress_folder video_compress_folder, String status) {
        activity = video_compress_folder;
        this.status = status;
    }

    @Override
    public void run() {
        if (status.equals("Transcoding Status: Failed")) {
            Toast.makeText(activity, "Something went wrong please try again", Toast.LENGTH_LONG).show();
            activity.progressDialog.dismiss();
            activity.deleteAppData();
            return;
        }
        // Cancel stopped this file's run, so the batch ends here.
        if (status.equals("Transcoding Status: Stopped")) {
            activity.progressDialog.dismiss();
            return;
        }
        // Only exact success resets the dialog to 0 of 100. Other statuses advance the step
        // without that reset.
        if (status.equals("Transcoding Status: Finished OK")) {
            activity.progressDialog.setMax(100);
            activity.progressDialog.setProgress(0);
        }
        // compressFileAt receives the new index whatever its value.
        activity.filesDone += 1;
        activity.compressFileAt(activity.filesDone);
        activity.sdcardCheckBox.setChecked(false);
        activity.sdcardCheckBox.setVisibility(View.GONE);
    }
}
