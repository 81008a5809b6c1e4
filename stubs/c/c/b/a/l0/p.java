// Stand-in for a shrunk player library piece (not served by any registry): only the members that c.c.b.a.a_2 calls.
package c.c.b.a.l0;

/** Sample source feeding a renderer. */
public interface p {
    /** Reads a format (-5), a buffer (-4) or nothing (-3). */
    int a(c.c.b.a.m holder, c.c.b.a.g0.e_2 buffer, boolean formatRequired);

    /** Skips to the position; returns the number of samples skipped. */
    int a(long positionUs);

    boolean o();

    void a() throws c.c.b.a.l0.x.m;
}
