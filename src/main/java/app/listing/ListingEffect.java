/*
 * Wraps a deferred ListingScreens.listingDetails call for a captured view model, listing and two
 * callbacks, rendered when invoked with a composer.
 */
package app.listing;

import com.galmeno.yorognini.Listing;

public final class ListingEffect implements functions.Function2 {
    public final SearchViewModel viewModel;
    public final Listing listing;
    public final functions.Function1 onSelect;
    public final functions.Function1 onDismiss;

    /**
     * The trailing int is accepted but never stored.
     */
    public ListingEffect(SearchViewModel viewModel, Listing listing, functions.Function1 onSelect, functions.Function1 onDismiss, int i) {
        this.viewModel = viewModel;
        this.listing = listing;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object arg, Object changed) {
        runtime.ComposerHandle composer = (runtime.ComposerHandle) arg;
        ((Integer) changed).getClass();
        // Uses the fixed value 385 instead of captured flags, so every invocation passes the same
        // value to ChangeFlags.update.
        int i = runtime.ChangeFlags.update(385);
        functions.Function1 onSelect = this.onSelect;
        functions.Function1 onDismiss = this.onDismiss;
        ListingScreens.listingDetails(viewModel, listing, onSelect, onDismiss, composer, i);
        return base.UnitValue.INSTANCE;
    }
}
