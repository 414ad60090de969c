/*
 * Loads the account, then fetches the own listing `listingId` through the view model's
 * error-handling wrapper and stores what it returns in `listingState`; an error text goes to
 * `errorState`.
 */
package app.listing

import com.galmeno.yorognini.Listing
import kotlinx.coroutines.CoroutineScope

internal class LoadOwnListingAction(
    private val viewModel: SearchViewModel,
    private val errorState: androidx.compose.runtime.MutableState<String?>,
    private val listingId: String,
    private val listingState: androidx.compose.runtime.MutableState<Listing?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.reloadAccount()
        // The error callback writes into `errorState`; a null return clears `listingState`.
        listingState.value = viewModel.runWithErrorHandling(
            { errorState.value = it },
            { viewModel.repository.getListing(listingId) }
        )
    }
}
