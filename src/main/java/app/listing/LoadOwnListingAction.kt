/*
 * Loads the account, then fetches the own listing `keyword` through the view model's
 * error-handling wrapper and stores what it returns in `resultState`; an error text goes to
 * `paramsState`.
 */
package app.listing

import com.galmeno.yorognini.Listing
import kotlinx.coroutines.CoroutineScope

internal class LoadOwnListingAction(
    private val viewModel: SearchViewModel,
    private val paramsState: androidx.compose.runtime.MutableState<String?>,
    private val keyword: String,
    private val resultState: androidx.compose.runtime.MutableState<Listing?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.reloadAccount()
        // The error callback writes into `paramsState`; a null return clears `resultState`.
        resultState.value = viewModel.runWithErrorHandling(
            { paramsState.value = it },
            { viewModel.repository.getListing(keyword) }
        )
    }
}
