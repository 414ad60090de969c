/*
 * Wraps a deferred ListingItems.timeRange call with a captured key and start and end values, run
 * later with a composer.
 */
package app.listing;

public final class TimeRangeEffect implements functions.Function2 {
    public final String key;
    public final long start;
    public final long end;
    public final int flags;

    public TimeRangeEffect(String key, long start, long end, int flags) {
        this.key = key;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg, Object changed) {
        runtime.ComposerHandle composer = (runtime.ComposerHandle) arg;
        ((Integer) changed).getClass();
        // The captured flags get their low bit set, so flags 2 is passed as 3 and an odd value is
        // unchanged.
        int i = runtime.ChangeFlags.update(flags | 1);
        long start = this.start;
        long end = this.end;
        ListingItems.timeRange(key, start, end, composer, i);
        return base.UnitValue.INSTANCE;
    }
}
