// Stand-in for a shrunk player library piece (not served by any registry): only the member that c.c.b.a.b_2 reads.
package c.c.b.a.p0;

public final class y {
    public static final int a = android.os.Build.VERSION.SDK_INT;

    private y() {
    }
}
