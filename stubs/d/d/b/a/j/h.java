// Stand-in for Play services' Task (Tasks API).
package d.d.b.a.j;

public abstract class h<R> {

	/** getResult(Class): the result, or the task's exception when it is of that class. */
	public abstract <X extends Throwable> R d(Class<X> cls) throws X;
}
