/*
 * Creates a listing when no id is given and otherwise updates the listing with that id, returning
 * the repository's Listing.
 */
package app.listing

import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.ListingInput

internal suspend fun SearchViewModel.saveListing(listingId: String?, input: ListingInput): Listing {
    return if (listingId == null) repository.createListing(input) else repository.updateListing(listingId, input)
}
