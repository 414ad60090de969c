/*
 * Fetches listings that match a filter set from the view model's repository.
 */
package app.listing

import com.galmeno.yorognini.SearchFilters
import com.galmeno.yorognini.SearchResult

internal class FilteredSearchTask(
    private val viewModel: SearchViewModel,
    private val filters: SearchFilters,
) {
    /**
     * The page is fixed at 1.
     */
    suspend operator fun invoke(): SearchResult = viewModel.repository.searchListings(filters, 1)
}
