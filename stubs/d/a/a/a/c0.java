// Stand-in for Play Billing's acknowledge request: acknowledges the purchase.
package d.a.a.a;

import java.util.concurrent.Callable;

public class c0 implements Callable<Object> {

	private final b_2 listener;

	public c0(d_2 client, a params, b_2 listener) {
		this.listener = listener;
	}

	@Override
	public Object call() {
		// Gives u.k without contacting the store, unlike Play Billing, which first sends the
		// acknowledgement to the store.
		listener.a(u.k);
		return null;
	}
}
