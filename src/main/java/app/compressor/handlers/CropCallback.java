/*
 * Callback subclass tied to a Crop_music ad-load callback; only its c() override does anything,
 * and it sets the outer activity's interstitialAd to null.
 */
package app.compressor.handlers;

import com.tornetia.compressmp3.Crop_music;

public class CropCallback extends d.d.b.a.a.k {

    public final Crop_music.AdLoadCallback owner;

    public CropCallback(Crop_music.AdLoadCallback owner) {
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
