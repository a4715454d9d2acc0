/*
 * Moves one equalizer band of the MusicCheck screen as its seek bar changes, turning the bar's
 * zero-based progress into a band level by adding a fixed offset.
 */
package app.compressor.handlers;

import android.widget.SeekBar;

import com.tornetia.compressmp3.MusicCheck;

public class BandSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final short bandIndex;
    public final short bandOffset;
    public final MusicCheck activity;

    public BandSeekListener(MusicCheck musicCheck, final short index, final short offset) {
        activity = musicCheck;
        bandIndex = index;
        bandOffset = offset;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so a setProgress call in code also writes the level. For example,
        // an offset of -1500 and progress 900 set level -600.
        activity.equalizer.setBandLevel(bandIndex, (short) (bandOffset + progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
