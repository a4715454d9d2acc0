/*
 * Callback for VGIF_video's ad. c() clears the activity's interstitialAd, reached through the
 * listener's outer field; a() and b() do nothing.
 */
package app.compressor.handlers;

import com.tornetia.compressmp3.VGIF_video;

public class VgifAdCallback extends d.d.b.a.a.k {
    public final VGIF_video.AdLoadListener outer;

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

    public VgifAdCallback(VGIF_video.AdLoadListener outer) {
        this.outer = outer;
    }
}
