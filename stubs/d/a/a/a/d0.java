// Stand-in for Play Billing's acknowledge time-out.
package d.a.a.a;

public class d0 implements Runnable {

	private final b_2 listener;

	public d0(b_2 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.a(u.m);
	}
}
