// Stand-in for a shrunk player library piece (not served by any registry): only the members that c.c.b.a.a_2 uses.
package c.c.b.a.g0;

/** Decoder input buffer: e is the time in microseconds. */
public class e_2 {
    public long e;
    /** End-of-stream flag, reported by i(). */
    public boolean endOfStream;

    public boolean i() {
        return endOfStream;
    }
}
