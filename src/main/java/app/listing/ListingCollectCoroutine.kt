/*
 * Fills a listing state either with one guarded view model call or by fetching stored ids one at a
 * time.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.Listing

/**
 * Loads the listings in one call when the view model allows it, otherwise fetches each stored id on its own and skips those that fail.
 */
suspend fun collectListings(viewModel: SearchViewModel, query: MutableState<*>, listingsState: MutableState<List<Listing>>) {
    // When signed in, runWithErrorHandling receives a callback tied to the query state and the
    // load block.
    if (viewModel.isSignedIn()) {
        listingsState.value = viewModel.runWithErrorHandling(StateCallback(10, query), ListingsLoadBlock(viewModel, null))
    } else {
        // Failed fetches are dropped, so with three ids and one failure the state gets two
        // listings in id order.
        val ids = viewModel.loadFavoriteIds()
        val listings = ArrayList<Listing>()
        for (id in ids) {
            val listing = runCatching { viewModel.repository.fetchListing(id) }.getOrNull()
            if (listing != null) {
                listings.add(listing)
            }
        }
        listingsState.value = listings
    }
}
