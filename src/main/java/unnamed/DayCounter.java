package unnamed;

import java.util.Date;

public class DayCounter {

    /** Whole days elapsed since 2000-01-01 00:00 at UTC-5. */
    public static int daysSince2000(Date date) {
        // 86400000 ms is one day. Division truncates toward zero, so partial days are dropped.
        return (int) ((date.getTime() - 946702800000L) / 86400000L);
    }
}
