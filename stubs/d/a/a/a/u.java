// Stand-in for Play Billing's BillingResults constants.
package d.a.a.a;

public class u {
	public static final g b = new g(-2);
	public static final g f = new g(5);
	public static final g h = new g(-2);
	public static final g i = new g(5);
	public static final g j = new g(6);
	public static final g k = new g(0);
	public static final g l = new g(-1);
	public static final g m = new g(-3);
}
