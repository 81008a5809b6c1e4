/*
 * Checks a renderer base class through a minimal subclass and a stub stream. Source returns
 * whatever code its result field holds and records the position passed to a(long), while Renderer
 * appends its two hook calls to log. Each test calls enable() first, because the lifecycle rejects
 * calls made in the wrong state.
 */
package c.c.b.a;

import static org.junit.Assert.*;

import c.c.b.a.g0.e_2;
import c.c.b.a.l0.p;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerLibraryTest {
    static class Source implements p {
        int result;
        long asked;

        public int a(m holder, e_2 buffer, boolean formatRequired) {
            return result;
        }

        public int a(long positionUs) {
            asked = positionUs;
            return 0;
        }

        public boolean o() {
            return false;
        }

        public void a() {
        }
    }

    static class Renderer extends a_2 {
        String log = "";

        Renderer() {
            super(1);
        }

        protected void a(long positionUs, boolean joining) {
            log += "a" + positionUs;
        }

        protected void h() {
            log += "h";
        }
    }

    private final Source src = new Source();
    private final Renderer ren = new Renderer();

    private void enable() {
        // Stream offset 500 and position 7. The 7 is what the a(long, boolean) hook logs as "a7".
        ren.a(new z(), new l[0], src, 7, false, 500);
    }

    @Test
    public void movesThroughStates() {
        assertThrows(IllegalStateException.class, ren::start);
        enable();
        assertEquals(1, ren.getState());
        ren.start();
        assertEquals(2, ren.getState());
        // Disabling with r() is refused while started (state 2). Only after stop() returns the
        // state to 1 does r() reach 0 and log "h".
        assertThrows(IllegalStateException.class, ren::r);
        ren.stop();
        assertEquals(1, ren.getState());
        ren.r();
        assertEquals(0, ren.getState());
        assertEquals("a7h", ren.log);
        assertThrows(IllegalStateException.class, ren::stop);
    }

    @Test
    public void shiftsByStreamOffset() {
        enable();
        e_2 buffer = new e_2();
        buffer.e = 1000;
        src.result = -4;
        // With result -4 the buffer time is shifted by the offset: 1000 + 500 = 1500.
        assertEquals(-4, ren.a(new m(), buffer, false));
        assertEquals(1500, buffer.e);
        m holder = new m();
        holder.a = new l(100);
        // With result -5 the held l is shifted the same way: 100 + 500 = 600.
        src.result = -5;
        assertEquals(-5, ren.a(holder, buffer, false));
        assertEquals(600, holder.a.x);
        holder.a = new l();
        ren.a(holder, buffer, false);
        assertEquals(Long.MAX_VALUE, holder.a.x);
        // In the other direction, 1500 minus the offset reaches the source as 1000.
        ren.b(1500);
        assertEquals(1000, src.asked);
    }

    @Test
    public void endOfStreamWaitsForU() {
        enable();
        e_2 buffer = new e_2();
        buffer.endOfStream = true;
        src.result = -4;
        // End of stream turns -4 into -3 until u() is called. After that, -4 comes through and e
        // is left at 0 rather than shifted.
        assertEquals(-3, ren.a(new m(), buffer, false));
        ren.u();
        assertEquals(-4, ren.a(new m(), buffer, false));
        assertEquals(0, buffer.e);
    }

    @Test
    public void convertsTimes() {
        assertEquals(5000, b_2.a(5));
        assertEquals(1, b_2.b(1999));
        assertEquals(-1, b_2.b(-1999));
        // Long.MIN_VALUE and the value above it pass through both conversions unscaled. Ordinary
        // values are multiplied by 1000, or divided with truncation toward zero (1999 and -1999
        // give 1 and -1).
        for (long t : new long[]{Long.MIN_VALUE, Long.MIN_VALUE + 1}) {
            assertEquals(t, b_2.a(t));
            assertEquals(t, b_2.b(t));
        }
    }
}
