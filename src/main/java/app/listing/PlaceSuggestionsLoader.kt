/*
 * Waits briefly, then searches the view model's catalog with the current text of queryState and
 * publishes the matches to suggestionsState. A catalog of null yields an empty list instead.
 */
package app.listing

import androidx.compose.runtime.MutableState
import app.api.Place
import app.search.PlaceSearchUtils.Companion.searchPlaces
import kotlinx.coroutines.delay

class PlaceSuggestionsLoader(
    private val viewModel: SearchViewModel,
    private val queryState: MutableState<String>,
    private val suggestionsState: MutableState<List<Place>>,
) {
    /**
     * Because delay is cancellable, cancelling this coroutine during the wait skips the search
     * entirely.
     */
    suspend operator fun invoke() {
        // Debounce typing before searching
        delay(250)
        val catalog = viewModel.getCatalog()
        val suggestions = if (catalog != null) {
            searchPlaces(catalog, queryState.value, 6).map { it.place }
        } else {
            null
        }
        suggestionsState.value = suggestions ?: emptyList()
    }
}
