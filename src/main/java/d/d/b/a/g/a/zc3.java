/*
 * Pools byte arrays for reuse, up to 4096 bytes in total. List a keeps buffers in the order they
 * were returned, list b keeps the same buffers sorted by d, and c sums their lengths; both methods
 * lock the instance to keep these in step.
 */
package d.d.b.a.g.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class zc3 {

    public static final Comparator<byte[]> d = new yc3();

    public final List<byte[]> a = new ArrayList<>();
    public final List<byte[]> b = new ArrayList<>(64);
    public int c = 0;

    public zc3(int maxSize) {
    }

    /**
     * Returns the first pooled buffer in b's order that is at least size long, which may be longer
     * than asked; otherwise it allocates a new one.
     */
    public final synchronized byte[] a(int size) {
        for(int i = 0; i < this.b.size(); ++i) {
            byte[] buf = this.b.get(i);
            if (buf.length >= size) {
                c -= buf.length;
                b.remove(i);
                a.remove(buf);
                return buf;

            }
        }

        return new byte[size];
    }

    public final void b(byte[] buf) {
        synchronized(this) {
            if (buf != null) {
                int bufferLength = buf.length;
                // Buffers larger than the pool limit are not kept
                if (buf.length <= 4096) {
                    this.a.add(buf);
                    int pos = Collections.binarySearch(this.b, buf, d);
                    if (pos < 0) {
                        // A miss gives -(insertion point) - 1, so this recovers the insertion
                        // point.
                        pos = -pos - 1;
                    }

                    this.b.add(pos, buf);
                    this.c += bufferLength;

                    // Drop the oldest buffers until the pool fits its limit
                    synchronized(this) {
                        while(this.c > 4096) {
                            byte[] removed = this.a.remove(0);
                            b.remove(removed);
                            this.c -= removed.length;
                        }
                    }
                }
            }
        }
    }
}
