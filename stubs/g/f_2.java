// Stand-in for a shrunk audio-recorder library piece (not served by any registry): only the members that BaseActivity and g.e_2 use.
package g;

/** Pull transport: a source plus the listener told about each chunk. */
public final class f_2 {
    private f_2() {
    }

    /** Called on the recording thread for each chunk read (after it is written to the file). */
    public interface c_2 {
        void a(g.b_2 chunk);
    }

    public static final class b_2 {
        public final g_2 source;
        public final c_2 listener;

        public b_2(g_2 source, c_2 listener) {
            if (source == null) {
                throw new NullPointerException("source");
            }
            this.source = source;
            this.listener = listener;
        }
    }
}
