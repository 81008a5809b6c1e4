// Stand-in for a shrunk player library piece (not served by any registry): only the member that c.c.b.a.a_2 calls.
package c.c.b.a.p0;

public final class a_2 {
    private a_2() {
    }

    public static void b(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
