// Stand-in for Play services' on-complete listener wrapper: runs the listener on its executor.
package d.d.b.a.j;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class p<R> {

	private final Executor executor;
	private final OnCompleteListener<R> listener;

	public p(Executor executor, OnCompleteListener<R> listener) {
		this.executor = executor;
		this.listener = listener;
	}

	public void a(final Task<R> task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(task);
			}
		});
	}
}
