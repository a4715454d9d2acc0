/*
 * Applies a volume-boost job's outcome to the Volume_booster screen, given a status string; since
 * it changes views, it must run on the UI thread. A status of exactly "Transcoding Status: Failed"
 * shows an error. Any other status records the output file and its size text, shows a finished or
 * stopped message, and arms the check button. For users who are not subscribed, it also lowers the
 * remaining file count. Both outcomes then reset the progress controls, return the screen to file
 * selection, restore outputDir and call cleanupLog().
 */
package app.compressor.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.tornetia.compressmp3.MusicCheck;
import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.Volume_booster;

import app.helpers.AppHelpers;

import d.d.b.a.g.h.nj;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class VolumeBoostResultRunnable implements Runnable {

    public final Volume_booster volumeBoosterActivity;
    public final String status;

    public VolumeBoostResultRunnable(Volume_booster activity, String _status) {
        volumeBoosterActivity = activity;
        status = _status;
    }

    @Override
    public void run() {
        // Only this exact string is treated as failure; the failure branch still falls through to
        // the shared reset steps at the end.
        if (status.equals("Transcoding Status: Failed")) {
            volumeBoosterActivity.msgDescView.setText("Something went wrong please try again");
            volumeBoosterActivity.messagesLayout.setVisibility(View.VISIBLE);
            volumeBoosterActivity.messagesLayout.setFocusable(true);
            volumeBoosterActivity.messagesLayout.startAnimation(volumeBoosterActivity.animation);

        } else {
            // inputFile and inputPath are overwritten with the output file, so later reads of them
            // on this screen refer to the boosted file. If that file does not exist, length()
            // returns 0.
            volumeBoosterActivity.inputFile = new File(volumeBoosterActivity.outputDir + "/" + volumeBoosterActivity.outputFileName);
            long size = volumeBoosterActivity.inputFile.length();
            volumeBoosterActivity.inputPath = volumeBoosterActivity.inputFile.getPath();

            // fileSizeText is set only on this branch; after a failure it keeps its earlier value,
            // but the result view that shows it is then hidden.
            volumeBoosterActivity.fileSizeText = nj.o(size);

            // Non-failed statuses split again: only "Transcoding Status: Finished OK" reports
            // completion, and any other string reports that boosting stopped partway. Both
            // messages name the folder and the file.
            if (status.equals("Transcoding Status: Finished OK")) {
                AppHelpers.appendAndSetText(new StringBuilder().append("Volume Boosting Completed\n\nfolder: ").append(volumeBoosterActivity.storageHint).append("\n\nfilename: "),
                        volumeBoosterActivity.outputFileName,
                        volumeBoosterActivity.msgDescView);
            } else {
                AppHelpers.appendAndSetText(new StringBuilder().append("Volume Boosting Stopped in Between\n\nfolder: ").append(volumeBoosterActivity.storageHint).append("\n\nfilename: "),
                        volumeBoosterActivity.outputFileName,
                        volumeBoosterActivity.msgDescView);
            }
            volumeBoosterActivity.messagesLayout.setVisibility(View.VISIBLE);
            volumeBoosterActivity.messagesLayout.setFocusable(true);
            volumeBoosterActivity.messagesLayout.startAnimation(volumeBoosterActivity.animation);
            volumeBoosterActivity.checkSongButton.setVisibility(View.VISIBLE);
            volumeBoosterActivity.findViewById(R.id.textselect).setVisibility(View.GONE);
            // The listener reads inputPath when clicked, so a later job changes which file it
            // opens.
            volumeBoosterActivity.checkSongButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.setClass(volumeBoosterActivity, MusicCheck.class);
                    i.putExtra("Newfilepath", volumeBoosterActivity.inputPath);
                    volumeBoosterActivity.startActivity(i);
                }
            });

            // The count is lowered in memory, then committed synchronously under "nameKey" in
            // "mypref", and then mirrored to a text file.
            if (!volumeBoosterActivity.subscribed) {
                volumeBoosterActivity.prefs = volumeBoosterActivity.getSharedPreferences("mypref", 0);
                volumeBoosterActivity.remainingCount--;
                SharedPreferences.Editor edit = volumeBoosterActivity.prefs.edit();
                edit.putInt("nameKey", volumeBoosterActivity.remainingCount);
                edit.commit();
                File fontFile = new File(AppHelpers.buildExternalDirPath(
                    new StringBuilder(),
                    "/.android/.fonts/wolf.txt"
                ));
                try {
                    // FileWriter truncates the file when it opens it, so the file holds only the
                    // new count as text, e.g. 7 becomes "7". A write error is only printed, and
                    // the preference value still stands.
                    FileWriter fw = new FileWriter(fontFile.getAbsoluteFile());
                    BufferedWriter bw = new BufferedWriter(fw);
                    bw.write("");
                    bw.flush();
                    bw.write(String.valueOf(volumeBoosterActivity.remainingCount));
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                TextView name = volumeBoosterActivity.subscribedText;
                StringBuilder stringBuilder = AppHelpers.startBuilder("Total FileCount Left = ");
                AppHelpers.appendCountToView(volumeBoosterActivity.remainingCount, stringBuilder, name);
            }
        }
        // The reset runs for both outcomes, so even after a failure the screen goes back to
        // offering "Select Another File". The progress max and value are zeroed before the dialog
        // is dismissed.
        volumeBoosterActivity.volumeText.setVisibility(View.GONE);
        volumeBoosterActivity.volumeSeekBar.setVisibility(View.GONE);
        volumeBoosterActivity.progressDialog.setMax(0);
        volumeBoosterActivity.progressDialog.setProgress(0);
        volumeBoosterActivity.volumeSeekBar.setProgress(0);
        volumeBoosterActivity.progressDialog.dismiss();
        volumeBoosterActivity.findViewById(R.id.Volume_Booster_linearLayout1).setVisibility(View.VISIBLE);
        volumeBoosterActivity.findViewById(R.id.tbl_layout).setVisibility(View.GONE);
        volumeBoosterActivity.invokeButton.setVisibility(View.GONE);
        volumeBoosterActivity.sdcardCheckBox.setChecked(false);
        volumeBoosterActivity.sdcardCheckBox.setVisibility(View.GONE);
        volumeBoosterActivity.selectButton.setText("Select Another File");
        volumeBoosterActivity.selectButton.setVisibility(View.VISIBLE);
        // The summary is built for every status, but it is made visible only when the status is
        // not the failure string.
        AppHelpers.appendAndSetText(AppHelpers.startBuilder("Volume Boosting Complete\nFile Size: "), volumeBoosterActivity.fileSizeText, volumeBoosterActivity.compressResultView);
        volumeBoosterActivity.compressResultView.setVisibility(status.equals("Transcoding Status: Failed") ? View.GONE : View.VISIBLE);
        // outputDir is restored only after the output path was built from it, so the next job
        // starts from defaultOutputDir.
        volumeBoosterActivity.outputDir = volumeBoosterActivity.defaultOutputDir;
        // cleanupLog() runs last, after outputDir has already been restored.
        volumeBoosterActivity.cleanupLog();
    }
}
