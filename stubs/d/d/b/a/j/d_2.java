// Stand-in for Play services' OnCompleteListener.
package d.d.b.a.j;

public interface d_2<R> {
	void a(h<R> task);
}
