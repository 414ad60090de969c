/*
 * Boolean predicate that combines a list state with a numeric count state and a threshold.
 */
package app.listing;

public final class ThresholdPredicate implements I4.a_2 {
    public final v.w_2 $listState;
    public final float $threshold;
    public final M.b0_2 $countState;

    public ThresholdPredicate(v.w_2 listState, float threshold, M.b0_2 countState) {
        this.$listState = listState;
        this.$threshold = threshold;
        this.$countState = countState;
    }

    @Override
    public final Object invoke() {
        boolean withinThreshold = false;
        // A positive listState.b.b.g() returns true at once, without reading countState.
        if (this.$listState.b.b.g() > 0) {
            return Boolean.TRUE;
        }
        // Otherwise the result is true when the count is at or below the threshold. With a
        // threshold of 3, a count of 3 gives true and 3.5 gives false.
        if (((Number) this.$countState.getValue()).floatValue() <= this.$threshold) {
            withinThreshold = true;
        }
        return Boolean.valueOf(withinThreshold);
    }
}
