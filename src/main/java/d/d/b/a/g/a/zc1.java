/*
 * Exposes the wrapped xc1's c field through the xa3 accessor.
 */
package d.d.b.a.g.a;

public final class zc1 implements xa3 {

    public final xc1 a;

    @Override
    public final Object a() {
          return  this.a.c;
    }

    public zc1(xc1 source) {
        this.a = source;
    }

}
