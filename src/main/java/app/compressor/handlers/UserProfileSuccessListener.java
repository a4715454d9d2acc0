/*
 * Completion listener for a void task started from the UserProfile screen. When the task completes
 * it opens LoginActivity and finishes the profile screen. It does not check the task's result, so
 * a failed task also leads back to sign-in.
 */
package app.compressor.handlers;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.tornetia.compressmp3.UserProfile;

public class UserProfileSuccessListener implements OnCompleteListener<Void> {

    public final UserProfile profile;

    public UserProfileSuccessListener(UserProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onComplete(Task<Void> task) {
        Intent intent = new Intent();
        intent.setClass(profile, LoginActivity.class);
        profile.startActivity(intent);
        profile.finish();
    }
    
}
