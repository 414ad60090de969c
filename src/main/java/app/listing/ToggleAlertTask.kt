/*
 * Packages a call to toggleSearchAlert as a suspending function of a CoroutineScope. The view model,
 * search filter state and alert state it holds are passed on each time it is launched.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters
import kotlinx.coroutines.CoroutineScope

class ToggleAlertTask(
    private val viewModel: SearchViewModel,
    private val filtersState: MutableState<SearchFilters>,
    private val alertState: MutableState<SearchAlert?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        toggleSearchAlert(viewModel, filtersState, alertState)
    }
}

/**
 * Toggles the alert of the current search: the alert held in alertState (or the saved one matching
 * the filters) is deleted; with none, one is created from the filters in filtersState and kept in
 * alertState and at the front of the view model's alerts. Failures show as the error message.
 */
internal suspend fun toggleSearchAlert(
    viewModel: SearchViewModel,
    filtersState: MutableState<SearchFilters>,
    alertState: MutableState<SearchAlert?>,
) {
    val existing = alertState.value ?: viewModel.findMatchingAlert()
    if (existing != null) {
        if (viewModel.deleteAlert(existing)) {
            alertState.value = null
            viewModel.setToast("Alerte supprimée.")
        }
    } else {
        viewModel.runSafely { viewModel.repository.createAlert(filtersState.value) }?.let { created ->
            viewModel.searchAlerts.add(0, created)
            alertState.value = created
            viewModel.setToast("Alerte créée : ${created.label}")
        }
    }
}
