/*
 * Ad callback for the Video_join screen whose first two hooks do nothing; the third clears the
 * outer screen's interstitial reference.
 */
package app.compressor.handlers;

import com.tornetia.compressmp3.Video_join;

public class JoinAdCallback extends d.d.b.a.a.k {

	public final Video_join.AdLoadListener owner;

	public JoinAdCallback(Video_join.AdLoadListener owner) {
		this.owner = owner;
	}

	@Override
	public void a() {
	}

	@Override
	public void b(d.d.b.a.a.a adError) {
	}

	@Override
	public void c() {
		this.owner.outer.mInterstitialAd = null;
	}

}
