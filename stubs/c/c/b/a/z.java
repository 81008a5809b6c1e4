// Stand-in for a shrunk player library piece (not served by any registry): only what c.c.b.a.a_2 needs (an opaque renderer config).
package c.c.b.a;

public class z {
}
