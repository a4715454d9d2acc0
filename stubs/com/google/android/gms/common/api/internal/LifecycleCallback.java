// Stand-in for Play services' LifecycleCallback.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

import d.d.b.a.d.m.l.h;

public class LifecycleCallback {

	private static final Map<Activity, h> fragments = new WeakHashMap<>();

	public final h a;

	public LifecycleCallback(h fragment) {
		this.a = fragment;
	}

	/** getFragment: the activity's lifecycle fragment. */
	public static synchronized h c(Activity activity) {
		h fragment = fragments.get(activity);
		if (fragment == null) {
			// This stub only stores an entry in a map, whereas Play services attaches a real
			// fragment to the activity.
			fragment = new h();
			fragments.put(activity, fragment);
		}
		return fragment;
	}
}
