/*
 * Creates a search alert from the view model's current filters, keeps it in the local alert list
 * and reports the outcome through toasts and a follow-up prompt.
 */
package app.listing

import app.api.ApiException
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

internal class CreateSearchAlertAction(
    private val viewModel: SearchViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val filters = viewModel.getSearchFilters()
            val created = viewModel.repository.createAlert(filters)
            // Inserts at the front only when no alert with the same id is already listed, so a
            // repeated create adds no duplicate.
            if (viewModel.searchAlerts.none { item -> item.id == created.id }) {
                viewModel.searchAlerts.add(0, created)
            }
            viewModel.setToast("Alerte créée : ${created.label}")
            viewModel.maybeShowPrompt("Recevez une notification dès qu’une nouvelle annonce correspond à votre alerte.")
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: ApiException) {
            viewModel.setToast(throwable.message)
        } catch (_: Exception) {
            viewModel.setToast("Pas de connexion internet. Vérifiez vos données mobiles ou le Wi-Fi.")
        }
    }
}
