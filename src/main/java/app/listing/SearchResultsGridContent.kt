/*
 * Builds the rows of the search results lazy grid from state that the caller has already read.
 * Full-width rows hold the search controls and the result count. Below them come an empty-state
 * row, one cell per listing, and a footer row. Only the empty-state row and the footer depend on
 * the item list and the loading flag, so they appear or disappear as results arrive.
 */
package app.listing

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.Place
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters

class SearchResultsGridContent(
    val items: SnapshotStateList<Listing>,
    val loading: Boolean,
    val filters: SearchFilters,
    val viewModel: SearchViewModel,
    val queryState: MutableState<String>,
    val alertState: MutableState<SearchAlert?>,
    val summary: String,
    val sortState: MutableState<Boolean>,
    val showPlaceSheet: MutableState<Boolean>,
    val badgeCount: Int,
    val showFilters: MutableState<Boolean>,
    val sortIndex: Int,
    val filterCount: Int,
    val showSortDialog: MutableState<Boolean>,
    val showHeader: Boolean,
    val minColumns: Int,
    val maxColumns: Int,
) : (LazyGridScope) -> Unit {

    override fun invoke(lazyGridScope: LazyGridScope) {
        // A maxLineSpan span makes these rows cover every column whatever the column count, so the
        // header never shares a line with a listing.
        lazyGridScope.item(span = { GridItemSpan(maxLineSpan) }) {
            // The inline search row: showPlaceSheet opens the place sheet, showFilters the filters.
            SearchInputRow(
                viewModel,
                queryState,
                filters,
                summary.ifEmpty { null },
                remember { mutableStateOf<Place?>(null) },
                showPlaceSheet,
                badgeCount,
                showFilters,
                Modifier.fillMaxWidth(),
                false,
            )
        }
        lazyGridScope.item(span = { GridItemSpan(maxLineSpan) }) {
            ListingsHeader(sortIndex, filterCount, items.isNotEmpty() || !loading, loading, viewModel.totalResults.value) { showSortDialog.value = true }
        }
        // The empty state appears only once loading has finished. While a first page is loading,
        // only the two header rows show, not a "no results" message.
        if (items.isEmpty() && !loading) {
            lazyGridScope.item(span = { GridItemSpan(maxLineSpan) }) { EmptyStateItem(viewModel, filterCount, filters, alertState) }
        }
        // Keying cells by listing ref keeps each cell's composition and scroll anchor tied to its
        // listing when the list is reordered or grows. Two listings with the same ref would break
        // this, because lazy grid keys must be unique.
        lazyGridScope.items(items.size, key = { index -> items[index].ref }) { index -> ListingItemContent(items, viewModel, 0).renderListing(this, index) }
        // The footer is shown only when at least one listing is shown. It receives loading, so it
        // can react to a page that is still loading at the end of the list.
        if (!items.isEmpty()) {
            lazyGridScope.item(span = { GridItemSpan(maxLineSpan) }) { ResultsFooter(loading, viewModel) }
        }
    }
}

/** The footer of the results: a spinner while a page loads, else a button for the next page. */
@Composable
internal fun ResultsFooter(loading: Boolean, viewModel: SearchViewModel) {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        if (loading) {
            CircularProgressIndicator()
        } else if (viewModel.currentPage.value < viewModel.totalPages.value) {
            TextButton(onClick = { viewModel.loadNextPage() }) { Text("Voir plus d'annonces") }
        }
    }
}
