// Stand-in for Play services' GoogleApiClient (only its OnConnectionFailedListener).
package d.d.b.a.d.m;

public abstract class d_2 {

	public interface b_2 {
		void t0(d.d.b.a.d.b_2 result);
	}
}
