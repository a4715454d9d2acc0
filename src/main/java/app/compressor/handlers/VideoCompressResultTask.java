/*
 * Applies the end of a video compression to the Video_compress screen, given the transcoder's
 * status string. It first hides and zeroes the progress bar and sets transcodeDone. A failure only
 * shows an error message. Any other status reads the output file's size, makes that file the new
 * inputPath, and shows a completed or stopped message with a button that opens VideoCheck. In
 * every case the selection layout returns with "Select Another File", outputFolder goes back to
 * baseFolder and the log files are deleted.
 */
package app.compressor.handlers;

import android.content.Intent;
import android.view.View;

import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.VideoCheck;
import com.tornetia.compressmp3.Video_compress;

import d.d.b.a.g.h.nj;

import app.helpers.AppHelpers;

import java.io.File;

public class VideoCompressResultTask implements Runnable {

    public final String status;
    public final Video_compress activity;

    public VideoCompressResultTask(Video_compress activity, String status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        activity.progressLayout.setVisibility(View.GONE);
        activity.progress = 0;
        activity.progressBar.setProgress(activity.progress);
        activity.progressBar.setMax(100);

        activity.transcodeDone = true;
        if (status.equals("Transcoding Status: Failed")) {
            activity.alertText.setText("Something went wrong please try again");
            activity.messagesLayout.setVisibility(View.VISIBLE);
            activity.messagesLayout.setFocusable(true);
            activity.messagesLayout.startAnimation(activity.fadeAnim);
        } else {
            // The file is built from outputFolder before it is reset to baseFolder at the end, so
            // it names the file just written.
            activity.fileToTrans = new File(activity.outputFolder + "/" + activity.outputFileName);
            // The byte count goes through nj.o, and the result is stored as fileSize, which the
            // summary below prints.
            long length = activity.fileToTrans.length();
            activity.inputPath = activity.fileToTrans.getPath();
            activity.fileSize = nj.o(length);
            // Any non-failure status other than this exact string is reported as stopped midway,
            // yet the file and button are still offered.
            if (status.equals("Transcoding Status: Finished OK")) {
                String message = AppHelpers.startBuilder("Video Compress Completed\n\nFile Location: ")
                        .append(activity.storageLabel).append("\n\nFileName: ")
                        .append(activity.outputFileName).toString();
                activity.alertText.setText(message);
                activity.messagesLayout.setVisibility(View.VISIBLE);
                activity.messagesLayout.setFocusable(true);
                activity.messagesLayout.startAnimation(activity.fadeAnim);

            } else {
                String message = AppHelpers.startBuilder("Video Compress Stopped in Between\n\nFile Location: ")
                        .append(activity.storageLabel).append("\n\nFileName: ")
                        .append(activity.outputFileName).toString();
                activity.alertText.setText(message);
                activity.messagesLayout.setVisibility(View.VISIBLE);
                activity.messagesLayout.setFocusable(true);
                activity.messagesLayout.startAnimation(activity.fadeAnim);

            }
            activity.checkSongBtn.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.textselect).setVisibility(View.GONE);
            activity.checkSongBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent video = new Intent();
                    video.setClass(activity, VideoCheck.class);
                    // inputPath is read when the button is clicked, not captured here, so a later
                    // change to it changes which file opens.
                    video.putExtra("Newfilepath", activity.inputPath);
                    activity.startActivity(video);
                }
            });
        }
        activity.findViewById(R.id.Video_main_linearLayout1).setVisibility(View.VISIBLE);
        activity.spinnerlayout.setVisibility(View.GONE);
        activity.findViewById(R.id.tbl_layout).setVisibility(View.GONE);
        activity.invokeBtn.setVisibility(View.GONE);
        activity.sdcard.setChecked(false);
        activity.sdcard.setVisibility(View.GONE);
        activity.selectBtn.setText("Select Another File");
        activity.selectBtn.setVisibility(View.VISIBLE);
        // On failure fileSize is not recomputed, so this line shows whatever value it held before.
        String text = AppHelpers.startBuilder("Video Compress Complete\nFile Size: ")
                .append(activity.fileSize).toString();
        activity.resultText.setText(text);
        activity.resultText.setVisibility(View.VISIBLE);
        activity.outputFolder = activity.baseFolder;
        activity.deleteLogFiles();

    }
}
