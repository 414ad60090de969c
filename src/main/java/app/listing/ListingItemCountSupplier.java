/*
 * Supplies a page count for a listing's photos. Variants 0 and 1 return the photo count but never
 * less than 1, and any other variant returns the raw count.
 */
package app.listing;

import com.galmeno.yorognini.Listing;

import kotlin.jvm.functions.Function0;

public final class ListingItemCountSupplier implements Function0 {
    public final int variant;
    public final Listing listing;

    public ListingItemCountSupplier(Listing listing, int variant) {
        this.variant = variant;
        this.listing = listing;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // At least one page, even without photos.
                int size = this.listing.photos.size();
                if (size < 1) {
                    return 1;
                }
                return size;
            case 1:
                // Same rule as variant 0: three photos give 3, and an empty list gives 1.
                size = this.listing.photos.size();
                if (size < 1) {
                    return 1;
                }
                return size;
            default:
                // No lower bound here, so an empty photo list yields 0.
                size = this.listing.photos.size();
                return size;
        }
    }
}
