package app.compressor.handlers;

import android.widget.Toast;

import com.tornetia.compressmp3.MainActivity;

public class MainStatusUpdater implements Runnable {
    public final MainActivity activity;
    public final String status;

    @Override
    public void run() {
        if (status.equals("Transcoding Status: Failed")) {
            Toast.makeText(activity, "Something went wrong please try again", Toast.LENGTH_LONG).show();
            activity.pd.dismiss();
        } else if (status.equals("Transcoding Status: Stopped")) {
            // Cancel stopped this file's run, so the batch ends here.
            activity.pd.dismiss();
        } else {
            // Only "Finished OK" resets the progress bar. Every other status still moves to
            // the next file.
            if (status.equals("Transcoding Status: Finished OK")) {
                activity.pd.setMax(0);
                activity.pd.setProgress(0);
            }
            // Pre-increment so that the next index, not the current one, is processed.
            activity.processFileAt(++activity.compressedCount);
        }
    }

    public MainStatusUpdater(MainActivity activity, String status) {
        this.activity = activity;
        this.status = status;
    }
}
