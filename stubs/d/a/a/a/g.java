// Stand-in for Play Billing's BillingResult (a is the response code).
package d.a.a.a;

public class g {

	public final int a;

	public g(int responseCode) {
		a = responseCode;
	}
}
