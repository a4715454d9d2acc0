/*
 * Passes each waveform capture from the Visualizer to MusicCheck's visualizerView and redraws it.
 * FFT captures are ignored.
 */
package app.compressor.handlers;

import android.media.audiofx.Visualizer;

import com.tornetia.compressmp3.MusicCheck;

public class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener {
    public final MusicCheck activity;

    public VisualizerCaptureListener(MusicCheck musicCheck) {
        activity = musicCheck;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
        // The array is stored by reference, not copied, and invalidate schedules a redraw that
        // reads it.
        activity.visualizerView.samples = waveform;
        activity.visualizerView.invalidate();
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
    }
}
