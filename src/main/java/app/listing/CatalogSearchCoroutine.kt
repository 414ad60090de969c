/*
 * Updates the filter state with a catalog index derived from a place, and does nothing when the
 * place or its formatted text is null.
 */
package app.listing

import app.api.Place
import com.galmeno.yorognini.Catalog

suspend fun searchCatalog(
    place: Place?,
    filterState: u.v_2,
    repository: M.b0_2<*>,
    filters: List<*>,
    results: ArrayList<*>,
    catalog: Catalog
) {
    if (place != null) {
        val s = DateTextFormatter.format(place)
        if (s != null) {
            // The repository's value must be a Set, otherwise this cast throws.
            val value = repository.value as Set<*>
            val index = DateTextFormatter.findIndex(filters, results, catalog, s, value)
            filterState.i(index)
        }
    }
}
