// Stand-in for Play services' LifecycleFragment: the activity's lifecycle callbacks by tag.
package d.d.b.a.d.m.l;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.HashMap;
import java.util.Map;

public class h {

	private final Map<String, LifecycleCallback> callbacks = new HashMap<>();

	public synchronized <T extends LifecycleCallback> T c(String tag, Class<T> cls) {
		return cls.cast(callbacks.get(tag));
	}

	public synchronized void a(String tag, LifecycleCallback callback) {
		callbacks.put(tag, callback);
	}
}
