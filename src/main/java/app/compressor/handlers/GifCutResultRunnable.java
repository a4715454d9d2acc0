/*
 * Applies the outcome of a GIF cut to the GIF screen, given a status string; because it changes
 * views, it must run on the UI thread. It first deletes a vk.log file under the external GIF
 * folder. Then it either shows a failure message, or shows the output folder and file name, hides
 * the cutting controls and reveals the result layout. For users who are not subscribed, it also
 * lowers remainingCount and stores the new value in preferences and in a text file.
 */
package app.compressor.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.VGIF_video;
import com.tornetia.compressmp3.VideoCheck;

import app.helpers.AppHelpers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class GifCutResultRunnable implements Runnable {

    public final VGIF_video gifActivity;
    public final String status;

    public GifCutResultRunnable(VGIF_video activity, String _status) {
        gifActivity = activity;
        status = _status;
    }

    public void run() {

        String path = AppHelpers.buildExternalPath(
            new StringBuilder(),
            "/AVT/Videos/GIF/vk.log"
        );
        File logFile = new File(path);
        // The log is removed for both outcomes, before the status is looked at.
        if (logFile.exists()) {
            logFile.delete();
        }

        // Only this exact string counts as failure; any other status, including an empty one,
        // takes the success branch.
        if (status.equals("Transcoding Status: Failed")) {
            gifActivity.messageText.setText("Something went wrong please try again");
            gifActivity.messageLayout.setVisibility(View.VISIBLE);
            gifActivity.messageLayout.setFocusable(true);
            gifActivity.messageLayout.startAnimation(gifActivity.slideAnimation);
        } else {
            AppHelpers.appendAndSetText(
                AppHelpers.startBuilder("GIF Cutting Complete\n\nfolder: ").append(gifActivity.storageLabel).append("\nfilename: "),
                gifActivity.outputFileName,
                gifActivity.messageText
            );
            gifActivity.messageLayout.setVisibility(View.VISIBLE);
            gifActivity.messageLayout.setFocusable(true);
            gifActivity.messageLayout.startAnimation(gifActivity.slideAnimation);
            gifActivity.progressDialog.dismiss();
            gifActivity.sdCardCheckBox.setChecked(false);
            gifActivity.sdCardCheckBox.setVisibility(View.GONE);
            gifActivity.findViewById(R.id.cut).setVisibility(View.GONE);
            gifActivity.findViewById(R.id.Cut_linearLayout1).setVisibility(View.VISIBLE);
            // The output path is outputDir plus "/" plus outputFileName, e.g. "/x/GIF" and "a.gif"
            // give "/x/GIF/a.gif". It is kept in a final local so the click listener still has
            // this path after outputDir is reset below.
            File file = new File(gifActivity.outputDir + "/" + gifActivity.outputFileName);
            final String outputPath = file.getPath();
            if (gifActivity.player.isPlaying()) {
                gifActivity.player.pause();
            }
            if (!gifActivity.subscribed) {
                gifActivity.prefs = gifActivity.getSharedPreferences("mypref", 0);
                // The count is lowered in memory first and then committed synchronously under
                // "nameKey", so the stored value matches the field.
                gifActivity.remainingCount--;
                SharedPreferences.Editor edit = gifActivity.prefs.edit();
                edit.putInt("nameKey", gifActivity.remainingCount);
                edit.commit();
                File fontFile = new File(AppHelpers.buildExternalDirPath(
                    new StringBuilder(),
                    "/.android/.fonts/wolf.txt"
                ));
                try {
                    // FileWriter truncates the file when it opens it, so the file ends up holding
                    // only the new count as decimal text, e.g. "4". An IOException is only
                    // printed, and the preference value is kept.
                    FileWriter fw = new FileWriter(fontFile.getAbsoluteFile());
                    BufferedWriter bw = new BufferedWriter(fw);
                    bw.write("");
                    bw.flush();
                    bw.write(String.valueOf(gifActivity.remainingCount));
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                TextView nametext = gifActivity.subscribedText;
                StringBuilder stringBuilder = AppHelpers.startBuilder("Total FileCount Left = ");
                AppHelpers.appendCountToView(gifActivity.remainingCount, stringBuilder, nametext);
            }

            Button cut_CheckSong = (Button) gifActivity.findViewById(R.id.cut_CheckSong);
            // The button is hidden here; its listener pauses playback if it is running and opens
            // VideoCheck with the new file's path as "Newfilepath".
            cut_CheckSong.setVisibility(View.GONE);
            cut_CheckSong.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    if (gifActivity.player.isPlaying()) {
                        gifActivity.player.pause();
                    }
                    Intent i = new Intent();
                    i.setClass(gifActivity, VideoCheck.class);
                    i.putExtra("Newfilepath", outputPath);
                    gifActivity.startActivity(i);
                }
            });
            // Resetting outputDir only after the path was built means the next cut starts from
            // defaultOutputDir.
            gifActivity.outputDir = gifActivity.defaultOutputDir;
        }
    }
}
