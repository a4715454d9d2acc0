/*
 * Callback for Volume_booster's ad. c() clears the activity's interstitialAd through the
 * listener's outer field, and a() and b() do nothing, matching VgifAdCallback.
 */
package app.compressor.handlers;

import com.tornetia.compressmp3.Volume_booster;

public class VolumeBoosterAdCallback extends d.d.b.a.a.k {
    public final Volume_booster.AdLoadListener outer;

    @Override
    public void a() {
    }

    @Override
    public void b(d.d.b.a.a.a adError) {
    }

    @Override
    public void c() {
        outer.outer.interstitialAd = null;
    }

    public VolumeBoosterAdCallback(Volume_booster.AdLoadListener outer) {
        this.outer = outer;
    }
}
