/*
 * Builds the rows of the search results lazy grid from state that the caller has already read.
 * Full-width rows hold the search controls and the result count. Below them come an empty-state
 * row, one cell per listing, and a footer row. Only the empty-state row and the footer depend on
 * the item list and the loading flag, so they appear or disappear as results arrive.
 */
package app.listing

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galmeno.yorognini.SearchFilters

class SearchResultsGridContent(
    val items: SnapshotStateList<Listing>,
    val loading: Boolean,
    val filters: SearchFilters,
    val viewModel: SearchViewModel,
    val queryState: MutableState<String>,
    val keywordState: MutableState<String>,
    val query: String,
    val sortState: MutableState<Boolean>,
    val priceState: MutableState<Boolean>,
    val columnCount: Int,
    val selectionState: MutableState<Boolean>,
    val spanCount: Int,
    val selectedIndex: Int,
    val expandedState: MutableState<Boolean>,
    val showHeader: Boolean,
    val minColumns: Int,
    val maxColumns: Int,
) : (LazyGridScope) -> Unit {

    override fun invoke(lazyGridScope: LazyGridScope) {
        // A maxLineSpan span makes these rows cover every column whatever the column count, so the
        // header never shares a line with a listing.
        lazyGridScope.item(span = { GridItemSpan(maxLineSpan) }) {
            SearchContentItems(
                filters,
                viewModel,
                queryState,
                keywordState,
                query,
                sortState,
                priceState,
                columnCount,
                selectionState,
            )
        }
        lazyGridScope.item(span = { GridItemSpan(maxLineSpan) }) {
            ResultsCountItem(loading, items, spanCount, viewModel, selectedIndex, filters, expandedState)
        }
        // The empty state appears only once loading has finished. While a first page is loading,
        // only the two header rows show, not a "no results" message.
        if (items.isEmpty() && !loading) {
            lazyGridScope.item(span = { GridItemSpan(maxLineSpan) }) { EmptyStateItem(viewModel, selectedIndex, filters, keywordState) }
        }
        // Keying cells by listing id keeps each cell's composition and scroll anchor tied to its
        // listing when the list is reordered or grows. Two listings with the same id would break
        // this, because lazy grid keys must be unique.
        lazyGridScope.items(items, key = { listing -> listing.id }) { listing -> ListingItemContent(listing, viewModel) }
        // The footer is shown only when at least one listing is shown. It receives loading, so it
        // can react to a page that is still loading at the end of the list.
        if (!items.isEmpty()) {
            lazyGridScope.item(span = { GridItemSpan(maxLineSpan) }) { ResultItem(loading, showHeader, minColumns, maxColumns, viewModel, spanCount, selectedIndex, filters) }
        }
    }
}
