// Stand-in for a shrunk player library piece (not served by any registry): only the members that c.c.b.a.a_2 overrides.
package c.c.b.a;

/** Renderer: lifecycle, stream and state methods. */
public interface x {
    void a(int what, Object message);

    void a(int index);

    void a(long positionUs);

    void a(z config, l[] formats, c.c.b.a.l0.p source, long positionUs, boolean joining, long offsetUs);

    void a(l[] formats, c.c.b.a.l0.p source, long offsetUs);

    int getState();

    int p();

    void r();

    boolean s();

    void start();

    void stop();

    c.c.b.a.l0.p t();

    void u();

    void v() throws c.c.b.a.l0.x.m;

    boolean w();

    c.c.b.a.p0.j x();

    y y();
}
