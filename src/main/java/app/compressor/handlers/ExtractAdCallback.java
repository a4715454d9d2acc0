package app.compressor.handlers;

import android.util.Log;

import com.tornetia.compressmp3.Extract_Audio;

/**
 * Ad callback for Extract_Audio. a() and b() only log.
 */
public class ExtractAdCallback extends d.d.b.a.a.k {
    public final Extract_Audio.AdLoadCallback owner;

    public ExtractAdCallback(Extract_Audio.AdLoadCallback callback) {
        this.owner = callback;
    }

    @Override
    public void a() {
        // Called when ad is dismissed.
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void b(d.d.b.a.a.a adError) {
        // Called when ad fails to show.
        Log.d("TAG", "The ad failed to show.");
    }

    /**
     * After this the outer mInterstitialAd field is null, so later checks of it see no ad.
     */
    @Override
    public void c() {
        // Called when ad is shown.
        owner.outer.mInterstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
