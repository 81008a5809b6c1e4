/*
 * Abstract base that tracks a lifecycle state, a stream source and a time offset, leaving the
 * hooks to subclasses. The six-argument a moves state e from 0 to 1, start moves it to 2, stop
 * moves it back to 1, and r returns it to 0 after clearing source and formats; subclass hooks run
 * after each change. Reads from the source are shifted forward by the stored offset, and positions
 * passed to the source are shifted back by it.
 */
package c.c.b.a;

public abstract class a_2 implements x, y {
    private final int b;
    private z c_4;
    private int d;
    private int e;
    private c.c.b.a.l0.p f;
    private l[] g;
    private long h_3;
    private boolean i;
    private boolean j;

    public a_2(int i) {
        this.b = i;
        // Starts true, so s() reports true and g() reports j before any source is attached.
        this.i = true;
    }

    /**
     * True when there is no drmInitData; otherwise false without a manager, else the manager's own
     * answer.
     */
    protected static boolean a(c.c.b.a.h0.g_2<?> drmSessionManager, c.c.b.a.h0.e_2 drmInitData) {
        if (drmInitData == null) {
            return true;
        }
        if (drmSessionManager == null) {
            return false;
        }
        return drmSessionManager.a(drmInitData);
    }

    @Override
    public int a() {
        return 0;
    }

    // Reads from the source and shifts buffer times and item offsets by the stored offset.
    protected final int a(m holder, c.c.b.a.g0.e_2 buffer, boolean formatRequired) {
        int result = this.f.a(holder, buffer, formatRequired);
        // At -4 with buffer.i() set, i is raised and -3 is returned in place of -4 unless j was
        // set by u().
        if (result == -4) {
            if (buffer.i()) {
                this.i = true;
                return this.j ? -4 : -3;
            } else {
                // Example: offset 1000 and buffer time 500 give 1500.
                buffer.e += this.h_3;
            }
        } else if (result == -5) {
            l current = holder.a;
            long offset = current.x;
            // Long.MAX_VALUE in x is left unshifted; any other value is replaced through current.a
            // with the offset added.
            if (offset != Long.MAX_VALUE) {
                holder.a = current.a(offset + this.h_3);
            }
        }
        return result;
    }

    @Override
    public void a(int i, Object obj) {
    }

    @Override
    public final void a(int i) {
        this.d = i;
    }

    @Override
    public final void a(long positionUs) {
        this.j = false;
        this.i = false;
        a(positionUs, false);
    }

    protected abstract void a(long positionUs, boolean joining);

    @Override
    public final void a(z config, l[] formats, c.c.b.a.l0.p source, long positionUs, boolean joining, long streamOffsetUs) {
        c.c.b.a.p0.a_2.b(this.e == 0);
        this.c_4 = config;
        this.e = 1;
        a(joining);
        a(formats, source, streamOffsetUs);
        a(positionUs, joining);
    }

    protected void a(boolean joining) {
    }

    protected void a(l[] formats, long offsetUs) {
    }

    @Override
    public final void a(l[] formats, c.c.b.a.l0.p source, long offsetUs) {
        c.c.b.a.p0.a_2.b(!this.j);
        this.f = source;
        this.i = false;
        this.g = formats;
        this.h_3 = offsetUs;
        a(formats, offsetUs);
    }

    protected int b(long positionUs) {
        // Undoes the read shift: with offset 1000, position 1500 reaches the source as 500.
        return this.f.a(positionUs - this.h_3);
    }

    protected final z d() {
        return this.c_4;
    }

    protected final int e() {
        return this.d;
    }

    protected final l[] f() {
        return this.g;
    }

    protected final boolean g() {
        // Once i is set, the answer comes from j alone; otherwise the source's o() decides.
        return this.i ? this.j : this.f.o();
    }

    @Override
    public final int getState() {
        return this.e;
    }

    protected abstract void h();

    protected void i() {
    }

    protected void j() {
    }

    @Override
    public final int p() {
        return this.b;
    }

    @Override
    public final void r() {
        c.c.b.a.p0.a_2.b(this.e == 1);
        this.e = 0;
        this.f = null;
        this.g = null;
        this.j = false;
        h();
    }

    @Override
    public final boolean s() {
        return this.i;
    }

    @Override
    public final void start() {
        c.c.b.a.p0.a_2.b(this.e == 1);
        this.e = 2;
        i();
    }

    @Override
    public final void stop() {
        c.c.b.a.p0.a_2.b(this.e == 2);
        this.e = 1;
        j();
    }

    @Override
    public final c.c.b.a.l0.p t() {
        return this.f;
    }

    @Override
    public final void u() {
        this.j = true;
    }

    @Override
    public final void v() throws c.c.b.a.l0.x.m {
        this.f.a();
    }

    @Override
    public final boolean w() {
        return this.j;
    }

    @Override
    public c.c.b.a.p0.j x() {
        return null;
    }

    @Override
    public final y y() {
        return this;
    }
}
