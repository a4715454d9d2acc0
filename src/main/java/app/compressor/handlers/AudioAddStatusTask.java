/*
 * Applies an audio-add job's status string to the VaddAudio_video screen. It first deletes vk.log,
 * then branches on one exact string: "Transcoding Status: Failed" shows an error popup, and every
 * other status is handled as a success. The success path fills in the folder and filename, wires
 * the check button to open VideoCheck on the output file, and charges one free use for
 * non-subscribers. It then points saveDirectory at outputDirectory.
 */
package app.compressor.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.tornetia.compressmp3.VaddAudio_video;
import com.tornetia.compressmp3.VideoCheck;

import app.helpers.AppHelpers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AudioAddStatusTask implements Runnable {
    public final VaddAudio_video videoActivity;
    public final String status;

    @Override
    public void run() {
        // A null activity throws a NullPointerException here, before the log file or any view is
        // touched.
        if (videoActivity == null) {
            throw null;
        }
        // The log is removed whatever the status, before either branch runs.
        File logFile = new File(AppHelpers.buildExternalPath(new StringBuilder(), "/AVT/Videos/AudioAddedVideos/vk.log"));
        if (logFile.exists()) {
            logFile.delete();
        }
        // Only this exact text counts as failure; "Stopped" or any other string falls through to
        // the success branch below.
        if (status.equals("Transcoding Status: Failed")) {
            videoActivity.checkSongButton.setVisibility(View.GONE);
            videoActivity.cutMessageText.setText("Something went wrong please try again");
            videoActivity.cutMessagesLayout.setVisibility(View.VISIBLE);
            videoActivity.cutMessagesLayout.setFocusable(true);
            videoActivity.cutMessagesLayout.startAnimation(videoActivity.popupAnimation);
        } else {
            videoActivity.checkSongButton.setVisibility(View.VISIBLE);
            videoActivity.bottomContentsLayout.setVisibility(View.GONE);
            TextView textView = videoActivity.cutMessageText;
            // The popup reads, for example, "Audio Add Complete\n\nfolder:
            // <storagePathLabel>\nfilename: out.mp4". appendAndSetText appends the name and sets
            // the whole builder as the view's text.
            StringBuilder sb = AppHelpers.startBuilder("Audio Add Complete\n\nfolder: ");
            sb.append(videoActivity.storagePathLabel);
            sb.append("\nfilename: ");
            AppHelpers.appendAndSetText(sb, videoActivity.newFileName, textView);
            videoActivity.cutMessagesLayout.setVisibility(View.VISIBLE);
            videoActivity.cutMessagesLayout.setFocusable(true);
            videoActivity.cutMessagesLayout.startAnimation(videoActivity.popupAnimation);
            videoActivity.progressDialog.dismiss();
            videoActivity.sdCardCheckBox.setChecked(false);
            videoActivity.sdCardCheckBox.setVisibility(View.GONE);
            // Built from outputDirectory, where ffmpeg wrote the file, so the listener opens the
            // file just written.
            String filepath = new File(videoActivity.outputDirectory + "/" + videoActivity.newFileName).getPath();
            // The listener captures filepath as it is now, so later changes to outputDirectory or
            // newFileName do not change which file it opens.
            videoActivity.checkSongButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Playback is paused first so the preview does not keep playing once
                    // VideoCheck is opened.
                    if (videoActivity.videoView.isPlaying()) {
                        videoActivity.videoView.pause();
                    }
                    Intent intent = new Intent();
                    intent.setClass(videoActivity, VideoCheck.class);
                    intent.putExtra("Newfilepath", filepath);
                    videoActivity.startActivity(intent);
                }
            });
            // Subscribers skip the count entirely; for others each success costs one use, e.g.
            // remainingFreeCount 3 becomes 2.
            if (!videoActivity.subscribed) {
                videoActivity.preferences = videoActivity.getSharedPreferences("mypref", 0);
                VaddAudio_video vaddAudio_video = videoActivity;
                vaddAudio_video.remainingFreeCount--;
                SharedPreferences.Editor editor = videoActivity.preferences.edit();
                editor.putInt("nameKey", videoActivity.remainingFreeCount);
                // commit() writes synchronously, so the new count is stored under "nameKey" before
                // the file mirror and the label update below.
                editor.commit();
                // Mirror the remaining free count into a file on external storage
                File file = new File(AppHelpers.buildExternalDirPath(new StringBuilder(), "/.android/.fonts/wolf.txt"));
                try {
                    // FileWriter without append truncates the file, so it ends up holding only the
                    // decimal count, such as "2". An IOException is printed and the rest of the
                    // success path still runs.
                    FileWriter f0 = new FileWriter(file.getAbsoluteFile());
                    BufferedWriter b0 = new BufferedWriter(f0);
                    b0.write("");
                    b0.flush();
                    b0.write(String.valueOf(videoActivity.remainingFreeCount));
                    b0.close();
                } catch (IOException e0) {
                    e0.printStackTrace();
                }
                TextView textView2 = videoActivity.subscribedText;
                StringBuilder sb2 = AppHelpers.startBuilder("Total FileCount Left = ");
                // The label then reads, for example, "Total FileCount Left = 2".
                AppHelpers.appendCountToView(videoActivity.remainingFreeCount, sb2, textView2);
            }
            // The next run then saves into outputDirectory.
            videoActivity.saveDirectory = videoActivity.outputDirectory;
        }
    }

    public AudioAddStatusTask(VaddAudio_video videoActivity, String status) {
        this.videoActivity = videoActivity;
        this.status = status;
    }
}
