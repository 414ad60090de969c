/*
 * Shows a non-null toast value as a snackbar, then clears the toast.
 */
package app.listing

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

class ShowToastTask(
    private val viewModel: SearchViewModel,
    private val snackbarHost: SnackbarHostState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = viewModel.toast.value
        if (message != null) {
            // showSnackbar suspends until the snackbar is dismissed, so the toast is cleared only
            // afterwards.
            snackbarHost.showSnackbar(message)
            viewModel.setToast(null)
        }
    }
}
