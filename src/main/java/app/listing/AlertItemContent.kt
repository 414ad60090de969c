/*
 * Draws one lazy-list row, picked by index from alerts. Mode 0 treats the row as a SearchAlert and
 * target as the view model, and draws a clickable card. Other modes treat the row as a country
 * code and build a CountryEntry with target as a String. That row is shown checked, partially
 * checked or unchecked against the current filters, and a click toggles it.
 */
package app.listing

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters

/**
 * List row content: mode 0 draws a clickable alert card, any other mode a country row of the filter list.
 */
class AlertItemContent(
    private val mode: Int,
    private val alerts: List<*>,
    private val filtersState: MutableState<Any?>,
    private val target: Any?,
) {
    @Composable
    operator fun invoke(index: Int) {
        if (mode == 0) {
            val alert = alerts[index] as SearchAlert
            val viewModel = target as SearchViewModel
            // remember keeps the same click lambda across recompositions until the view model or
            // the alert changes.
            val onClick = remember(viewModel, alert) { { viewModel.onAlertClick(alert) } }
            ListingCardContent(modifier = Modifier.clickable(onClick = onClick)) {
                AlertCardBody(alert, viewModel, filtersState)
            }
        } else {
            val code = alerts[index] as String
            val country = CountryEntry.of(code, target as String)
            val currentFilters = filtersState.value as SearchFilters
            val selected = matchesFilters(currentFilters, country)
            val partial = partiallyMatchesFilters(currentFilters, country)
            // The toggle writes straight into filtersState, which recomposes every row that reads
            // it.
            val onClick = remember(country) { { toggleFilter(country, filtersState) } }
            SearchInputRow(code, selected, partial, checkable = true, onClick = onClick)
        }
    }
}
