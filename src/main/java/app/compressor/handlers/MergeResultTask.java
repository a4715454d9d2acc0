package app.compressor.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        final String husky = AppHelpers.buildExternalPath(new StringBuilder(), "/AVT/Audios/AudioMerge/vk.log");
        File tks = new File(husky);
        if (tks.exists()) {
            tks.delete();
        }
        if (status.equals("Transcoding Status: Failed")) {
            activity.messageText.setText("Something went wrong please try again");
            activity.messagesLayout.setVisibility(View.VISIBLE);
            activity.messagesLayout.setFocusable(true);
            activity.messagesLayout.startAnimation(activity.messageAnimation);
        } else {
            if (status.equals("Transcoding Status: Finished OK")) {
                TextView msgt = activity.messageText;
                String message = AppHelpers.startBuilder("Audio Merging Complete\n\nFolder: ").append(activity.displayFolder)
                .append("\nFilename: ").append(activity.outputFileName).toString();
                msgt.setText(message);
                activity.messagesLayout.setVisibility(View.VISIBLE);
                activity.messagesLayout.setFocusable(true);
                activity.messagesLayout.startAnimation(activity.messageAnimation);
            }
            activity.progressDialog.setMax(0);
            activity.progressDialog.setProgress(0);
            activity.progressDialog.dismiss();
            activity.ffmpegCommand.clear();
            activity.ffmpegCommand.add("ffmpeg");
            activity.ffmpegCommand.add("-y");
            activity.commandArgs = new String[]{};
            activity.inputPaths.clear();
            activity.listItems.clear();
            activity.fileCount = 0;
            ((LinearLayout) activity.findViewById(R.id.linearLayout1)).setVisibility(View.VISIBLE);
            ((Button) activity.findViewById(R.id.merge)).setVisibility(View.GONE);
            activity.selectFilesButton.setClickable(true);
            activity.mergeButton.setClickable(true);
            File fileq = new File(activity.outputPath + "/" + activity.outputFileName);
            final String filePath = fileq.getPath().toString();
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
