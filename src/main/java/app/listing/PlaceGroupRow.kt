/*
 * Renders one region row in a place filter list: a divider, then a `FilterOptionRow`. The row's
 * selected state and subtitle come from whether the current filters contain the region and from
 * how many cities it has. A click runs a `ToggleGroupAction`, which opens or closes the group, and
 * the checkbox runs a `FilterUpdateAction` with mode 2, which toggles the region in the filters.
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

internal class PlaceGroupRow(
    private val region: Place,
    private val cities: List<String>,
    private val groupKey: String,
    private val expanded: Boolean,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val communes: List<String>,
    private val groupKeys: java.util.ArrayList<String>,
    private val catalog: Catalog,
    private val filtersState: androidx.compose.runtime.MutableState<SearchFilters>,
    private val openedGroups: androidx.compose.runtime.MutableState<Set<String>>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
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
            groupKey,
            itemSelected,
            false,
            true,
            subtitle = summary,
            hasAction = cities.isNotEmpty(),
            checked = expanded,
            onClick = remember(scope, listState, communes, groupKeys, catalog, groupKey) {
                ToggleGroupAction(openedGroups, scope, catalog, groupKey, groupKeys, communes, listState)
            },
            onToggle = remember(region) {
                FilterUpdateAction(region, filtersState, 2)
            }
        )
    }
}
