/*
 * Draws one row of filter chips from the catalog, choosing the chip set by index: communes, features,
 * or kinds led by an extra first chip. Every chip reads the shared filterState to decide whether
 * it is selected. Each chip gets a remembered click handler that writes back to that same state,
 * so a click recomposes the row and moves the selection marks. The shape of the value in
 * filterState must match index, since the feature and kind branches cast it.
 */
package app.listing

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.SearchFilters

/**
 * Chips of a filter FlowRow. What [filterState] holds depends on [index]:
 * 0 the selected commune, 1 the set of selected features, otherwise the [SearchFilters].
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
class FilterChipsContent(
    private val catalog: Catalog,
    private val filterState: MutableState<*>,
    private val index: Int,
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        when (index) {
            0 -> {
                for (commune in catalog.bamakoAreas.keys) {
                    // Selection is plain equality against the stored value, so at most one commune
                    // chip is marked, and a null value marks none.
                    val selected = filterState.value == commune
                    val onClick = remember(filterState, commune) { FilterChipClick(commune, filterState, 2) }
                    FilterChip(selected, onClick, { Text(commune) })
                }
            }
            1 -> {
                for ((key, label) in catalog.features) {
                    // The cast throws if the state does not hold a Set, and a feature counts as
                    // selected when its key, not its label, is in the set.
                    val selected = (filterState.value as Set<*>).contains(key)
                    // Keying remember on the state and the key keeps one handler per chip across
                    // recompositions and builds a new one when either changes.
                    val onClick = remember(filterState, key) { FilterChipClick(key, filterState, 3) }
                    FilterChip(selected, onClick, { Text(label) })
                }
            }
            else -> {
                // First chip clears the kind filter
                val noKindSelected = (filterState.value as SearchFilters).kind == null
                @Suppress("UNCHECKED_CAST")
                val filters = filterState as MutableState<SearchFilters>
                val onAllClick = remember { { filters.value = filters.value.copy(kind = null) } }
                FilterChip(noKindSelected, onAllClick, { Text("Tous") })
                for ((key, label) in catalog.kinds) {
                    // A kind chip is marked only when it equals the current kind, so while kind is
                    // null only the first chip shows as selected.
                    val selected = (filterState.value as SearchFilters).kind == key
                    val onClick = remember(key) { FilterChipClick(key, filterState, 6) }
                    FilterChip(selected, onClick, { Text(label) })
                }
            }
        }
    }
}
