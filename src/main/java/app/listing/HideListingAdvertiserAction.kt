/*
 * Hides a listing through the error-handling wrapper, with field 12 on `hiddenState`. On success
 * it drops the listing from favorites, shows a toast and leaves the current screen.
 */
package app.listing

import com.galmeno.yorognini.Listing
import kotlinx.coroutines.CoroutineScope

internal class HideListingAdvertiserAction(
    private val viewModel: SearchViewModel,
    private val listing: Listing,
    private val hiddenState: androidx.compose.runtime.MutableState<Boolean>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.runWithErrorHandling(
            FilterFieldUpdater(12, hiddenState),
            ListingHideRequestAction(viewModel, listing)
        )
        // A null result counts as failure and leaves favorites and the back stack unchanged.
        if (result != null) {
            viewModel.favoriteIds.remove(listing.ref)
            viewModel.setToast("Annonceur masqué.")
            viewModel.popBackStack()
        }
    }
}
