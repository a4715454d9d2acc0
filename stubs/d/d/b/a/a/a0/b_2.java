// Stand-in for the ads SDK's InterstitialAdLoadCallback (a failed to load, b loaded).
package d.d.b.a.a.a0;

import d.d.b.a.a.l;

public abstract class b_2 {

	public void a(l error) {
	}

	public void b(Object ad) {
	}
}
