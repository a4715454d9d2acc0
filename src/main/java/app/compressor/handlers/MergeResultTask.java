/*
 * Applies the end of a merge to the Merge_music screen, given the transcoder's status string. It
 * deletes the vk.log file and shows a failure or completion message. Then, for every status, it
 * dismisses the progress dialog and rebuilds the merge state: mergeArgs goes back to "ffmpeg" and
 * "-y", and the file lists, complex command and length count are emptied. Unless the status is a
 * failure, it also offers a button that opens MusicCheck on the merged file and restores
 * outputPath to defaultOutputPath.
 */
package app.compressor.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.tornetia.compressmp3.Merge_music;
import com.tornetia.compressmp3.MusicCheck;
import com.tornetia.compressmp3.R;

import app.helpers.AppHelpers;

import java.io.File;

public class MergeResultTask implements Runnable {

    public final String status;
    public final Merge_music activity;

    public MergeResultTask(Merge_music activity, String status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        final String logPath = AppHelpers.buildExternalPath(new StringBuilder(), "/AVT/Audios/AudioMerge/vk.log");
        File logFile = new File(logPath);
        if (logFile.exists()) {
            logFile.delete();
        }
        if (status.equals("Transcoding Status: Failed")) {
            activity.tv.setText("Something went wrong please try again");
            activity.layout.setVisibility(View.VISIBLE);
            activity.layout.setFocusable(true);
            activity.layout.startAnimation(activity.animate1);
        } else {
            // A status that is neither "Failed" nor "Finished OK" shows no message, but it still
            // resets the state below and enables the result button.
            if (status.equals("Transcoding Status: Finished OK")) {
                String message = AppHelpers.startBuilder("Audio Merging Complete\n\nFolder: ").append(activity.storageLabel)
                .append("\nFilename: ").append(activity.outputFileName).toString();
                activity.tv.setText(message);
                activity.layout.setVisibility(View.VISIBLE);
                activity.layout.setFocusable(true);
                activity.layout.startAnimation(activity.animate1);
            }
        }
        activity.mProgressDialog.setMax(0);
        activity.mProgressDialog.setProgress(0);
        activity.mProgressDialog.dismiss();
        // The list restarts with just the program name and the overwrite flag, so the next merge
        // appends its inputs to a fresh prefix.
        activity.mergeArgs.clear();
        activity.mergeArgs.add("ffmpeg");
        activity.mergeArgs.add("-y");
        activity.complexCommand = new String[]{};
        activity.filePaths.clear();
        activity.mylist.clear();
        activity.filelength = 0;
        activity.findViewById(R.id.linearLayout1).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.merge).setVisibility(View.GONE);
        activity.mBtnSelectFile.setClickable(true);
        activity.mergebtn.setClickable(true);
        if (!status.equals("Transcoding Status: Failed")) {
            // The path is read before outputPath is reset a few lines later, so it names the
            // folder actually written to.
            final String filePath = new File(activity.outputPath + "/" + activity.outputFileName).getPath();
            Button continueButton = (Button) activity.findViewById(R.id.Merge_CheckSong);
            continueButton.setVisibility(View.VISIBLE);

            activity.sdcardCheckBox.setChecked(false);
            activity.sdcardCheckBox.setVisibility(View.GONE);
            activity.outputPath = activity.defaultOutputPath;
            continueButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent video = new Intent();
                    video.setClass(activity, MusicCheck.class);
                    video.putExtra("Newfilepath", filePath);
                    activity.startActivity(video);
                }
            });
        }
    }
}
