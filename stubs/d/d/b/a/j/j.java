// Stand-in for Play services' TaskExecutors: a is the main-thread executor.
package d.d.b.a.j;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class j {

	public static final Executor a = new Executor() {
		@Override
		public void execute(Runnable r) {
			new Handler(Looper.getMainLooper()).post(r);
		}
	};
}
