/*
 * Suspending call that ignores its scope and runs loadNotificationPage with the stored view model,
 * repository, both states and the flag true.
 */
package app.listing

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class SaveSearchContinuation(
    val viewModel: SearchViewModel,
    val repository: W.r_2,
    val sheetState: MutableState<*>,
    val pageState: MutableState<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadNotificationPage(this.viewModel, this.repository, this.sheetState, this.pageState, true)
    }
}
