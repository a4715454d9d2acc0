package app.compressor.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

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
            activity.messageText.setText("Something went wrong please try again");
            activity.messageLayout.setVisibility(View.VISIBLE);
            activity.messageLayout.setFocusable(true);
            activity.messageLayout.startAnimation(activity.blinkAnimation);
        } else {
            activity.outputFile = new File(activity.outputDir + "/" + activity.outputFileName);
            long length = activity.outputFile.length();
            activity.outputPath = activity.outputFile.getPath().toString();
            activity.fileSizeText = nj.o(length);
            TextView textView2;
            if (status.equals("Transcoding Status: Finished OK")) {
                textView2 = activity.messageText;
                String message = AppHelpers.startBuilder("Video Compress Completed\n\nFile Location: ")
                        .append(activity.displayPath).append("\n\nFileName: ")
                        .append(activity.outputFileName).toString();
                textView2.setText(message);
                activity.messageLayout.setVisibility(View.VISIBLE);
                activity.messageLayout.setFocusable(true);
                activity.messageLayout.startAnimation(activity.blinkAnimation);

            } else {
                textView2 = activity.messageText;
                String message = AppHelpers.startBuilder("Video Compress Stopped in Between\n\nFile Location: ")
                        .append(activity.displayPath).append("\n\nFileName: ")
                        .append(activity.outputFileName).toString();
                textView2.setText(message);
                activity.messageLayout.setVisibility(View.VISIBLE);
                activity.messageLayout.setFocusable(true);
                activity.messageLayout.startAnimation(activity.blinkAnimation);

            }
            activity.checkSongButton.setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.textselect)).setVisibility(View.GONE);
            activity.checkSongButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent video = new Intent();
                    video.setClass(activity, VideoCheck.class);
                    video.putExtra("Newfilepath", activity.outputPath);
                    activity.startActivity(video);
                }
            });
        }
        ((LinearLayout) activity.findViewById(R.id.Video_main_linearLayout1)).setVisibility(View.VISIBLE);
        activity.controlsLayout.setVisibility(View.GONE);
        ((TableLayout) activity.findViewById(R.id.tbl_layout)).setVisibility(View.GONE);
        activity.infoLayout.setVisibility(View.GONE);
        activity.sdcardCheckBox.setChecked(false);
        activity.sdcardCheckBox.setVisibility(View.GONE);
        activity.selectButton.setText("Select Another File");
        activity.selectButton.setVisibility(View.VISIBLE);
        TextView textView = activity.fileSizeLabel;
        String text = AppHelpers.startBuilder("Video Compress Complete\nFile Size: ")
                .append(activity.fileSizeText).toString();
        textView.setText(text);
        activity.fileSizeLabel.setVisibility(View.VISIBLE);
        activity.outputDir = activity.defaultOutputDir;
        activity.afterCompression();

    }
}
