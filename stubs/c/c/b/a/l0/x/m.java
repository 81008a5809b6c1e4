// Stand-in for a shrunk player library piece (not served by any registry): only what c.c.b.a.a_2 needs.
package c.c.b.a.l0.x;

import java.io.IOException;

public class m extends IOException {
    private static final long serialVersionUID = 1L;

    public m() {
    }

    public m(String message) {
        super(message);
    }
}
