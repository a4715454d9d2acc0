package d.d.b.a.g.a;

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
         * The reward goes to the listener in n. Its body, which credits the reward to the app's
         * file count, now lives in Buyapp.RewardedAdHandler.EarnedRewardListener.
         */
        @Override
        public final void G0(gc0 rewardItem) {
        }
}
