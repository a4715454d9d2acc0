/*
 * Ad callback for Video_compress_folder whose a and b do nothing and whose c sets the outer
 * interstitialAd field to null.
 */
package app.compressor.handlers;

import com.tornetia.compressmp3.Video_compress_folder;

public class VideoFolderAdCallback extends d.d.b.a.a.k {
    public final Video_compress_folder.AdLoadCallback owner;

    public VideoFolderAdCallback(Video_compress_folder.AdLoadCallback callback) {
        this.owner = callback;
    }

    @Override
    public void a() {

    }

    @Override
    public void b(d.d.b.a.a.a adError) {

    }

    @Override
    public void c() {
        // After this, the outer activity's interstitialAd field holds null, leaving no ad stored
        // there.
        owner.outer.interstitialAd = null;
    }
}
