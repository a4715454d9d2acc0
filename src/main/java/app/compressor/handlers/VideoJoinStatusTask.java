/*
 * Runs after a video join ends and turns its status string into screen state on the Video_join
 * activity. A failure shows an error message, and success shows the output folder and file name.
 * Every status then dismisses the progress dialog and empties the lists, ffmpeg arguments, filter
 * strings and counters that the next join builds on. For any status other than failure, the check
 * button opens VideoCheck on the output file, and users without a subscription use up one free
 * count. It touches views, so it must run on the thread that owns them.
 */
package app.compressor.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.VideoCheck;
import com.tornetia.compressmp3.Video_join;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Applies a finished join's status to the Video_join screen and resets it for the next join. The
 * status strings are matched exactly, so any other wording counts as a join that did not fail.
 */
public class VideoJoinStatusTask implements Runnable {

    /**
     * The screen whose fields and views are read and reset here; all of the join state lives
     * there.
     */
    public final Video_join join;
    /**
     * The status line from the join, compared only by exact string equality.
     */
    public final String status;

    public VideoJoinStatusTask(Video_join join, String status) {
        this.join = join;
        this.status = status;

    }

    @Override
    public void run() {

        // On failure only the message is shown here. The reset below runs for every status.
        if (status.equals("Transcoding Status: Failed")) {
            join.messageText.setText("Something went wrong please try again");
            join.messagesLayout.setVisibility(View.VISIBLE);
            join.messagesLayout.setFocusable(true);
            join.messagesLayout.startAnimation(join.inAnimation);

        } else {
            // Only this exact string shows the completion message.
            if (status.equals("Transcoding Status: Finished OK")) {

                join.messageText.setText(
                        new StringBuilder()
                                .append("Video Join Complete")
                                .append("\n").append("\n")
                                .append("Folder: ").append(join.storageLabel).append("\n")
                                .append("Filename: ").append(join.outputFileName)
                                .toString());

                join.messagesLayout.setVisibility(View.VISIBLE);
                join.messagesLayout.setFocusable(true);
                join.messagesLayout.startAnimation(join.inAnimation);
            }
        }
        // Progress and maximum are set to zero before the dismiss, so the dialog holds no leftover
        // progress if it is shown again.
        join.progressDialog.setProgress(0);
        join.progressDialog.setMax(0);
        join.progressDialog.dismiss();
        // The argument list is rebuilt with just the leading "ffmpeg" and "-y" entries, so the
        // next join appends its inputs after them.
        join.ffmpegCommandArgs.clear();
        join.ffmpegCommandArgs.add("ffmpeg");
        join.ffmpegCommandArgs.add("-y");
        // The array form is emptied as well, so nothing from this join survives in either form.
        join.ffmpegArgs = new String[0];
        // Every per-file list is cleared and the adapter is told, so the file list on screen
        // empties at once.
        join.filePaths.clear();
        join.fileNames.clear();
        join.fileDurations.clear();
        join.selectedFilePaths.clear();
        join.rotations.clear();
        join.selectedFiles.clear();
        join.listAdapter.notifyDataSetChanged();
        // joinStep goes back to 0 and runNow to true, the values the next join starts from.
        join.joinStep = 0;
        join.runNow = true;
        join.filterGraph = "";
        join.filterMap = "";
        // Goes back to its fixed starting value, not to zero.
        join.lowestBitrate = 2097000L;
        join.maxDuration = 0;
        // The selection layout comes back and the join view hides, and both buttons take clicks
        // again for a new selection.
        join.findViewById(R.id.Join_linearLayout1).setVisibility(View.VISIBLE);
        join.findViewById(R.id.join).setVisibility(View.GONE);
        join.selectFilesButton.setClickable(true);
        join.joinButton.setClickable(true);
        // Any status except the exact failure string reaches this block, including wording that
        // showed no message above. In that case the check button still appears and a count is
        // still used.
        if (!status.equals("Transcoding Status: Failed")) {


            // For example, outputDir "/sdcard/Out" and outputFileName "a.mp4" give
            // "/sdcard/Out/a.mp4".
            String newPath = new File(join.outputDir+"/"+ join.outputFileName).getPath();

            final Button check_newSong = (Button) (join.findViewById(R.id.Join_CheckSong));
            check_newSong.setVisibility(View.VISIBLE);

            // After a finished join the SD-card box is unchecked and hidden.
            join.sdcardCheckBox.setChecked(false);
            join.sdcardCheckBox.setVisibility(View.GONE);

            // A final copy of the path is taken for the click handler, which runs later, after the
            // fields may have changed.
            final String outputPath = newPath;

            check_newSong.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // VideoCheck reads this path from the "Newfilepath" extra and plays that file.
                    Intent intent = new Intent();
                    intent.setClass(join, VideoCheck.class);
                    intent.putExtra("Newfilepath", outputPath);
                    join.startActivity(intent);
                }
            });


            // Only non-subscribed users use up a count per finished join. The count is kept both
            // in preferences and in the external text file.
            if (!join.subscribed) {
                //update filecount when transcoding is finished
                join.prefs = join.getSharedPreferences("mypref", Context.MODE_PRIVATE);

                // No floor is applied here, so a count of 0 becomes -1.
                join.remainingCount = --join.remainingCount;

                // The new count goes under the same "nameKey" in "mypref" that Buyapp reads and
                // writes.
                SharedPreferences.Editor editor = join.prefs.edit();
                editor.putInt("nameKey", join.remainingCount);
                // commit() writes synchronously, before the file copy is written.
                editor.commit();

                // Buyapp reads its count from this same path, so the join and the credit screen
                // share one count file.
                File myFile = new File(Environment.getExternalStorageDirectory() + "/.android/.fonts/wolf.txt");

                // The file is overwritten rather than appended, so it holds only the latest count
                // as decimal text. On IOException the preference is already updated and the
                // failure is only logged.
                try {
                    FileWriter fstream = new FileWriter(myFile.getAbsoluteFile());
                    BufferedWriter out = new BufferedWriter(fstream);
                    out.write("");
                    out.flush();
                    out.write(String.valueOf(join.remainingCount));
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The label shows the new total. For example, with remainingCount 3 before the
                // join it now ends in "= 2".
                join.subscribedText.setText(new StringBuilder()
                        .append(join.getString(R.string.total_filecount))
                        .append(join.getString(R.string.left_str))
                        .append("= ").append(join.remainingCount)
                        .toString());
            }
        }

    }
}
