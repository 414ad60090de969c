/*
 * Hides a listing's advertiser through the error-handling wrapper, which reports to `onError`.
 * On success
 * it drops the listing from favorites, shows a toast and leaves the current screen.
 * The search then runs again, without the hidden advertiser's listings.
 */
package app.listing

import com.galmeno.yorognini.Listing
import kotlinx.coroutines.CoroutineScope

internal class HideListingAdvertiserAction(
    private val viewModel: SearchViewModel,
    private val listing: Listing,
    private val onError: (String?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.runWithErrorHandling(
            onError,
            ListingHideRequestAction(viewModel, listing)
        )
        // A null result counts as failure and leaves favorites and the back stack unchanged.
        if (result != null) {
            viewModel.favoriteIds.remove(listing.ref)
            viewModel.setToast("Annonceur masqué.")
            viewModel.popBackStack()
            // Searches again, so the advertiser's listings leave the results at once.
            viewModel.applyFilters(viewModel.getSearchFilters(), true)
        }
    }
}
