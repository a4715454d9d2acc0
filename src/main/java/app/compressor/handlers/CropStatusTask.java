/*
 * Runnable that reports the end of a video cut on the VCrop_video screen, choosing its path from a
 * status string. It first deletes the vk.log file under the video cutter folder, then shows either
 * a failure message or a completion message with the folder and file name. On success it also
 * resets the cut controls and pauses playback. For a user who is not subscribed, it lowers the
 * stored file count and writes it to preferences, a text file and a label. It then sets up a
 * button that opens VideoCheck on the new file, and because it changes views it needs to run on
 * the main thread.
 */
package app.compressor.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.tornetia.compressmp3.R;
import com.tornetia.compressmp3.VCrop_video;
import com.tornetia.compressmp3.VideoCheck;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CropStatusTask implements Runnable {

	public final VCrop_video cutter;
	public final String status;

	public CropStatusTask(VCrop_video cutter, String status) {
		this.cutter = cutter;
		this.status = status;
	}

	@Override
	public void run() {

		String logPath = Environment.getExternalStorageDirectory() + "/AVT/Videos/VideoCutter/vk.log";

		final File logFile = new File(logPath);

		// The log is deleted whatever the status says, so it is removed after both failure and
		// success.
		if (logFile.exists()) {
			logFile.delete();
		}

		// Only this exact status string counts as failure; any other value, including an
		// unexpected one, takes the success path.
		if (status.equals("Transcoding Status: Failed")) {
			cutter.messageText.setText("Something went wrong please try again");
			cutter.messageLayout.setVisibility(View.VISIBLE);
			cutter.messageLayout.setFocusable(true);
			cutter.messageLayout.startAnimation(cutter.messageAnimation);
		} else {

			cutter.messageText.setText(new StringBuilder()
					.append("Video Cutting Complete").append("\n")
					.append("\n")
					.append("folder: ")
					.append(cutter.storageLabel).append("\n")
					.append("filename: ")
					.append(cutter.outputFileName).toString());

			cutter.messageLayout.setVisibility(View.VISIBLE);
			cutter.messageLayout.setFocusable(true);
			cutter.messageLayout.startAnimation(cutter.messageAnimation);

			cutter.progressDialog.dismiss();

			cutter.sdCardCheckBox.setChecked(false);
			cutter.sdCardCheckBox.setVisibility(View.GONE);

			cutter.findViewById(R.id.cut).setVisibility(View.GONE);

			cutter.findViewById(R.id.Cut_linearLayout1).setVisibility(View.VISIBLE);

			// The output path is built before outputPath is reset at the end; the click listener
			// below reads it through a final copy.
			String newPath = new File(cutter.outputPath + "/" + cutter.outputFileName).getPath();

			if (cutter.mediaPlayer.isPlaying()) {
				cutter.mediaPlayer.pause();
			}

			/**
			 * If application isn't subscribed then update the file count and
			 * write it to txt file on external storage.
			 **/

			if (!cutter.isSubscribed) {

				//update filecount when transcoding is finished
				cutter.prefs = cutter.getSharedPreferences("mypref", Context.MODE_PRIVATE);

				// A count of 5 becomes 4, and that value is what the preference, file and label
				// below receive.
				cutter.fileCount = --cutter.fileCount;

				SharedPreferences.Editor editor = cutter.prefs.edit();
				editor.putInt("nameKey", cutter.fileCount);
				// commit writes the preference synchronously, before the file copy below is
				// written.
				editor.commit();

				File myFile = new File(Environment.getExternalStorageDirectory() + "/.android/.fonts/wolf.txt");

				try {
					// FileWriter opens the file without append, so the file ends up holding only
					// the decimal count, for example "4". An IOException is only printed, and the
					// label still updates.
					FileWriter fstream = new FileWriter(myFile.getAbsoluteFile());
					BufferedWriter out = new BufferedWriter(fstream);
					out.write("");
					out.flush();
					out.write(String.valueOf(cutter.fileCount));
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}


				cutter.subscribedText.setText(new StringBuilder()
						.append("Total FileCount Left = ")
						.append(cutter.fileCount)
						.toString());
			}

			// This final copy lets the anonymous listener read the path after cutter.outputPath
			// changes below.
			final String outputPath = newPath;
			final Button check_newSong = (Button) (cutter.findViewById(R.id.cut_CheckSong));

			check_newSong.setVisibility(View.VISIBLE);
			check_newSong.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (cutter.mediaPlayer.isPlaying()) {
						cutter.mediaPlayer.pause();
					}

					Intent intent = new Intent();
					intent.setClass(cutter, VideoCheck.class);
					intent.putExtra("Newfilepath", outputPath);
					cutter.startActivity(intent);
				}
			});

			// Resets the output path to the folder for the next cut; the check button keeps the
			// path captured above.
			cutter.outputPath = cutter.outputFolder;
		}
	}
}
