// Stand-in for Play Billing's AcknowledgePurchaseParams (a is the purchase token).
package d.a.a.a;

public class a {
	public String a;
}
