/*
 * Builds the lazy-list rows for search results and provides a setter that clears the selection.
 * Both classes hold the view model. The list reads its rows from shared state.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.Listing

internal class SearchListContent(
    private val viewModel: SearchViewModel,
    private val results: MutableState<List<Listing>?>,
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope) {
        if (!viewModel.hasCurrentUser()) {
            lazyListScope.item { }
        }

        // results must already hold a list when this runs. A null value throws here.
        val result = results.value!!
        // Each row is keyed by ref, so refs must be unique within the list.
        lazyListScope.items(
            items = result,
            key = { listing -> listing.ref },
        ) { listing ->
            ListingItemContent(
                listing = listing,
                viewModel = viewModel,
            )
        }

        if (!viewModel.hasCurrentUser()) {
            lazyListScope.item {
                HomeScreen(viewModel = viewModel)
            }
        }
    }
}

internal class SelectionUpdate<T>(
    private val viewModel: SearchViewModel,
    private val state: MutableState<T>,
) : Function1<T, Unit> {

    override fun invoke(value: T) {
        // The value is stored before the selection is cleared, so every change resets the
        // selection.
        state.value = value
        viewModel.setSelection(null)
    }
}
