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
