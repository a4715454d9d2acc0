/*
 * Callback for MainActivity's ad. c() logs and clears adInterstitial on the activity reached
 * through the listener's outer field, so the activity no longer holds a shown ad; a() and b() only
 * log.
 */
package app.compressor.handlers;

import android.util.Log;

import com.tornetia.compressmp3.MainActivity;

public class MainAdCallback extends d.d.b.a.a.k {
    public final MainActivity.AdLoadListener outer;

    @Override
    public void a() {
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void b(d.d.b.a.a.a adError) {
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void c() {
        outer.outer.adInterstitial = null;
        Log.d("TAG", "The ad was shown.");
    }

    public MainAdCallback(MainActivity.AdLoadListener outer) {
        this.outer = outer;
    }
}
