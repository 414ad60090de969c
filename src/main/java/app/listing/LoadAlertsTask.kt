/*
 * Loads the search alerts and, when a list comes back, publishes it to alertsState and replaces the
 * contents of searchAlerts; a failure only writes its message to errorState.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.SearchAlert
import kotlinx.coroutines.CoroutineScope

class LoadAlertsTask(
    private val viewModel: SearchViewModel,
    private val errorState: MutableState<String?>,
    private val alertsState: MutableState<List<SearchAlert>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val alerts = viewModel.runWithErrorHandling(
            { errorState.value = it },
            { viewModel.repository.fetchAlerts().alerts }
        )
        if (alerts != null) {
            alertsState.value = alerts
            // Calling clear then addAll keeps the existing searchAlerts object rather than
            // assigning a new one.
            viewModel.searchAlerts.clear()
            viewModel.searchAlerts.addAll(alerts)
        }
    }
}
