// Stand-in for Play services' Task (Tasks API).
package com.google.android.gms.tasks;

public abstract class Task<R> {

	/** The result, or the task's exception when it is of that class. */
	public abstract <X extends Throwable> R getResult(Class<X> cls) throws X;
}
