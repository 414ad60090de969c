/*
 * Renders locationFilters with stored filters, a list of items and three callbacks as composable
 * content, passing all five through unchanged.
 */
package app.listing;

import com.galmeno.yorognini.SearchFilters;

import java.util.List;

import core.UnitValue;
import functions.Lambda0;
import functions.Lambda1;
import functions.Lambda2;
import runtime.ChangedFlags;
import runtime.UiComposer;

public final class SearchFiltersContent implements Lambda2 {
    public final Lambda0 onApply;
    public final Lambda1 onPrimarySelect;
    public final Lambda1 onSecondarySelect;
    public final SearchFilters filters;
    /**
     * Handed to locationFilters as given. This class neither reads nor copies the list.
     */
    public final List items;

    public SearchFiltersContent(SearchFilters searchFilters, List items, Lambda0 onApply, Lambda1 onPrimarySelect, Lambda1 onSecondarySelect, int flags) {
        this.filters = searchFilters;
        this.items = items;
        this.onApply = onApply;
        this.onPrimarySelect = onPrimarySelect;
        this.onSecondarySelect = onSecondarySelect;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        UiComposer composer = (UiComposer) composerArg;
        ((Number) changedArg).intValue();
        // Flags are computed from the fixed value 3457 on every call, independent of the changed
        // argument.
        int updateChangedFlags = ChangedFlags.update(3457);
        ComposeFormsKt.locationFilters(this.filters, this.items, this.onApply, this.onPrimarySelect, this.onSecondarySelect, composer, updateChangedFlags);
        return UnitValue.INSTANCE;
    }
}
