// Stand-in for Play services' Tasks executor check.
package d.d.b.a.j;

import java.util.concurrent.Executor;

public class z {

	public static Executor a(Executor executor) {
		if (executor == null) {
			throw new NullPointerException("Executor must not be null");
		}
		return executor;
	}
}
