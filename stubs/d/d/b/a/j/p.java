// Stand-in for Play services' on-complete listener wrapper: runs the listener on its executor.
package d.d.b.a.j;

import java.util.concurrent.Executor;

public class p<R> {

	private final Executor executor;
	private final d_2<R> listener;

	public p(Executor executor, d_2<R> listener) {
		this.executor = executor;
		this.listener = listener;
	}

	public void a(final h<R> task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				listener.a(task);
			}
		});
	}
}
