// Stand-in for Play Billing's BillingFlowParams (a is its Builder).
package d.a.a.a;

public class f {

	public final j d;

	public f(j skuDetails) {
		d = skuDetails;
	}

	public static class a {
		public String a;
		public String b;
		public int c;
		private j sku;

		public a b(j skuDetails) {
			sku = skuDetails;
			return this;
		}

		public f a() {
			return new f(sku);
		}
	}
}
