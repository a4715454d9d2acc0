// Stand-in for Play services' task listener queue.
package d.d.b.a.j;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class w<R> {

	private final List<p<R>> listeners = new ArrayList<>();

	public synchronized void b(p<R> listener) {
		listeners.add(listener);
	}

	/** Runs each queued listener once with the task. */
	public void a(Task<R> task) {
		List<p<R>> run;
		synchronized (this) {
			run = new ArrayList<>(listeners);
			listeners.clear();
		}
		for (p<R> l : run) {
			l.a(task);
		}
	}
}
