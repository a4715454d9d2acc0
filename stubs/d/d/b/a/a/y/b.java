// Stand-in for the ads SDK's InitializationStatus (the name Video_compress uses).
package d.d.b.a.a.y;

public class b {
}
