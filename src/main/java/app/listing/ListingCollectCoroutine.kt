/*
 * Fills a listing state either with one guarded view model call or by fetching stored ids one at a
 * time.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.Listing
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Loads the listings in one call when the view model allows it, otherwise fetches each stored id on its own and skips those that fail.
 */
suspend fun collectListings(viewModel: SearchViewModel, errorState: MutableState<String?>, listingsState: MutableState<List<Listing>?>) {
    // When signed in, runWithErrorHandling writes its error message into errorState and loads the
    // server's favourites; a failure leaves the list null.
    if (viewModel.repository.hasSession()) {
        listingsState.value = viewModel.runWithErrorHandling({ errorState.value = it }) { viewModel.repository.getFavorites() }
    } else {
        // Failed fetches are dropped, so with three ids and one failure the state gets two
        // listings in id order.
        val ids = viewModel.loadFavoriteIds()
        val listings = ArrayList<Listing>()
        for (id in ids) {
            val listing = runCatching { viewModel.repository.getListing(id) }.getOrNull()
            // A cancelled load stops here instead of counting as a failed fetch.
            currentCoroutineContext().ensureActive()
            if (listing != null) {
                listings.add(listing)
            }
        }
        listingsState.value = listings
    }
}
