/*
 * Runs a filtered search and copies its results and paging counts into the view model's state. The
 * searching flag stays set for the whole run.
 */
package app.listing

import com.galmeno.yorognini.SearchFilters

internal class SearchResultsTask(
    private val viewModel: SearchViewModel,
    private val filters: SearchFilters,
) {
    suspend operator fun invoke() {
        viewModel.searching.value = true
        try {
            val result = viewModel.runWithErrorHandling(
                onError = { viewModel.setErrorMessage(it) },
                block = { FilteredSearchTask(viewModel, filters)() },
            )
            // A null result clears the search results and returns early. The finally block still
            // resets searching.
            if (result == null) {
                viewModel.searchResults.clear()
                viewModel.searching.value = false
                return
            }
            viewModel.searchResults.clear()
            // Duplicate refs are dropped and the first of each is kept, so refs A, B, A become A,
            // B.
            viewModel.searchResults.addAll(
                result.results
                    .distinctBy { it.ref },
            )
            // totalResults takes the result's total count, not a position.
            viewModel.totalResults.value = result.total
            viewModel.currentPage.value = result.page
            viewModel.totalPages.value = result.pages
            // A failed scroll back to the top is ignored
            runCatching { viewModel.resultsGridState.scrollToItem(0) }
        } finally {
            viewModel.searching.value = false
        }
    }
}
