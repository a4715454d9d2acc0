/*
 * Click handler for a Video_join dialog button. It writes one log line and leaves all of the join
 * work to startJoinInBackground on the screen it holds.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.util.Log;

import com.tornetia.compressmp3.Video_join;

/**
 * Run button of a Video_join dialog. It logs the click and hands off to startJoinInBackground.
 */
public class VideoJoinRunListener implements DialogInterface.OnClickListener {

	public final Video_join join;

	public VideoJoinRunListener(Video_join join) {
		this.join = join;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.i("ffmpeg4android", "run clicked.");
		join.startJoinInBackground();
	}
}
