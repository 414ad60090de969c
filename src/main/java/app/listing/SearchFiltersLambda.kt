/*
 * One callable serves two Compose call sites. With mode 0 it receives the chosen SearchFilters,
 * hides the sheet and clears the selection before passing the filters to the view model. Otherwise
 * it receives a LazyListScope and adds one AlertItemContent row per alert.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters

/**
 * Mode 0 applies the chosen filters and closes the filter sheet; any other mode fills the alert list.
 */
class SearchFiltersLambda(
    private val mode: Int,
    private val filtersState: MutableState<Any?>,
    private val viewModel: SearchViewModel,
    private val selectedState: MutableState<Any?>,
) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(value: Any?): Any =
        if (mode == 0) {
            val appliedFilters = value as SearchFilters
            setBooleanState(filtersState, false)
            selectedState.value = null
            viewModel.applyFilters(appliedFilters)
            Unit
        } else {
            val listingScope = value as LazyListScope
            // In this mode filtersState holds the alert list; a null value throws here.
            val alerts = filtersState.value!! as List<SearchAlert>
            val itemContent = AlertItemContent(0, alerts, selectedState, viewModel)
            // Rows are keyed by messageId so they keep their state when alerts move; a duplicate
            // id makes the lazy list throw.
            listingScope.items(alerts.size, key = { i -> alerts[i].messageId }) { index ->
                itemContent(index)
            }
            Unit
        }
}
