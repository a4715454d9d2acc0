/*
 * Applies the outcome of a cut to the Crop_music screen, given the transcoder's status string. It
 * deletes the vk.log file first, then either shows a failure message or shows the output folder
 * and file name. On success it also resets the cut controls and wires a button that opens
 * MusicCheck on the new file. For non-subscribers it spends one free cut, writing the new count to
 * the "mypref" preferences and to a text file and showing it in subscribedText.
 */
package app.compressor.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tornetia.compressmp3.Crop_music;
import com.tornetia.compressmp3.MusicCheck;
import com.tornetia.compressmp3.R;

import app.helpers.AppHelpers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CropResultTask implements Runnable {

    public final String status;
    public final Crop_music activity;

    public CropResultTask(Crop_music activity, String status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void run() {
        // The log is deleted before either branch runs, so no outcome leaves it behind.
        final String logPath = AppHelpers.buildExternalPath(new StringBuilder(), "/AVT/Audios/AudioCutter/vk.log");
        File logFile = new File(logPath);
        if (logFile.exists()) {
            logFile.delete();
        }
        // Only this exact string counts as failure; every other status, including unexpected ones,
        // takes the success path. On failure only the message panel changes, and the progress
        // dialog, checkbox and output folder are left as they are.
        if (status.equals("Transcoding Status: Failed")) {
            activity.messageText.setText("Something went wrong please try again");
            activity.messageLayout.setVisibility(View.VISIBLE);
            activity.messageLayout.setFocusable(true);
            activity.messageLayout.startAnimation(activity.blinkAnimation);

        } else {
            String message = AppHelpers.startBuilder("Audio Cutting Complete\n\nfolder: ")
                    .append(activity.outputLabel).append("\nfilename: ")
                    .append(activity.outputFileName).toString();
            activity.messageText.setText(message);
            activity.messageLayout.setVisibility(View.VISIBLE);
            activity.messageLayout.setFocusable(true);
            activity.messageLayout.startAnimation(activity.blinkAnimation);

            activity.progressDialog.dismiss();
            activity.sdcardCheckBox.setChecked(false);
            activity.sdcardCheckBox.setVisibility(View.GONE);
            activity.findViewById(R.id.cut).setVisibility(View.GONE);
            activity.findViewById(R.id.Cut_linearLayout1).setVisibility(View.VISIBLE);
            // The path is captured here, before outputDir is reset at the end, so the button keeps
            // pointing at the file just written.
            String filePath = new File(activity.outputDir + "/" + activity.outputFileName).getPath();
            // Playback is paused now and again on every button click, before the screen hands off
            // to MusicCheck.
            if (activity.mediaPlayer.isPlaying()) {
                activity.mediaPlayer.pause();
            }
            Button continueButton = (Button) activity.findViewById(R.id.cut_CheckSong);
            continueButton.setVisibility(View.VISIBLE);
            continueButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (activity.mediaPlayer.isPlaying()) {
                        activity.mediaPlayer.pause();
                    }
                    Intent video = new Intent();
                    video.setClass(activity, MusicCheck.class);
                    video.putExtra("Newfilepath", filePath);
                    activity.startActivity(video);
                }
            });
            // Free users spend one cut per success. For example, a count of 3 becomes 2, is
            // committed under nameKey, and is then written to the file.
            if (!activity.isSubscribed) {
                activity.prefs = activity.getSharedPreferences(
                        "mypref", 0);
                activity.remainingFreeCuts -= 1;
                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putInt("nameKey", activity.remainingFreeCuts);
                editor.commit();
                // FileWriter without append truncates the file, so afterwards it holds only the
                // new count as decimal text, e.g. "2".
                File github = new File(AppHelpers.buildExternalDirPath(new StringBuilder(), "/.android/.fonts/wolf.txt"));
                try {
                    FileWriter fw = new FileWriter(github.getAbsoluteFile());
                    BufferedWriter bw = new BufferedWriter(fw);
                    bw.write("");
                    bw.flush();
                    bw.write(String.valueOf(activity.remainingFreeCuts));
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                TextView textView1 = activity.subscribedText;
                StringBuilder builder = new StringBuilder().append(activity.getString(R.string.total_filecount)).append(activity.getString(R.string.left_str)).append("=");
                AppHelpers.appendCountToView(activity.remainingFreeCuts, builder, textView1);
            }
            // outputDir is restored only on success; the filePath captured above is unaffected.
            activity.outputDir = activity.defaultOutputDir;
        }
    }
}
