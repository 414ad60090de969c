/*
 * Deletes a search alert on the server; only if that call returns does it remove the matching
 * entries from the view model's list and show a confirmation toast, while failures are shown as
 * toasts instead.
 */
package app.listing

import app.api.ApiException
import com.galmeno.yorognini.SearchAlert
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

class DeleteAlertCoroutine(val viewModel: SearchViewModel, val alert: SearchAlert) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            viewModel.repository.deleteAlert(alert.id)
            viewModel.searchAlerts.removeAll(SearchAlertFilter(alert, 1))
            viewModel.setToast("Alerte supprimée.")
        } catch (error: CancellationException) {
            // Cancellation must propagate rather than be shown as a connection error.
            throw error
        } catch (error: ApiException) {
            viewModel.setToast(error.message)
        } catch (error: Exception) {
            viewModel.setToast("Pas de connexion internet. Vérifiez vos données mobiles ou le Wi-Fi.")
        }
    }
}
