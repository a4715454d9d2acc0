/*
 * Callback subclass tied to a VideoCheck ad-load callback; only its c() override does anything,
 * and it sets the outer activity's interstitialAd to null.
 */
package app.compressor.handlers;

import com.tornetia.compressmp3.VideoCheck;

public class VideoCheckCallback extends d.d.b.a.a.k {

    public final VideoCheck.AdLoadCallback owner;

    public VideoCheckCallback(VideoCheck.AdLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a() {

    }

    @Override
    public void b(d.d.b.a.a.a loadAdError) {

    }

    @Override
    public void c() {
        owner.outer.interstitialAd = null;
    }
}
