/*
 * Orders a2.l_2 entries by the b value of the object that a() returns, comparing the two values
 * with g.c_2.h.
 */
package app.listing;

import java.util.Comparator;

public final class TimestampComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Entries without a timestamp sort as 0
        a2.i_2 first = ((a2.l_2) obj).a();
        Long firstTime = first != null ? first.b : 0L;
        a2.i_2 second = ((a2.l_2) obj2).a();
        return g.c_2.h(firstTime, second != null ? second.b : 0L);
    }
}
