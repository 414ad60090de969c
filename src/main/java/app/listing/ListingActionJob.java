/*
 * Wraps one of two SearchViewModel actions on a listing as a no-argument callback, chosen by
 * index: open the listing or toggle its favourite state.
 */
package app.listing;

import com.galmeno.yorognini.Listing;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ListingActionJob implements Function0 {
    public final int index;
    public final Listing listing;
    public final SearchViewModel viewModel;

    public ListingActionJob(SearchViewModel viewModel, Listing listing, int index) {
        this.index = index;
        this.viewModel = viewModel;
        this.listing = listing;
    }

    @Override
    public final Object invoke() {
        // Indexes 0 and 2 open the listing; 1 and every other value, including negatives, toggle
        // the favourite. The listing's ref is read only when the callback runs.
        switch (this.index) {
            case 0:
                this.viewModel.openListing(this.listing.ref);
                return Unit.INSTANCE;
            case 1:
                this.viewModel.toggleFavorite(this.listing.ref);
                return Unit.INSTANCE;
            case 2:
                this.viewModel.openListing(this.listing.ref);
                return Unit.INSTANCE;
            default:
                this.viewModel.toggleFavorite(this.listing.ref);
                return Unit.INSTANCE;
        }
    }
}
