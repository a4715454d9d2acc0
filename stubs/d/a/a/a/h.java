// Stand-in for Play Billing's Purchase (a original JSON, c parsed JSON).
package d.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class h {

	public final String a;
	public final JSONObject c;

	public h(String json) throws JSONException {
		a = json;
		c = new JSONObject(json);
	}

	/** The purchase token. */
	public String a() {
		return c.optString("token", c.optString("purchaseToken"));
	}

	/** PurchasesResult (a purchases, b result). */
	public static class a {
		public final List<h> a;
		public final g b;

		public a(g result, List<h> purchases) {
			b = result;
			a = purchases;
		}
	}
}
