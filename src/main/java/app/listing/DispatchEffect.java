/*
 * Wraps a deferred call to either a filter panel or a listing card, keeping each one's arguments
 * in loosely typed shared fields. The first constructor takes its kind from variant and feeds
 * filterPanel. The second constructor fixes kind 2 and feeds listingCard. The meaning of each
 * field depends on kind, and invoke casts the fields back to match.
 */
package app.listing;

import com.galmeno.yorognini.Listing;
import com.galmeno.yorognini.SearchFilters;

public final class DispatchEffect implements functions.Function2 {
    public final int kind;
    public final Object viewModel;
    public final Object options;
    public final Object callback;
    public final functions.Function0 action;
    /**
     * A Function1 for the filter panel and a Function0 for the listing card.
     */
    public final base.AnyFunction onSelect;
    public final int flags;
    public final int index;

    /**
     * Variants 0 and 1 reach the same filterPanel call; any other variant is routed to the
     * listingCard branch.
     */
    public DispatchEffect(SearchViewModel viewModel, SearchFilters options, app.api.Place callback, functions.Function0 action, functions.Function1 onSelect, int flags, int index, int variant) {
        kind = variant;
        this.viewModel = viewModel;
        this.options = options;
        this.callback = callback;
        this.action = action;
        this.onSelect = onSelect;
        this.flags = flags;
        this.index = index;
    }

    /**
     * Arguments land in fields with other names: the listing goes to viewModel, options to action,
     * callback to options, and the Boolean to callback.
     */
    public DispatchEffect(Listing viewModel, functions.Function0 options, ui.ViewModifier callback, Boolean action, functions.Function0 onSelect, int flags, int index) {
        kind = 2;
        this.viewModel = viewModel;
        this.action = options;
        this.options = callback;
        this.callback = action;
        this.onSelect = onSelect;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public final Object invoke(Object arg, Object changed) {
        switch (kind) {
            case 0:
                {
                    runtime.ComposerHandle composer = (runtime.ComposerHandle) arg;
                    ((Integer) changed).getClass();
                    // Sets the low bit of the captured flags, so flags 8 becomes 9.
                    int i = runtime.ChangeFlags.update(flags | 1);
                    functions.Function1 onSelect = (functions.Function1) this.onSelect;
                    int index = this.index;
                    ListingScreens.filterPanel((SearchViewModel) this.viewModel, (SearchFilters) this.options, (app.api.Place) callback, action, onSelect, composer, i, index);
                    return base.UnitValue.INSTANCE;
                }
            case 1:
                {
                    runtime.ComposerHandle composer = (runtime.ComposerHandle) arg;
                    ((Integer) changed).getClass();
                    int i = runtime.ChangeFlags.update(flags | 1);
                    functions.Function1 onSelect = (functions.Function1) this.onSelect;
                    int index = this.index;
                    ListingScreens.filterPanel((SearchViewModel) this.viewModel, (SearchFilters) this.options, (app.api.Place) callback, action, onSelect, composer, i, index);
                    return base.UnitValue.INSTANCE;
                }
            default:
                {
                    runtime.ComposerHandle composer = (runtime.ComposerHandle) arg;
                    ((Integer) changed).getClass();
                    int i = runtime.ChangeFlags.update(flags | 1);
                    Listing listing = (Listing) this.viewModel;
                    functions.Function0 onSelect = (functions.Function0) this.onSelect;
                    int index = this.index;
                    // Here action holds the Function0 that the second constructor received as
                    // options, and options holds the ViewModifier it received as callback.
                    ListingItems.listingCard(listing, action, (ui.ViewModifier) this.options, (Boolean) callback, onSelect, composer, i, index);
                    return base.UnitValue.INSTANCE;
                }
        }
    }
}
