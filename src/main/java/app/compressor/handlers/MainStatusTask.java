/*
 * Runnable that updates the Main audio-compression screen once transcoding ends, chosen by a
 * status string. On failure it shows the failed message. Otherwise it measures the output file,
 * stores its path and the nj.o value of its size on Main, and shows a finished or stopped message
 * plus a button that opens MusicCheck. Every path then resets the progress bar, swaps the
 * selection controls, shows a size summary, restores the default output folder and deletes the
 * compressed-audio vk.log. It changes views, so it belongs on the main thread.
 */
package app.compressor.handlers;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.tornetia.compressmp3.Main;
import com.tornetia.compressmp3.MusicCheck;
import com.tornetia.compressmp3.R;

import d.d.b.a.g.h.nj;

import java.io.File;

public class MainStatusTask implements Runnable {

	public final Main main;
	public final String status;

	public MainStatusTask(Main main, String status) {
		this.main = main;
		this.status = status;
	}

	@Override
	public void run() {

		main.progressLayout.setVisibility(View.GONE);
		// There are three outcomes: the exact failed string, the exact "Finished OK" string, and
		// any other string, which is treated as stopped.
		if (status.equals("Transcoding Status: Failed")) {
			main.messageText.setText(main.getString(R.string.transcoding_failed));
			main.msgLayout.setVisibility(View.VISIBLE);
			main.msgLayout.setFocusable(true);
			main.msgLayout.startAnimation(main.animationup);

		} else {

			// Built from outputFolder before that field is reset to the default at the end, so it
			// points at the file just written.
			main.inFile = new File(main.outputFolder + "/" + main.outputFileName);
			long fileSize = main.inFile.length();
			main.inFilePath = main.inFile.getPath();
			main.inFileSizeUnit = nj.o(fileSize);

			if (status.equals("Transcoding Status: Finished OK")) {
				main.messageText.setText(new StringBuilder()
						.append(main.getString(R.string.transcoding_finished_ok1))
						.append("\n\n").append(main.getString(R.string.transcoding_finished_ok2))
						.append(main.storageRoot).append("\n\n")
						.append(main.getString(R.string.transcoding_finished_ok3))
						.append(main.outputFileName).toString());
			} else {
				// A stopped run with a size of 0, which is also what a missing file reports, gets
				// only the stopped text and the exit hint. A non-empty partial file also gets its
				// folder and name.
				if (fileSize <= 0) {
					main.messageText.setText(new StringBuilder()
							.append(main.getString(R.string.transcoding_stopped1))
							.append(main.getString(R.string.exit_app_properly)).toString());
				} else {
					main.messageText.setText(new StringBuilder()
							.append(main.getString(R.string.transcoding_stopped1))
							.append("\n\n").append(main.getString(R.string.transcoding_finished_ok2))
							.append(main.storageRoot).append("\n\n")
							.append(main.getString(R.string.transcoding_finished_ok3))
							.append(main.outputFileName).toString());
				}
			}

			main.msgLayout.setVisibility(View.VISIBLE);
			main.msgLayout.setFocusable(true);
			main.msgLayout.startAnimation(main.animationup);

			main.checkBtn.setVisibility(View.VISIBLE);
			main.findViewById(R.id.textselect).setVisibility(View.GONE);

			// The listener reads main.inFilePath on each click, so a later run that changes the
			// field also changes what this button opens.
			main.checkBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent();
					intent.setClass(main, MusicCheck.class);
					intent.putExtra("Newfilepath", main.inFilePath);
					main.startActivity(intent);
				}
			});
		}

		main.progressValue = 0;
		main.progressBar.setProgress(0);
		main.progressBar.setMax(100);

		main.findViewById(R.id.Main_linearLayout1).setVisibility(View.VISIBLE);

		main.findViewById(R.id.tbl_layout).setVisibility(View.GONE);
		main.invokeButton.setVisibility(View.GONE);
		main.chkBox.setChecked(false);
		main.chkBox.setVisibility(View.GONE);
		main.selectButton.setText(main.getString(R.string.select_another_file));
		main.selectButton.setVisibility(View.VISIBLE);

		// The summary is built on every path but hidden for failure by the next line. The
		// finished-OK string heads it for that status, and the stopped string heads it for any
		// other status.
		main.compressResultText.setText(new StringBuilder()
				.append(main.getString(status.equals("Transcoding Status: Finished OK") ? R.string.transcoding_finished_ok1 : R.string.transcoding_stopped1))
				.append("\n").append(main.getString(R.string.file_size))
				.append(main.inFileSizeUnit).toString());
		main.compressResultText.setVisibility(status.equals("Transcoding Status: Failed") ? View.GONE : View.VISIBLE);

		// Resets the output folder for the next run; inFilePath keeps the finished file's path for
		// the check button.
		main.outputFolder = main.defaultOutputFolder;

		String logPath = Environment.getExternalStorageDirectory() + "/AVT/Audios/CompressedAudios/vk.log";

		final File logFile = new File(logPath);
		// The log is deleted last, after all the view updates.
		if (logFile.exists()) {
			logFile.delete();
		}
	}
}
