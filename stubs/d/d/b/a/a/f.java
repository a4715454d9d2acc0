// Stand-in for the ads SDK's AdRequest (a is its Builder).
package d.d.b.a.a;

public class f {

	public f(a builder) {
	}

	public static class a {
	}
}
