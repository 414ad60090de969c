/*
 * Suspending action that deletes the given search alert by its id through the view model's
 * repository.
 */
package app.listing

import com.galmeno.yorognini.SearchAlert

internal class DeleteAlertCall(
    private val viewModel: SearchViewModel,
    private val alert: SearchAlert,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.repository.deleteAlert(alert.id)
    }
}
