// Stand-in for the ads SDK's FullScreenContentCallback (a dismissed, b failed to show, c shown).
package d.d.b.a.a;

public abstract class k {

	public void a() {
	}

	public void b(a adError) {
	}

	public void c() {
	}
}
