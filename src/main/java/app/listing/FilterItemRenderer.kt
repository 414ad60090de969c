/*
 * Draws one row of a filter option list, showing either a place suggestion or a plain commune name
 * depending on kind. Each row reads the shared filter state to decide whether it is checked and
 * enabled. It also passes a remembered toggle callback that holds the same state holder, so a
 * toggle rewrites filterState and recomposes every row that reads it.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.api.Place
import app.api.PlaceSuggestion
import app.search.PlaceSearchUtils
import app.search.PlaceSearchUtils.Companion.contains
import com.galmeno.yorognini.SearchFilters

/**
 * Renders item [index] of [items] as a filter option row: place suggestions when [kind] is 0,
 * commune names otherwise.
 */
internal class FilterItemRenderer(
    private val items: List<Any>,
    private val filterState: MutableState<SearchFilters>,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Any kind other than 0 takes the commune branch, so items must hold Strings there and
        // PlaceSuggestion values for kind 0; a mismatch throws ClassCastException at the cast.
        when (kind) {
            0 -> {
                val item = items[index] as PlaceSuggestion
                val optionTitle = item.label
                val selected = filterState.value.contains(item.place)
                val included = PlaceSearchUtils.isIncluded(filterState.value, item.place)
                // Keyed on the suggestion, so the callback object survives recomposition and is
                // rebuilt only when this row shows a different item.
                val onToggle = remember(item) { FilterUpdateAction(item.place, filterState, 1) }
                FilterOptionRow(
                    text = optionTitle,
                    selected = selected,
                    included = included,
                    subtitle = item.detail,
                    onToggle = onToggle,
                )
            }
            else -> {
                val name = items[index] as String
                val place = Place.newCommune(name)
                val selected = filterState.value.contains(place)
                val included = PlaceSearchUtils.isIncluded(filterState.value, place)
                val onToggle = remember(place) { FilterUpdateAction(place, filterState, 1) }
                FilterOptionRow(
                    text = name,
                    selected = selected,
                    included = included,
                    compact = true,
                    onToggle = onToggle,
                )
            }
        }
    }
}
