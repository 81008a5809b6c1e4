// Stand-in for a shrunk player library piece (not served by any registry): only the member that c.c.b.a.a_2 calls.
package c.c.b.a.h0;

/** DRM session manager. */
public interface g_2<T> {
    boolean a(e_2 drmInitData);
}
