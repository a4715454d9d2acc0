// Stand-in for Play Billing's PurchasesUpdatedListener.
package d.a.a.a;

import java.util.List;

public interface i {
	void a(g result, List<h> purchases);
}
