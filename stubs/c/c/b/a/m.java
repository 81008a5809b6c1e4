// Stand-in for a shrunk player library piece (not served by any registry): only the members that c.c.b.a.a_2 uses.
package c.c.b.a;

/** Holds the format read from a source. */
public class m {
    public l a;
}
