/*
 * Callback subclass tied to a VaddAudio_video ad-load callback; only its c() override does
 * anything, and it sets the outer activity's interstitialAd to null.
 */
package app.compressor.handlers;

import com.tornetia.compressmp3.VaddAudio_video;

public class VaddAudioCallback extends d.d.b.a.a.k {

    public final VaddAudio_video.AdLoadCallback owner;

    public VaddAudioCallback(VaddAudio_video.AdLoadCallback owner) {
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
