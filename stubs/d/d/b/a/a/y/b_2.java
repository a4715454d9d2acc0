// Stand-in for the ads SDK's InitializationStatus.
package d.d.b.a.a.y;

public class b_2 {
}
