// Stand-in for the ads SDK's LoadAdError (b is the message).
package d.d.b.a.a;

public class l extends a {

	public l(int code, String message) {
		super(code, message);
	}
}
