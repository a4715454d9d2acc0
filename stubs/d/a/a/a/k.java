// Stand-in for Play Billing's SkuDetailsParams (a type, b SKU ids).
package d.a.a.a;

import java.util.List;

public class k {
	public String a;
	public List<String> b;
}
