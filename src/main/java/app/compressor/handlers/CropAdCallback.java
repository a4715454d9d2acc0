/*
 * Callback whose c() clears the crop activity's mInterstitialAd through the owning listener; its
 * a() and b(error) overrides do nothing.
 */
package app.compressor.handlers;

import com.tornetia.compressmp3.VCrop_video.CropAdListener;

public class CropAdCallback extends d.d.b.a.a.k {

    public final CropAdListener owner;

    public CropAdCallback(CropAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
    }

    @Override
    public void b(d.d.b.a.a.a error) {

    }

    @Override
    public void c() {
        owner.cropActivity.mInterstitialAd = null;
    }

}
