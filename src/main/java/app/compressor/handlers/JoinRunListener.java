/*
 * Dialog button handler that logs the click under the ffmpeg4android tag and then calls
 * Join_music.startJoin. The dialog is not cancelled here.
 */
package app.compressor.handlers;

import android.content.DialogInterface;
import android.util.Log;

import com.tornetia.compressmp3.Join_music;

public class JoinRunListener implements DialogInterface.OnClickListener {
    public final Join_music activity;

    public JoinRunListener(Join_music join_Music) {
        activity = join_Music;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i("ffmpeg4android", "run clicked.");
        activity.startJoin();
    }
}
