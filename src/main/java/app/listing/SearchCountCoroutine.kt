/*
 * Shows a debounced result count for the current filters.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.SearchFilters
import kotlinx.coroutines.delay

/**
 * Waits briefly, then loads the number of results for the current filters; the count stays null when the query fails.
 */
suspend fun searchCount(viewModel: SearchViewModel, count: MutableState<Int?>, filters: MutableState<SearchFilters>) {
    // Cleared first, so the old count is not shown during the 400 ms wait.
    count.value = null
    delay(400L)
    count.value = runCatching {
        // Requests page 1 and keeps only its total.
        viewModel.repository.searchListings(filters.value, 1).total
    }.getOrNull()
}
