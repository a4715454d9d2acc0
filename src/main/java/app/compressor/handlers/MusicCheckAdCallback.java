/*
 * Ad callback for MusicCheck whose a and b do nothing and whose c sets the outer interstitialAd
 * field to null.
 */
package app.compressor.handlers;

import com.tornetia.compressmp3.MusicCheck;

public class MusicCheckAdCallback extends d.d.b.a.a.k {
    public final MusicCheck.AdLoadCallback owner;

    public MusicCheckAdCallback(MusicCheck.AdLoadCallback callback) {
        this.owner = callback;
    }

    @Override
    public void a() {

    }

    @Override
    public void b(d.d.b.a.a.a adError) {

    }

    @Override
    public void c() {
        // After this, the outer activity's interstitialAd field holds null.
        owner.outer.interstitialAd = null;
    }
}
