/*
 * Matches a SearchAlert whose id equals the captured alert's id; any other value throws
 * ClassCastException at the cast.
 */
package app.listing

import app.api.FilterType
import app.api.Place
import app.search.PlaceSearchUtils
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters

/**
 * Predicate matching search alerts that share the id of [alert].
 */
class SearchAlertFilter(
    val alert: SearchAlert,
    val mode: Int,
) : (Any) -> Boolean {

    override fun invoke(value: Any): Boolean {
        val candidate = value as SearchAlert
        return if (mode == 0) {
            candidate.id == alert.id
        } else {
            candidate.id == alert.id
        }
    }

}

/**
 * True when a wider place chosen in [filters] already covers [place]: a city of a chosen region, a
 * commune of a chosen city or region, an area of a chosen commune, city or region.
 */
fun matchesFilters(filters: SearchFilters, place: Place): Boolean {
    fun chosen(values: List<String>, name: String) =
        name.isNotBlank() && values.any { PlaceSearchUtils.sortKey(it) == PlaceSearchUtils.sortKey(name) }
    return when (place.kind) {
        FilterType.REGION -> false
        FilterType.CITY -> chosen(filters.regions, place.region)
        FilterType.COMMUNE -> chosen(filters.regions, place.region) || chosen(filters.cities, place.city)
        FilterType.AREA -> chosen(filters.regions, place.region) || chosen(filters.cities, place.city) ||
            chosen(filters.communes, place.commune)
    }
}

/**
 * True when only part of [place] is chosen: communes or areas of Bamako (or the city itself, for
 * the district) without the whole place.
 */
fun partiallyMatchesFilters(filters: SearchFilters, place: Place): Boolean {
    val bamako = PlaceSearchUtils.sortKey("Bamako")
    val insideBamako = filters.communes.isNotEmpty() || filters.areas.isNotEmpty()
    return when (place.kind) {
        FilterType.REGION -> place.name == "District de Bamako" &&
            (insideBamako || filters.cities.any { PlaceSearchUtils.sortKey(it) == bamako })
        FilterType.CITY -> PlaceSearchUtils.sortKey(place.name) == bamako && insideBamako
        else -> false
    }
}
