/*
 * Looks up an alert by id among the repository's alerts and applies it. When no alert matches or
 * the fetch fails, it shows a toast saying the alert was deleted and brings up ShowNotificationsEvent.
 */
package app.listing

import com.galmeno.yorognini.SearchAlert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class FindAlertById(
    private val viewModel: SearchViewModel,
    private val alertId: Long?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val alert: SearchAlert? = runCatching {
            viewModel.repository.fetchAlerts().alerts.firstOrNull { it.id == alertId }
        }.getOrNull()
        // A cancelled fetch ends here rather than reading as a deleted alert.
        scope.ensureActive()
        if (alert != null) {
            viewModel.applyAlert(alert)
        } else {
            viewModel.setToast("Cette alerte a été supprimée.")
            val last = viewModel.backStack.lastOrNull()
            // ShowNotificationsEvent is pushed only when it is not already on top, so repeated misses never
            // stack duplicates.
            if (last != ShowNotificationsEvent) {
                viewModel.pushScreen(ShowNotificationsEvent)
            }
        }
    }
}
