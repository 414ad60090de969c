/*
 * Loads listings, then fetches results for `keyword` through the view model's error-handling
 * wrapper and stores what it returns in `resultState`.
 */
package app.listing

import com.galmeno.yorognini.Listing
import kotlinx.coroutines.CoroutineScope

internal class LoadSearchResultsAction(
    private val viewModel: SearchViewModel,
    private val paramsState: androidx.compose.runtime.MutableState<SearchParams?>,
    private val keyword: String,
    private val resultState: androidx.compose.runtime.MutableState<Listing?>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.loadListings()
        // `FilterFieldUpdater` gets field 1 with `paramsState`; the result is cast to `Listing?`,
        // so a null return clears `resultState`.
        resultState.value = viewModel.runWithErrorHandling(
            FilterFieldUpdater(1, paramsState),
            FetchCoroutine(viewModel, keyword)
        ) as Listing?
    }
}
