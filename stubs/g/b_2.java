// Stand-in for a shrunk audio-recorder library piece (not served by any registry): only what BaseActivity and g.e_2 use.
package g;

/** One chunk read from the source: bytes[0..length). */
public final class b_2 {
    public final byte[] bytes;
    public final int length;

    public b_2(byte[] bytes, int length) {
        this.bytes = bytes;
        this.length = length;
    }
}
