// Stand-in for a shrunk player library piece (not served by any registry): only the members that c.c.b.a.a_2 calls or overrides.
package c.c.b.a;

/** Renderer capabilities. */
public interface y {
    int a();
}
