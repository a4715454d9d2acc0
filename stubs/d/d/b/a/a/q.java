// Stand-in for the ads SDK's RequestConfiguration holder (e is read and unused).
package d.d.b.a.a;

public class q {
	public static final q e = new q();
}
