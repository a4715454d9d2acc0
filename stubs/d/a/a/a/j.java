// Stand-in for Play Billing's SkuDetails (a() price, b() SKU id, c() type, b the JSON).
package d.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class j {

	public final String a;
	public final JSONObject b;

	public j(String json) throws JSONException {
		a = json;
		b = new JSONObject(json);
	}

	public String a() {
		return b.optString("price");
	}

	public String b() {
		return b.optString("productId");
	}

	public String c() {
		return b.optString("type");
	}

	@Override
	public String toString() {
		return "SkuDetails: " + a;
	}
}
