/*
 * Keeps the Buyapp screen's ready flag and rewardedAd field in step with the ad. a() and b() clear
 * both and log, while c() logs and sets ready to true. The screen is reached through the
 * listener's outer field.
 */
package app.compressor.handlers;

import android.util.Log;

import com.tornetia.compressmp3.Buyapp;

public class BuyappAdCallback extends d.d.b.a.a.k {
    public final Buyapp.AdLoadListener outer;

    @Override
    public void a() {
        Buyapp btn = outer.outer;
        btn.ready = false;
        btn.rewardedAd = null;
        Log.d("ffmpeg4android", "Ad was dismissed.");
    }

    @Override
    public void b(d.d.b.a.a.a adError) {
        Buyapp btn = outer.outer;
        btn.ready = false;
        btn.rewardedAd = null;
        Log.d("ffmpeg4android", "Ad failed to show.");
    }

    @Override
    public void c() {
        Log.d("ffmpeg4android", "Ad was shown.");
        outer.outer.ready = true;
    }

    public BuyappAdCallback(Buyapp.AdLoadListener outer) {
        this.outer = outer;
    }
}
