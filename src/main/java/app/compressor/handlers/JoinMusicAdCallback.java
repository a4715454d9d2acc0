/*
 * Ad callback for the Join_music screen that logs each of its three hooks under "TAG". The third
 * hook also drops the outer screen's interstitial reference once the ad is logged as shown.
 */
package app.compressor.handlers;

import android.util.Log;

import com.tornetia.compressmp3.Join_music;

public class JoinMusicAdCallback extends d.d.b.a.a.k {

	public final Join_music.AdLoadListener owner;

	public JoinMusicAdCallback(Join_music.AdLoadListener owner) {
		this.owner = owner;
	}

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
		this.owner.outer.interstitial = null;
		Log.d("TAG", "The ad was shown.");
	}

}
