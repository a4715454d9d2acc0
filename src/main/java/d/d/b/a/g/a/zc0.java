package d.d.b.a.g.a;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tornetia.compressmp3.Buyapp;
import com.tornetia.compressmp3.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Forwards ad callbacks to the listener in m and reward events to the handler in n. Each callback
 * is skipped when its target is null.
 */
public final class zc0 extends lc0 {

        public d.d.b.a.a.k m;
        public d.d.b.a.a.o n;

        @Override
        public final void b() {
            d.d.b.a.a.k adListener = this.m;
            if(adListener!=null){
                adListener.c();
            }
        }

        @Override
        public final void I5(int i) {
        }

        @Override
        public final void d() {
            d.d.b.a.a.k adListener = this.m;
            if(adListener!=null){
                adListener.a();
            }
        }

        @Override
        public final void h() {
        }

        @Override
        public final void h0(lp error) {
            d.d.b.a.a.k adListener = this.m;
            if(adListener!=null){
                adListener.b(error.z());
            }
        }

        @Override
        public final void i() {
        }

        /**
         * Credits the reward to the app's file count, stores the count in preferences and in a
         * file, then shows a message panel.
         */
        @Override
        public final void G0(gc0 rewardItem) {
            d.d.b.a.a.o rewardHandler = this.n;
            if(rewardHandler==null){
                return;
            }
            // Field n must hold a Buyapp.RewardedAdHandler.EarnedRewardListener, or this cast
            // throws ClassCastException.
            Buyapp.RewardedAdHandler.EarnedRewardListener listener =
                    (Buyapp.RewardedAdHandler.EarnedRewardListener) rewardHandler;
            Buyapp app = listener.this$1.this$0;

            // If the reward item is null or a remote call fails, type stays null and the amount
            // stays 0. The toast then shows "null : 0".
            String type = null;
            if(rewardItem!=null){
                try {
                    type = rewardItem.b();
                } catch (RemoteException e) {
                    d.d.b.a.d.q.e.X3("Could not forward getType to RewardItem", e);
                }
            }
            int rewardCount = 0;
            if(rewardItem!=null){
                try {
                    rewardCount = rewardItem.d();
                } catch (RemoteException e) {
                    d.d.b.a.d.q.e.X3("Could not forward getAmount to RewardItem", e);
                }
            }

            Toast.makeText(app,String.format(" Reward!! %s : %d",type,rewardCount),Toast.LENGTH_SHORT).show();

            // The amount is read again, with the same fallback to 0. A failed read therefore
            // credits nothing.
            int earned = 0;
            if(rewardItem!=null){
                try {
                    earned = rewardItem.d();
                } catch (RemoteException e) {
                    d.d.b.a.d.q.e.X3("Could not forward getAmount to RewardItem", e);
                }
            }
            // Both counters grow by the same amount. Only fileCount is saved.
            app.earnedCount += earned;
            app.fileCount += earned;
            app.rewardPending = false;
            SharedPreferences.Editor editor = app.preferences.edit();
            editor.putInt("nameKey", app.fileCount);
            // commit writes synchronously, so the preference holds the new count before the file
            // is written.
            editor.commit();

            // The file count is also kept in a hidden file
            File file = new File(d.a.b.a.a.r(new StringBuilder(), "/.android/.fonts/.wolf.txt"));
            // The file is overwritten with the decimal count, for example "12". An IOException is
            // only printed, and the preference value stays saved.
            try {
                FileWriter fileWriter = new FileWriter(file.getAbsoluteFile());
                BufferedWriter writer = new BufferedWriter(fileWriter);
                writer.write("");
                writer.flush();
                writer.write(String.valueOf(app.fileCount));
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            boolean countShown = false;
            if(app.rewardPending){
                app.rewardPanel.setVisibility(View.GONE);
                if(app.earnedCount > 0){
                    app.messageText.setText(app.getString(R.string.fileadder_added) + app.fileCount);
                    app.messagePanel.setVisibility(View.VISIBLE);
                    app.messagePanel.setFocusable(true);
                    app.messagePanel.startAnimation(app.showAnimation);
                    TextView totalText = app.totalText;
                    StringBuilder builder = new StringBuilder()
                            .append(app.getString(R.string.total_fileCount_equals));
                    d.a.b.a.a.F(app.fileCount, builder, totalText);
                    countShown = true;
                }
            }
            // The ad-closed message appears whenever the added-files message was not shown.
            if(!countShown){
                app.messageText.setText(app.getString(R.string.ad_closed));
                app.messagePanel.setVisibility(View.VISIBLE);
                app.messagePanel.setFocusable(true);
                app.messagePanel.startAnimation(app.showAnimation);
            }

            Log.d("ffmpeg4android", "The user earned the reward.");

            if(rewardItem!=null){
                try {
                    rewardItem.d();
                } catch (RemoteException e) {
                    d.d.b.a.d.q.e.X3("Could not forward getAmount to RewardItem", e);
                }
            }
            if(rewardItem!=null){
                try {
                    rewardItem.b();
                } catch (RemoteException e) {
                    d.d.b.a.d.q.e.X3("Could not forward getType to RewardItem", e);
                }
            }
        }
}
