// Stand-in for Play Billing's queryPurchases request.
package d.a.a.a;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class n implements Callable<h.a> {

	/**
	 * skuType is ignored here, so every type gets the same list, unlike Play Billing, which
	 * queries the store by type.
	 */
	public n(d_2 client, String skuType) {
	}

	@Override
	public h.a call() {
		synchronized (d_2.class) {
			return new h.a(u.k, new ArrayList<>(d_2.purchases));
		}
	}
}
