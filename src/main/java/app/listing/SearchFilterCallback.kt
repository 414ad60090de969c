/*
 * Applies a picked value to the search filters: mode 0 casts it to the deal type string, and any
 * other mode passes it as a Place through PlaceSearchUtils.applyPlaceFilter.
 */
package app.listing

import app.api.Place
import app.search.PlaceSearchUtils
import com.galmeno.yorognini.SearchFilters

class SearchFilterCallback(
    val viewModel: SearchViewModel,
    val filters: SearchFilters,
    val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> viewModel.applyFilters(filters.copy(deal = value as String))
            else -> viewModel.applyFilters(PlaceSearchUtils.applyPlaceFilter(filters, value as Place))
        }
    }
}
