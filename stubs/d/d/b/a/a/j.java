// Stand-in for the ads SDK's BaseAdView: a view that shows nothing.
package d.d.b.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class j extends FrameLayout {

	public j(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** loadAd: no ad loads. */
	public void b(f request) {
	}
}
