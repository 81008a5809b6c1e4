package c.c.b.a;

import java.util.UUID;

public final class b_2 {

    public static final UUID b = new UUID(0L, 0L);
    public static final UUID c_4 = new UUID(1186680826959645954L, -5988876978535335093L);
    public static final UUID d = new UUID(-2129748144642739255L, 8654423357094679310L);
    public static final UUID e = new UUID(-1301668207276963122L, -6645017420763422227L);

    public static final int a = c.c.b.a.p0.y.a < 23 ? 1020 : 6396;

    static {
        new UUID(-7348484286925749626L, -6083546864340672619L);
    }

    /**
     * Multiplies the value by 1000, passing Long.MIN_VALUE and Long.MIN_VALUE + 1 through unchanged.
     *
     * @param time The value to convert.
     * @return The converted value.
     */
    public static long a(long time) {
        // Values whose magnitude exceeds Long.MAX_VALUE / 1000 wrap around when multiplied.
        return time != -9223372036854775807L && time != Long.MIN_VALUE ? time * 1000L : time;
    }

    /**
     * Divides the value by 1000, passing Long.MIN_VALUE and Long.MIN_VALUE + 1 through unchanged.
     *
     * @param time The value to convert.
     * @return The converted value.
     */
    public static long b(long time) {
        // Division truncates toward zero, e.g. 1999 gives 1 and -1999 gives -1.
        return time != -9223372036854775807L && time != Long.MIN_VALUE ? time / 1000L : time;
    }
}
