/*
 * Adds the place-picker rows to a lazy list in one of two modes, chosen by query length. A query
 * of two or more characters lists the matched places flat, with a no-result line when none
 * match. Shorter queries build a tree: an entry for the whole country, the Bamako district with
 * its communes, then each region in groupKeys with its cities. A group's children are emitted
 * only when its name is in openGroups, so expanding or collapsing means editing that set.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.api.Place
import app.search.PlaceSearchUtils
import app.search.PlaceSearchUtils.Companion.contains
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.SearchFilters
import kotlinx.coroutines.CoroutineScope

internal fun LazyListScope.placeTreeContent(
    query: String,
    matches: List<Place>,
    communes: List<String>,
    groupKeys: ArrayList<String>,
    filtersState: MutableState<SearchFilters>,
    openGroups: MutableState<Set<String>>,
    scope: CoroutineScope,
    listState: LazyListState,
    catalog: Catalog
) {
    // For example, "ba" (length 2) takes the search branch, while "b" or an empty query shows the
    // tree.
    if (query.length >= 2) {
        if (matches.isEmpty()) {
            item { ResultLabelLambda(2, query)() }
        }
        items(matches, key = { it.toString() }, contentType = { "city" }) { place ->
            CityListItem(place, filtersState)
        }
    } else {
        item { WholeCountryItem(filtersState) }
        val regionBamako = Place.newRegion("District de Bamako")
        // Bamako counts as chosen if its region place is in the filters or if any chosen city's
        // normalized text equals "bamako".
        val bamakoIncluded = filtersState.value.contains(regionBamako) ||
            filtersState.value.cities.any { normalizeSearchText(it) == "bamako" }
        val bamakoExpanded = "District de Bamako" in openGroups.value
        item(key = "District de Bamako") {
            PlaceGroupRow(regionBamako, communes, "District de Bamako", bamakoExpanded, scope, listState,
                communes, groupKeys, catalog, filtersState, openGroups)(this)
        }
        if (bamakoExpanded) {
            // Communes are keyed by their bare names, so they must differ from every region name
            // and from "District de Bamako", because lazy list keys have to be unique.
            items(communes, key = { it }, contentType = { "city" }) { commune ->
                CityListItem(commune, filtersState)
            }
        }
        groupKeys.forEach { region ->
            val place = Place.newRegion(region)
            // A region missing from catalog.regions gets no city rows, even when expanded.
            val cities = catalog.regions[region] ?: emptyList()
            val isExpanded = region in openGroups.value
            item(key = region) {
                PlaceGroupRow(place, cities, region, isExpanded, scope, listState,
                    communes, groupKeys, catalog, filtersState, openGroups)(this)
            }
            if (isExpanded) {
                // Mode 0 keys each city as "region/city", so a city name shared by two
                // regions still yields distinct keys.
                items(cities, key = PathPrefixer(region, 0), contentType = { "city" }) { city ->
                    CityListItem(city, filtersState, region)
                }
            }
        }
    }
}

/** The first row of the place tree: the whole country, ticked while no place is chosen. */
@Composable
private fun WholeCountryItem(filtersState: MutableState<SearchFilters>) {
    FilterOptionRow(
        text = "Tout le Mali",
        selected = !filtersState.value.hasLocations,
        included = false,
        bold = true,
        onToggle = remember(filtersState) { StateResetAction(17, filtersState) }
    )
}

/** A city of [region], or with no region a commune of Bamako, as a ticked or unticked row. */
@Composable
private fun CityListItem(name: String, filtersState: MutableState<SearchFilters>, region: String? = null) {
    val place = if (region == null) Place.newCommune(name) else Place.newCity(name, region)
    CityListItem(place, filtersState)
}

/** A place of the tree or of the search (region, city, commune or quarter), as a ticked or unticked row. */
@Composable
private fun CityListItem(place: Place, filtersState: MutableState<SearchFilters>) {
    FilterOptionRow(
        text = place.displayName,
        selected = filtersState.value.contains(place),
        included = PlaceSearchUtils.isIncluded(filtersState.value, place),
        compact = true,
        onToggle = remember(place) { FilterUpdateAction(place, filtersState, 1) }
    )
}
