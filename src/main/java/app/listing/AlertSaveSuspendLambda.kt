/*
 * Packages a call to runSaveAlerts as a suspending function of a CoroutineScope. The view model,
 * search filter state and alert state it holds are passed on each time it is launched.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters
import kotlinx.coroutines.CoroutineScope

class AlertSaveSuspendLambda(
    private val viewModel: SearchViewModel,
    private val searchState: MutableState<SearchFilters>,
    private val alertState: MutableState<SearchAlert?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runSaveAlerts(viewModel, searchState, alertState)
    }
}

/**
 * Toggles the alert of the current search: the alert held in alertState (or the saved one matching
 * the filters) is deleted; with none, one is created from the filters in searchState and kept in
 * alertState and at the front of the view model's alerts. Failures show as the error message.
 */
internal suspend fun runSaveAlerts(
    viewModel: SearchViewModel,
    searchState: MutableState<SearchFilters>,
    alertState: MutableState<SearchAlert?>,
) {
    val existing = alertState.value ?: viewModel.findMatchingAlert()
    if (existing != null) {
        if (viewModel.deleteAlert(existing)) {
            alertState.value = null
            viewModel.setToast("Alerte supprimée.")
        }
    } else {
        viewModel.runSafely { viewModel.repository.createAlert(searchState.value) }?.let { created ->
            viewModel.searchAlerts.add(0, created)
            alertState.value = created
            viewModel.setToast("Alerte créée : ${created.label}")
        }
    }
}
