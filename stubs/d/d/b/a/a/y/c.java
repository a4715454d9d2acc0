// Stand-in for the ads SDK's OnInitializationCompleteListener (the name Video_compress uses).
package d.d.b.a.a.y;

public interface c {
	void a(b status);
}
