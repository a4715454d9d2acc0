// Stand-in for the ads SDK's AdError.
package d.d.b.a.a;

public class a {

	public final int a;
	public final String b;

	public a(int code, String message) {
		a = code;
		b = message;
	}
}
