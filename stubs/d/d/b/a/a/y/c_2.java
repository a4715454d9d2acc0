// Stand-in for the ads SDK's OnInitializationCompleteListener.
package d.d.b.a.a.y;

public interface c_2 {
	void a(b_2 status);
}
