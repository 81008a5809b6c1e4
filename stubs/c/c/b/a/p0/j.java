// Stand-in for a shrunk player library piece (not served by any registry): only the type that c.c.b.a.a_2 names (media clock).
package c.c.b.a.p0;

public interface j {
}
