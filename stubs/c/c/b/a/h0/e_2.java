// Stand-in for a shrunk player library piece (not served by any registry): only what c.c.b.a.a_2 needs (opaque DRM init data).
package c.c.b.a.h0;

public class e_2 {
}
