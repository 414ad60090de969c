/*
 * Features one listing through the view model's API as a suspendable function and returns the
 * listing the server sends back.
 */
package app.listing

import com.galmeno.yorognini.Listing

/** Features the listing with [listingId]. */
class FeatureListingTask(
    val viewModel: SearchViewModel,
    val listingId: String
) : suspend () -> Listing {
    // featureListing POSTs to the listing's feature path.
    override suspend fun invoke(): Listing = viewModel.repository.featureListing(this.listingId)
}
