// Stand-in for Play Billing's BillingClientStateListener (a setup finished, b disconnected).
package d.a.a.a;

public interface e {
	void a(g result);

	void b();
}
