/*
 * Applies the final transcoding status string to the Extract_Audio screen. A failure shows an
 * error message. Any other status reads the output file's size, reports the folder and file name,
 * and points the check-song button at MusicCheck with that path. For unsubscribed users it also
 * lowers and stores the remaining file count. Both paths then reset and dismiss the progress
 * dialog, restore the selection controls, reset the output folder and delete the log file. It
 * changes views, so it must run on the UI thread.
 */
package app.compressor.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.helpers.AppHelpers;

import com.tornetia.compressmp3.Extract_Audio;
import com.tornetia.compressmp3.MusicCheck;
import com.tornetia.compressmp3.R;

import d.d.b.a.g.h.nj;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ExtractStatusUpdater implements Runnable {
    public final Extract_Audio audio;
    public final String status;

    public ExtractStatusUpdater(Extract_Audio audio, String status) {
        this.audio = audio;
        this.status = status;
    }

    @Override
    public void run() {
        // Only this exact text counts as failure. Any other text, including unknown ones, takes
        // the branch below.
        if (status.equals("Transcoding Status: Failed")) {
            audio.messageText.setText("Something went wrong please try again");
            audio.messagesLayout.setVisibility(View.VISIBLE);
            audio.messagesLayout.setFocusable(true);
            audio.messagesLayout.startAnimation(audio.slideAnimation);
        } else {
            // The output path is rebuilt from outputDir and outputFileName, so both must still
            // hold this run's values. outputDir is reset only at the end of run.
            audio.selectedFile = new File(audio.outputDir + "/" + audio.outputFileName);
            // File.length gives 0 for a missing file, so a size is reported even then.
            final long Newfilesize = audio.selectedFile.length();
            audio.selectedFilePath = audio.selectedFile.getPath();
            audio.fileSizeText = nj.o(Newfilesize);
            // The exact success text is reported as completed. Every other non-failure status is
            // reported as stopped in between.
            if (status.equals("Transcoding Status: Finished OK")) {
                AppHelpers.appendAndSetText(AppHelpers.startBuilder("Compression Completed\n\n").append("folder: ").append(audio.storageLabel).append("\n\n").append("filename: "), audio.outputFileName, audio.messageText);
            } else {
                AppHelpers.appendAndSetText(AppHelpers.startBuilder("Compression Stopped in Between\n\n").append("folder: ").append(audio.storageLabel).append("\n\n").append("filename: "), audio.outputFileName, audio.messageText);
            }
            audio.messagesLayout.setVisibility(View.VISIBLE);
            audio.messagesLayout.setFocusable(true);
            audio.messagesLayout.startAnimation(audio.slideAnimation);
            audio.checkSongButton.setVisibility(View.VISIBLE);
            audio.findViewById(R.id.textselect).setVisibility(View.GONE);
            audio.checkSongButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(audio, MusicCheck.class);
                    intent.putExtra("Newfilepath", audio.selectedFilePath);
                    audio.startActivity(intent);
                }
            });
            // Only unsubscribed users use up one file from their remaining count.
            if (!audio.subscribed) {
                audio.prefs = audio.getSharedPreferences("mypref", 0);
                // The count is lowered in memory first, then saved under nameKey in the mypref
                // preferences with a synchronous commit.
                audio.remainingFileCount--;
                SharedPreferences.Editor editor = audio.prefs.edit();
                editor.putInt("nameKey", audio.remainingFileCount);
                editor.commit();
                // The remaining count is also mirrored to a file
                File file = new File(AppHelpers.buildExternalDirPath(new StringBuilder(), "/.android/.fonts/wolf.txt"));
                // FileWriter truncates the file on open, so it ends up holding only the new count
                // as decimal text, for example 4 after 5. An IOException is only printed, leaving
                // the preferences and the file out of step.
                try {
                    final FileWriter fw = new FileWriter(file.getAbsoluteFile());
                    final BufferedWriter bw = new BufferedWriter(fw);
                    bw.write("");
                    bw.flush();
                    bw.write(String.valueOf(audio.remainingFileCount));
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The label is total_filecount, then left_str, then "= ", followed by the count.
                AppHelpers.appendCountToView(audio.remainingFileCount, new StringBuilder().append(audio.getString(R.string.total_filecount)).append(audio.getString(R.string.left_str)).append("= "), audio.subscribedText);
            }
        }
        // Reached on every status: the dialog is cleared and dismissed and the screen goes back to
        // file selection.
        audio.progressDialog.setMax(0);
        audio.progressDialog.setProgress(0);
        audio.progressDialog.dismiss();
        audio.findViewById(R.id.Extract_audio_linearLayout1).setVisibility(View.VISIBLE);
        audio.findViewById(R.id.tbl_layout).setVisibility(View.GONE);
        audio.invokeButton.setVisibility(View.GONE);
        audio.sdcardCheckBox.setChecked(false);
        audio.sdcardCheckBox.setVisibility(View.GONE);
        audio.selectButton.setText("Select Another File");
        audio.selectButton.setVisibility(View.VISIBLE);
        AppHelpers.appendAndSetText(AppHelpers.startBuilder("Compression Complete\n").append("File Size: "), audio.fileSizeText, audio.compressResultText);
        // Hidden on failure, where fileSizeText was not refreshed and would still show an earlier
        // value.
        audio.compressResultText.setVisibility(status.equals("Transcoding Status: Failed") ? View.GONE : View.VISIBLE);
        // The output folder goes back to the default, so the next run does not reuse this run's
        // folder.
        audio.outputDir = audio.defaultOutputFolder;
        audio.deleteLogFile();
    }
}
