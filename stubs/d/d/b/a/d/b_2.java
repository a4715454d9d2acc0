// Stand-in for Play services' ConnectionResult.
package d.d.b.a.d;

public class b_2 {
}
