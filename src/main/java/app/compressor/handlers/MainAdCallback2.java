package app.compressor.handlers;

import com.tornetia.compressmp3.Main.MainAdListener;

/**
 * Only c() does anything: it nulls Main's mInterstitialAd. a() and b() stay empty.
 */
public class MainAdCallback2 extends d.d.b.a.a.k {

    public final MainAdListener owner;

    public MainAdCallback2(MainAdListener owner) {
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
        owner.mainActivity.mInterstitialAd = null;
    }

}
