/*
 * A suspend action that asks the repository to hide the advertiser of one listing by its ref;
 * `HideListingAdvertiserAction` runs it through the error-handling wrapper.
 */
package app.listing

import com.galmeno.yorognini.Listing

internal class ListingHideRequestAction(
    private val viewModel: SearchViewModel,
    private val listing: Listing
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.repository.hideAdvertiser(listing.ref)
    }
}
