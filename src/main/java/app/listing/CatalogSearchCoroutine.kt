/*
 * Updates the filter state with a catalog index derived from a place, and does nothing when the
 * place or its formatted text is null.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.api.Place
import com.galmeno.yorognini.Catalog

suspend fun searchCatalog(
    place: Place?,
    filterState: LazyListState,
    repository: MutableState<*>,
    filters: List<*>,
    results: ArrayList<*>,
    catalog: Catalog
) {
    if (place != null) {
        val s = districtLabel(place)
        if (s != null) {
            // The repository's value must be a Set, otherwise this cast throws.
            val value = repository.value as Set<*>
            val index = indexOfRegion(filters, results, catalog, s, value)
            filterState.scrollToItem(index)
        }
    }
}
