// Stand-in for a shrunk player library piece (not served by any registry): only the members that c.c.b.a.a_2 uses.
package c.c.b.a;

/** Media format; x is the subsample offset in microseconds (Long.MAX_VALUE = none). */
public class l {
    public long x;

    public l() {
        this(Long.MAX_VALUE);
    }

    public l(long x) {
        this.x = x;
    }

    /** Returns a copy with x replaced. */
    public l a(long x) {
        return new l(x);
    }
}
