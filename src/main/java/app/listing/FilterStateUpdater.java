/*
 * Writes into a single mutable state when run as a no-argument action, with the variant choosing
 * what to write. Variants 0 and 1 set a true flag when the value is positive. Variant 2 stores an
 * updated SearchFilters copy, and any other variant stores the value itself.
 */
package app.listing;

import com.galmeno.yorognini.SearchFilters;

import java.util.List;

import core.UnitValue;
import functions.Lambda0;
import runtime.MutableState2;

public final class FilterStateUpdater implements Lambda0 {
    public final int variant;
    public final int value;
    public final MutableState2 state;

    public FilterStateUpdater(int value, MutableState2 mutableState2, int variant) {
        this.variant = variant;
        this.value = value;
        this.state = mutableState2;
    }

    @Override
    public final Object invoke() {
        UnitValue done = UnitValue.INSTANCE;
        MutableState2 mutableState2 = this.state;
        int value = this.value;
        switch (this.variant) {
            case 0:
                // Only positive values set the state to true. 0 or a negative value leaves it
                // untouched, and nothing here ever sets it to false.
                if (value > 0) {
                    mutableState2.setValue(Boolean.TRUE);
                }
                return done;
            case 1:
                if (value > 0) {
                    mutableState2.setValue(Boolean.TRUE);
                }
                return done;
            case 2:
                List sortOptions = SearchFilterComponentsKt.sortOptions;
                // Reads the current SearchFilters, copies it with this value in the ninth slot and
                // the other slots null or false under mask 3839, and stores the copy. The state
                // must hold a SearchFilters, or the cast fails.
                mutableState2.setValue(SearchFilters.copy((SearchFilters) mutableState2.getValue(), null, null, null, null, null, null, null, null, value, false, null, null, 3839));
                return done;
            default:
                // Stores the boxed int, so the state then holds an Integer: a value of 3 becomes
                // Integer 3.
                mutableState2.setValue(Integer.valueOf(value));
                return done;
        }
    }
}
