/*
 * Renders one region row in a place filter list: a divider, then a `FilterOptionRow`. The row's
 * selected state and subtitle come from whether the current filters contain the region and from
 * how many cities it has. A click runs a `SearchRunnable` built from the shared states, and
 * clearing runs a `FilterUpdateAction` with 2 on the region.
 */
package app.listing

import app.api.Place
import app.search.PlaceSearchUtils
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.SearchFilters
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme

internal class SearchSummaryItem(
    private val region: Place,
    private val cities: List<String>,
    private val keyword: String,
    private val enabled: Boolean,
    private val onClick: Y4.c_2,
    private val listState: u.v_2,
    private val extras: List<Boolean>,
    private val selectedItems: java.util.ArrayList<*>,
    private val catalog: Catalog,
    private val filtersState: androidx.compose.runtime.MutableState<SearchFilters>,
    private val regionState: androidx.compose.runtime.MutableState<Any?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        // Reading `filtersState.value` during composition makes the row recompose whenever the
        // filters change.
        val itemSelected = PlaceSearchUtils.containsPlace(filtersState.value, region)
        // Joins the non-null parts with a middle dot and turns an empty result into null. For
        // example, a contained region with 3 cities gives "Toute la région · 3 villes", and
        // neither gives no subtitle.
        val summary = listOfNotNull(
            if (PlaceSearchUtils.containsPlace(filtersState.value, region)) "Toute la région" else null,
            cities.takeIf { it.isNotEmpty() }?.let { cities.size.toString() + " villes" }
        ).joinToString(" · ").takeIf { it.isNotEmpty() }
        FilterOptionRow(
            keyword,
            itemSelected,
            false,
            true,
            subtitle = summary,
            hasCities = cities.isNotEmpty(),
            enabled = enabled,
            onClickAction = remember(onClick, listState, extras, selectedItems, catalog, keyword) {
                SearchRunnable(regionState, onClick, catalog, keyword, selectedItems, extras, listState)
            },
            onClearAction = remember(region) {
                FilterUpdateAction(region, filtersState, 2)
            }
        )
    }
}
