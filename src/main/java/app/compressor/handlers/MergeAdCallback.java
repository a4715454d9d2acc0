package app.compressor.handlers;

import android.util.Log;

import com.tornetia.compressmp3.Merge_music;

/**
 * Ad callback for Merge_music. Only c() changes state, by clearing the outer activity's
 * interstitialAd reference.
 */
public class MergeAdCallback extends d.d.b.a.a.k {
    public final Merge_music.AdLoadCallback owner;

    public MergeAdCallback(Merge_music.AdLoadCallback callback) {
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
     * After this runs the outer interstitialAd field is null, so later checks of it see no ad.
     */
    @Override
    public void c() {
        // Called when ad is shown.
        owner.outer.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
