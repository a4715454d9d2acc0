/*
 * Finishes a Join_music audio join run once its final status string is known. It deletes the
 * vk.log file and shows an error or a completion message. It then resets the join state: the
 * ffmpeg command list, the complex command, both file lists, the count and the total duration.
 * When the status is not failure, it points the Join_CheckSong button at MusicCheck with the
 * output path. For unsubscribed users it also lowers and stores the remaining file count. It
 * changes views, so it must run on the UI thread.
 */
package app.compressor.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import app.helpers.AppHelpers;

import com.tornetia.compressmp3.Join_music;
import com.tornetia.compressmp3.MusicCheck;
import com.tornetia.compressmp3.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class JoinStatusTask implements Runnable {
    public final Join_music activity;
    public final String status;

    public JoinStatusTask(Join_music join_Music, String status) {
        activity = join_Music;
        this.status = status;
    }

    @Override
    public void run() {
        // The log is removed first, whatever the status. The result of delete is ignored.
        String filepath = AppHelpers.buildExternalPath(new StringBuilder(), "/AVT/Audios/AudioJoin/vk.log");
        File f = new File(filepath);
        if (f.exists()) {
            f.delete();
        }
        if (status.equals("Transcoding Status: Failed")) {
            activity.messageText.setText("Something went wrong please try again");
            activity.messagesLayout.setVisibility(View.VISIBLE);
            activity.messagesLayout.setFocusable(true);
            activity.messagesLayout.startAnimation(activity.slideAnimation);
        }else {
            // A non-failure status other than exact success shows no message here. It still gets
            // the check-song button and counts against the remaining files below.
            if (status.equals("Transcoding Status: Finished OK")) {
                AppHelpers.appendAndSetText(AppHelpers.startBuilder("Audio Join Complete\n\n").append("Folder: ").append(activity.outputFolder).append("\n").append("Filename: "), activity.outputFileName, activity.messageText);
                activity.messagesLayout.setVisibility(View.VISIBLE);
                activity.messagesLayout.setFocusable(true);
                activity.messagesLayout.startAnimation(activity.slideAnimation);
            }
        }
        activity.progressDialog.setProgress(0);
        activity.progressDialog.setMax(0);
        activity.progressDialog.dismiss();
        // The list is rebuilt to exactly "ffmpeg", "-y", so a later join starts from those two
        // entries rather than from the old run's arguments.
        activity.mCommands.clear();
        activity.mCommands.add("ffmpeg");
        activity.mCommands.add("-y");
        activity.complexCommand = new String[0];
        activity.mFilePathList.clear();
        activity.mFilesList.clear();
        // The count and duration return to zero along with the cleared lists, matching an empty
        // selection.
        activity.fileCount = 0;
        activity.totalDurationDouble = 0;
        activity.findViewById(R.id.Join_linearLayout1).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.join).setVisibility(View.GONE);
        // Both buttons are made clickable again so the user can start a new join.
        activity.selectFilesButton.setClickable(true);
        activity.joinButton.setClickable(true);
        if (!status.equals("Transcoding Status: Failed")) {
            // The path is captured now in a final local, so later changes to outputFolder or
            // outputFileName do not change what the button opens.
            final String Newfilepath = new File(activity.outputFolder + "/" + activity.outputFileName).getPath();
            Button button = (Button) activity.findViewById(R.id.Join_CheckSong);
            button.setVisibility(View.VISIBLE);
            activity.sdcardCheckBox.setChecked(false);
            activity.sdcardCheckBox.setVisibility(View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(activity, MusicCheck.class);
                    intent.putExtra("Newfilepath", Newfilepath);
                    activity.startActivity(intent);
                }
            });
            // Only unsubscribed users use up a file. The new count is saved under nameKey in
            // mypref with a synchronous commit.
            if (!activity.isSubscribed) {
                activity.prefs = activity.getSharedPreferences("mypref", 0);
                activity.remainingFileCount--;
                SharedPreferences.Editor editor1 = activity.prefs.edit();
                editor1.putInt("nameKey", activity.remainingFileCount);
                editor1.commit();
                // The remaining count is also mirrored to a file
                File file = new File(AppHelpers.buildExternalDirPath(new StringBuilder(), "/.android/.fonts/wolf.txt"));
                // FileWriter truncates on open, so the file holds only the new count, for example
                // 2 after 3. An IOException is only printed.
                try {
                    final FileWriter fw = new FileWriter(file.getAbsoluteFile());
                    final BufferedWriter bw = new BufferedWriter(fw);
                    bw.write("");
                    bw.flush();
                    bw.write(String.valueOf(activity.remainingFileCount));
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Shown in fileCountText as total_filecount, left_str and "= ", followed by the
                // count.
                AppHelpers.appendCountToView(activity.remainingFileCount, new StringBuilder().append(activity.getString(R.string.total_filecount)).append(activity.getString(R.string.left_str)).append("= "), activity.fileCountText);
            }
        }
    }
}
