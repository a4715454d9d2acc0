package app.compressor.handlers;

import android.content.Intent;

import com.tornetia.compressmp3.UserProfile;

/**
 * Ignores the Void result, opens LoginActivity and finishes UserProfile so Back cannot return to
 * it.
 */
public class UserProfileSuccessListener implements d.d.b.a.j.d_2<Void> {

    public final UserProfile profile;

    public UserProfileSuccessListener(UserProfile profile) {
        this.profile = profile;
    }

    @Override
    public void a(d.d.b.a.j.h<Void> task) {
        Intent intent = new Intent();
        intent.setClass(profile, LoginActivity.class);
        profile.startActivity(intent);
        profile.finish();
    }
    
}
