/*
 * Runs a debounced result count. The count state is cleared at once, the coroutine waits 400 ms,
 * and then, unless searching is skipped, asks the API for results of the current filters and
 * writes back their total. A failing API call writes no number: the count stays null.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.SearchFilters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Clears [countState], waits 400 ms, then stores the result count for the current [SearchFilters] unless [skipSearch] is set. */
class DelayedSearchCountCoroutine : suspend (CoroutineScope) -> Unit {
    val skipSearch: Boolean
    val countState: MutableState<Int?>
    val viewModel: SearchViewModel
    val filtersState: MutableState<SearchFilters>
    constructor(skipSearch: Boolean, countState: MutableState<Int?>, viewModel: SearchViewModel, filtersState: MutableState<SearchFilters>) {
        this.skipSearch = skipSearch
        this.countState = countState
        this.viewModel = viewModel
        this.filtersState = filtersState
    }
    override suspend fun invoke(scope: CoroutineScope) {
        // Clearing first means observers see null while the delay and the request are pending.
        this.countState.value = null
        delay(400L)
        // When skipSearch is set, the count stays null after the delay, because nothing else
        // writes it.
        if (this.skipSearch) {
            return Unit
        }
        this.countState.value = runCatching {
            this.viewModel.repository.searchListings(this.filtersState.value, 1).total
        }.getOrNull()
    }
}
