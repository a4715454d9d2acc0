// Stand-in for the ads SDK's OnUserEarnedRewardListener.
package d.d.b.a.a;

public interface o extends com.google.android.gms.ads.OnUserEarnedRewardListener {
}
