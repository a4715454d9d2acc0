/*
 * Turns the status string of a camera-recording transcode into screen updates on CameraRecord.
 * "Transcoding Status: Failed" shows an error popup. "Transcoding Status: Finished OK" disables
 * the buttons, wires the check button to VideoCheck and charges one free use for non-subscribers.
 * It also shows a completion popup with the output path, closes the progress dialog and deletes
 * the raw myvideo.mp4. Any other status changes nothing on screen.
 */
package app.compressor.handlers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.tornetia.compressmp3.CameraRecord;
import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.VideoCheck;

import app.helpers.AppHelpers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CameraRecordStatusTask implements Runnable {
    public final CameraRecord activity;
    public final String status;

    @Override
    public void run() {
        String filepath;
        if (status.equals("Transcoding Status: Failed")) {
            activity.checkSongButton.setVisibility(View.GONE);
            activity.cutMessageDesc.setText(activity.getString(R.string.something_wrong));
            activity.cutMessagesLayout.setVisibility(View.VISIBLE);
            activity.cutMessagesLayout.setFocusable(true);
            activity.cutMessagesLayout.startAnimation(activity.messageAnimation);
        } else {
            if (status.equals("Transcoding Status: Finished OK")) {
                activity.buttonsLayout.setEnabled(false);
                activity.checkSongButton.setVisibility(View.VISIBLE);
                // videoFolder and outputFileName are joined with no separator, so videoFolder must
                // end with one: ".../Recorded/" + "out.mp4" gives ".../Recorded/out.mp4". The same
                // value is shown in the popup and handed to VideoCheck.
                filepath = new File(activity.videoFolder + activity.outputFileName).getPath();
                // The listener captures this path string, so it opens this run's file even if the
                // fields change later.
                activity.checkSongButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.setClass(activity, VideoCheck.class);
                        intent.putExtra("Newfilepath", filepath);
                        activity.startActivity(intent);
                    }
                });
                // Non-subscribers lose one use per finished recording, e.g. remainingCount 5
                // becomes 4. The new count is stored with commit() under "nameKey" in "mypref"
                // before the file mirror and label below use it.
                if (!activity.subscribed) {
                    activity.prefs = activity.getSharedPreferences("mypref", 0);
                    CameraRecord cameraRecord = activity;
                    cameraRecord.remainingCount--;
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putInt("nameKey", activity.remainingCount);
                    editor.commit();
                    // Mirror the remaining free count into a file on external storage
                    File file = new File(AppHelpers.buildExternalDirPath(new StringBuilder(), "/.android/.fonts/wolf.txt"));
                    try {
                        // Opening without append truncates wolf.txt, so it holds only the new
                        // count. A write failure is printed and the rest of the completion still
                        // runs.
                        FileWriter f0 = new FileWriter(file.getAbsoluteFile());
                        BufferedWriter b0 = new BufferedWriter(f0);
                        b0.write("");
                        b0.flush();
                        b0.write(String.valueOf(activity.remainingCount));
                        b0.close();
                    } catch (IOException e0) {
                        e0.printStackTrace();
                    }
                    TextView textView = activity.subscribedText;
                    StringBuilder sb = new StringBuilder();
                    sb.append(activity.getString(R.string.total_filecount));
                    sb.append(activity.getString(R.string.left_str));
                    sb.append("= ");
                    // The label is the two resource strings followed by "= " and the count, such
                    // as "= 4".
                    AppHelpers.appendCountToView(activity.remainingCount, sb, textView);
                }
                // Message layout: completion text, folder label and displayPath, a newline,
                // filename label and name, a blank line, then the full path built above.
                StringBuilder sb2 = new StringBuilder();
                sb2.append(activity.getString(R.string.video_recording_completed));
                sb2.append(activity.getString(R.string.folder_str));
                sb2.append(": ");
                sb2.append(activity.displayPath);
                sb2.append("\n");
                sb2.append(activity.getString(R.string.filename_str));
                sb2.append(": ");
                sb2.append(activity.outputFileName);
                sb2.append("\n\n");
                sb2.append(filepath);
                activity.cutMessageDesc.setText(sb2.toString());
                activity.cutMessagesLayout.setVisibility(View.VISIBLE);
                activity.cutMessagesLayout.setFocusable(true);
                activity.cutMessagesLayout.startAnimation(activity.messageAnimation);
                // Progress is zeroed before dismissing, so the dialog starts from empty if it is
                // shown again.
                activity.progressDialog.setProgress(0);
                activity.progressDialog.setMax(0);
                activity.progressDialog.dismiss();
                if (activity == null) {
                    throw null;
                }
                // Remove the raw recording once the output is ready
                File recordedFile = new File(AppHelpers.buildExternalPath(new StringBuilder(), "/AVT/Videos/RecordedVideos/myvideo.mp4"));
                if (recordedFile.exists()) {
                    recordedFile.delete();
                }
            }
            String str = activity.videoFolder;
        }
    }

    public CameraRecordStatusTask(CameraRecord activity, String status) {
        this.activity = activity;
        this.status = status;
    }
}
