/*
 * Builds a Comparator in one of two ways chosen by index: 0 delegates to a two-argument
 * DispatchingFunction, and any other index compares by an array of Function1 selectors in order.
 */
package app.listing;

import comparisons.ValueComparisons;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

public final class ComparatorAdapter implements Comparator {
    public final Object $tmp0;
    public final int index;

    public ComparatorAdapter(Object obj, int i) {
        this.index = i;
        this.$tmp0 = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                // The function's Number result is narrowed to int; Comparator callers look only at
                // its sign.
                return ((Number) ((DispatchingFunction) this.$tmp0).invoke(obj, obj2)).intValue();
            default:
                // first selector that tells the two apart decides
                for (Function1 function1 : (Function1[]) this.$tmp0) {
                    // Each selector's results must be Comparable or the cast fails. With selectors
                    // for length and then first letter, "ab" and "ba" tie on length and the second
                    // selector decides. An empty array returns 0.
                    int h = ValueComparisons.compareValues((Comparable) function1.invoke(obj), (Comparable) function1.invoke(obj2));
                    if (h != 0) {
                        return h;
                    }
                }
                return 0;
        }
    }
}
