/*
 * Coroutine block run after an alert is chosen for deletion. It calls the view model with the
 * alert. Only when that call returns true does it drop the alert from the shown list by id and
 * show a confirmation toast.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.SearchAlert
import kotlinx.coroutines.CoroutineScope

class DeleteAlertContinuation(
    val viewModel: SearchViewModel,
    val alert: SearchAlert,
    val alertsState: MutableState<List<SearchAlert>?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (viewModel.deleteAlert(alert)) {
            // If the list is still null, it stays null, and no other alert is touched.
            alertsState.value = alertsState.value?.filterNot { it.id == alert.id }
            viewModel.setToast("Alerte supprimée.")
        }
    }
}
