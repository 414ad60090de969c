/*
 * Renders one region row in a place filter list: a divider, then a `FilterOptionRow`. The row's
 * selected state and subtitle come from whether the current filters contain the region and from
 * how many cities it has. A click runs a `ToggleGroupAction` built from the shared states, and
 * clearing runs a `FilterUpdateAction` with 2 on the region.
 */
package app.listing

import app.api.Place
import app.search.PlaceSearchUtils.Companion.contains
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.SearchFilters
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import kotlinx.coroutines.CoroutineScope

internal class SearchSummaryItem(
    private val region: Place,
    private val cities: List<String>,
    private val keyword: String,
    private val enabled: Boolean,
    private val onClick: CoroutineScope,
    private val listState: LazyListState,
    private val extras: List<String>,
    private val selectedItems: java.util.ArrayList<String>,
    private val catalog: Catalog,
    private val filtersState: androidx.compose.runtime.MutableState<SearchFilters>,
    private val regionState: androidx.compose.runtime.MutableState<Set<String>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        // Reading `filtersState.value` during composition makes the row recompose whenever the
        // filters change.
        val itemSelected = filtersState.value.contains(region)
        // Joins the non-null parts with a middle dot and turns an empty result into null. For
        // example, a contained region with 3 cities gives "Toute la région · 3 villes", and
        // neither gives no subtitle.
        val summary = listOfNotNull(
            if (filtersState.value.contains(region)) "Toute la région" else null,
            cities.takeIf { it.isNotEmpty() }?.let { cities.size.toString() + " villes" }
        ).joinToString(" · ").takeIf { it.isNotEmpty() }
        FilterOptionRow(
            keyword,
            itemSelected,
            false,
            true,
            subtitle = summary,
            hasAction = cities.isNotEmpty(),
            checked = enabled,
            onClick = remember(onClick, listState, extras, selectedItems, catalog, keyword) {
                ToggleGroupAction(regionState, onClick, catalog, keyword, selectedItems, extras, listState)
            },
            onToggle = remember(region) {
                FilterUpdateAction(region, filtersState, 2)
            }
        )
    }
}
