/*
 * Loads the search alerts and, when a list comes back, publishes it to listState and replaces the
 * contents of searchAlerts; a failure only writes its message to resultsState.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.SearchAlert
import kotlinx.coroutines.CoroutineScope

class SearchResultsRefreshContinuation(
    private val viewModel: SearchViewModel,
    private val resultsState: MutableState<String?>,
    private val listState: MutableState<List<SearchAlert>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val results = viewModel.runWithErrorHandling(
            { resultsState.value = it },
            { viewModel.repository.fetchAlerts().alerts }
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
