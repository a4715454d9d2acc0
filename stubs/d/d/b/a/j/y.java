// Stand-in for Play services' TaskImpl: a task that is already complete.
package d.d.b.a.j;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class y<R> extends Task<R> {

	public final R result;
	public final Exception exception;

	/** The completion listeners. */
	public final w<R> b = new w<>();

	public y(R result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	@Override
	public <X extends Throwable> R getResult(Class<X> cls) throws X {
		if (exception == null) {
			return result;
		}
		if (cls.isInstance(exception)) {
			throw cls.cast(exception);
		}
		// A plain RuntimeException here, where Play services throws its RuntimeExecutionException
		// subclass with the same cause.
		throw new RuntimeException(exception);
	}

	/** Hands the (complete) task to the queued listeners. */
	public void h() {
		b.a(this);
	}

	/** TaskOnStopCallback: holds the listeners bound to an activity. */
	public static class a extends LifecycleCallback {
		public final List<WeakReference<?>> n = new ArrayList<>();

		public a(d.d.b.a.d.m.l.h fragment) {
			super(fragment);
			fragment.a("TaskOnStopCallback", this);
		}
	}
}
