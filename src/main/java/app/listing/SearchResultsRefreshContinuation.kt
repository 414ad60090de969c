/*
 * Loads listings and, when a list comes back, publishes it to listState and replaces the contents
 * of searchAlerts; a null result changes nothing.
 */
package app.listing

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class SearchResultsRefreshContinuation(
    private val viewModel: SearchViewModel,
    private val resultsState: MutableState<List<String>?>,
    private val listState: MutableState<List<String>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val results = viewModel.loadListings(
            ListingFetchLambda(16, resultsState),
            SearchAlertsLoader(viewModel, null)
        )
        if (results != null) {
            listState.value = results
            // Calling clear then addAll keeps the existing searchAlerts object rather than
            // assigning a new one.
            viewModel.searchAlerts.clear()
            viewModel.searchAlerts.addAll(results)
        }
    }
}
