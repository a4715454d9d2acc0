// Stand-in for Play Billing's SkuDetailsResponseListener.
package d.a.a.a;

import java.util.List;

public interface l {
	void a(g result, List<j> skuDetails);
}
