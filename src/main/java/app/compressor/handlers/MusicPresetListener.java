/*
 * Applies the preset chosen in an AdapterView to MusicCheck's equalizer. It then moves each band's
 * seek bar to match the band levels that preset set.
 */
package app.compressor.handlers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.tornetia.compressmp3.MusicCheck;

public class MusicPresetListener implements AdapterView.OnItemSelectedListener {
    public final MusicCheck activity;

    public MusicPresetListener(MusicCheck musicCheck) {
        activity = musicCheck;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the preset number, so the list order must match
        // the equalizer's preset order.
        activity.equalizer.usePreset((short) position);
        short numberOfBands = activity.equalizer.getNumberOfBands();
        // The range minimum becomes progress 0 below. For example, a minimum of -1500 and a band
        // level of 300 give progress 1800.
        final short minEQLevel = activity.equalizer.getBandLevelRange()[0];
        int i = 0;
        // Each band's seek bar uses the band index as its view id
        while (i < numberOfBands) {
            ((SeekBar) activity.findViewById((short) i)).setProgress(activity.equalizer.getBandLevel((short) i) - minEQLevel);
            // The counter is narrowed to short at each step, matching the short band indices.
            i = (short) (i + 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
