/*
 * Place search and place filters for listings, built on a catalog of regions with their cities and
 * of Bamako communes with their quarters. Every name comparison goes through normalizeSearchText,
 * which lowercases the text, replaces the accented letters it lists with plain ones and turns
 * other non-alphanumerics into single spaces, so "Faladié-Sokoro" and "faladie sokoro" count as
 * the same place. searchPlaces turns the catalog into ranked suggestions, applyPlaceFilter toggles
 * a chosen Place in the SearchFilters, and toPlaces, contains and isIncluded read the filters
 * back. All helpers are stateless companion functions, so none depends on call order.
 */
package app.search

import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.SearchFilters
import java.io.IOException
import java.util.Locale
import app.api.FilterType
import app.api.Place
import app.api.PlaceSuggestion
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.ui.graphics.vector.ImageVector

abstract class PlaceSearchUtils {

    @Throws(IOException::class)
    abstract fun write(buffer: ByteArray, offset: Int, length: Int)

    companion object {
        /** The place pin drawn before a listing's location. */
        @JvmStatic
        fun icon(): ImageVector = Icons.Filled.LocationOn

        @JvmStatic
        fun normalizeRegion(region: String): String {
            // "District de Bamako" is the only region renamed, so labels show "Bamako"; every
            // other region comes back unchanged.
            return if (region == "District de Bamako") "Bamako" else region
        }

        @JvmStatic
        fun applyPlaceFilter(filters: SearchFilters, place: Place): SearchFilters {
            // Un lieu déjà sélectionné est retiré des filtres
            if (filters.contains(place)) {
                return filters.removePlaceFilter(place)
            }

            // Otherwise the place is added, and some selected filters that overlap it are dropped
            // so the broader and narrower choice do not both stay.
            return when (place.type) {
                // Choosing the Bamako district covers the city, its communes and quarters, so
                // those are cleared; any other region is added without touching cities, communes
                // or areas.
                FilterType.REGION -> filters.copy(
                    regions = filters.regions + place.name,
                    cities = if (place.name == "District de Bamako") {
                        filters.cities.filterNot { normalizeSearchText(it) == "bamako" }
                    } else {
                        filters.cities
                    },
                    communes = if (place.name == "District de Bamako") {
                        emptyList()
                    } else {
                        filters.communes
                    },
                    areas = if (place.name == "District de Bamako") {
                        emptyList()
                    } else {
                        filters.areas
                    }
                )
                FilterType.CITY -> {
                    filters.copy(
                        regions = filters.regions.filterNot { it == place.region },
                        cities = filters.cities + place.name,
                        communes = if (normalizeSearchText(place.name) == "bamako") emptyList() else filters.communes,
                        areas = if (normalizeSearchText(place.name) == "bamako") emptyList() else filters.areas
                    )
                }
                FilterType.COMMUNE -> {
                    filters.copy(
                        regions = filters.regions.filterNot { it == "District de Bamako" },
                        cities = filters.cities.filterNot { normalizeSearchText(it) == "bamako" },
                        communes = filters.communes + place.name
                    )
                }
                FilterType.AREA -> {
                    // A quarter with no region or city recorded is taken to be in Bamako; e.g.
                    // region "" and city "" drop "District de Bamako" and a "BAMAKO" city entry.
                    val region = place.region.ifBlank { "District de Bamako" }
                    val city = place.city.ifBlank { "Bamako" }
                    filters.copy(
                        regions = filters.regions.filterNot { it == region },
                        cities = filters.cities.filterNot { normalizeSearchText(it) == normalizeSearchText(city) },
                        communes = if (place.commune.isNotBlank()) {
                            filters.communes.filterNot { it == place.commune }
                        } else {
                            filters.communes
                        },
                        areas = filters.areas + place.name
                    )
                }
            }
        }

        @JvmStatic
        fun searchPlaces(catalog: Catalog, query: String, maxSuggestions: Int): List<PlaceSuggestion> {
            val normalizedQuery = normalizeSearchText(query)
            // Queries shorter than two normalized characters give nothing before the catalog is
            // walked; e.g. " é " normalizes to "e" and returns an empty list.
            if (normalizedQuery.length < 2) return emptyList()

            val suggestions = mutableListOf<PlaceSuggestion>()

            // Suggestions are built in a fixed order, each region followed by its cities, then the
            // communes, then the quarters; the ranking below keeps this order inside each group.
            for ((region, cities) in catalog.regions) {
                suggestions += PlaceSuggestion(
                    label = normalizeRegion(region),
                    detail = if (region == "District de Bamako") "District" else "Région",
                    region = region,
                    city = null,
                    area = null,
                    place = Place.newRegion(region)
                )
                for (city in cities) {
                    // A city named exactly like its region label is skipped, since the region
                    // suggestion already shows that name; under "District de Bamako" this drops
                    // the city "Bamako".
                    if (city != normalizeRegion(region)) {
                        suggestions += PlaceSuggestion(
                            label = city,
                            detail = "Ville · ${normalizeRegion(region)}",
                            region = region,
                            city = city,
                            area = null,
                            place = Place.newCity(city, region)
                        )
                    }
                }
            }

            // Communes are the keys of bamakoAreas, each listed with Bamako as region and city.
            for ((commune, _) in catalog.bamakoAreas) {
                suggestions += PlaceSuggestion(
                    label = commune,
                    detail = "Bamako",
                    region = "District de Bamako",
                    city = "Bamako",
                    area = null,
                    place = Place.newCommune(commune)
                )
            }
            // Les quartiers de Bamako, rattachés à leur commune
            for ((commune, areas) in catalog.bamakoAreas) {
                for (area in areas) {
                    suggestions += PlaceSuggestion(
                        label = area,
                        detail = "Quartier · $commune",
                        region = "District de Bamako",
                        city = "Bamako",
                        area = area,
                        place = Place(FilterType.AREA, area, "District de Bamako", "Bamako", commune)
                    )
                }
            }

            // D'abord les libellés (ou un de leurs mots) qui commencent par la requête, puis ceux qui la contiennent
            val prefixMatches = suggestions.filter {
                // Word prefixes count too: query "sok" ranks a label like "Faladié Sokoro" here,
                // while "ako" only reaches "Bamako" through the contains filter below.
                normalizeSearchText(it.label).startsWith(normalizedQuery) ||
                    normalizeSearchText(it.label).split(' ').any { word -> word.startsWith(normalizedQuery) }
            }
            val containsMatches = suggestions.filter {
                !prefixMatches.contains(it) && normalizeSearchText(it.label).contains(normalizedQuery)
            }

            // Entries with the same label, region, city and area keep their first, better-ranked
            // copy, and the cut to maxSuggestions comes last so it counts only distinct entries.
            return (prefixMatches + containsMatches)
                .distinctBy { listOf(it.label, it.region, it.city, it.area) }
                .take(maxSuggestions)
        }

        @JvmStatic
        fun SearchFilters.removePlaceFilter(place: Place): SearchFilters {
            // Every entry whose normalized name matches is removed, so removing "Bamako" also
            // takes out "bamako" or "BAMAKO".
            return when (place.kind) {
                FilterType.REGION -> copy(regions = regions.filterNot { normalizeSearchText(it) == normalizeSearchText(place.name) })
                FilterType.CITY -> copy(cities = cities.filterNot { normalizeSearchText(it) == normalizeSearchText(place.name) })
                FilterType.COMMUNE -> copy(communes = communes.filterNot { normalizeSearchText(it) == normalizeSearchText(place.name) })
                FilterType.AREA -> copy(areas = areas.filterNot { normalizeSearchText(it) == normalizeSearchText(place.name) })
            }
        }

        @JvmStatic
        fun findBamakoCommune(catalog: Catalog, area: String, address: String): String {
            // Spaces are stripped on both sides, so a quarter typed with or without spaces between
            // its words still matches the catalog name.
            val normalizedArea = normalizeSpacing(area)

            // Cherche d'abord le quartier exact
            val matchedArea = catalog.bamakoAreas.entries
                .firstOrNull { (_, areas) -> areas.any { normalizeSpacing(it) == normalizedArea } }

            // An empty area could equal a catalog name that normalizes to nothing, so the exact
            // match is only trusted for non-empty input.
            if (matchedArea != null && normalizedArea.isNotEmpty()) {
                return matchedArea.key
            }

            // Sinon, cherche un nom de quartier contenu dans le texte complet
            val combinedText = normalizeSpacing("$area $address")
            if (combinedText.isNotEmpty()) {
                // Names under five characters are left out of the substring search, and longer
                // names are tried first, so a quarter whose name contains a shorter one wins; e.g.
                // with 12- and 6-letter candidates both in the text, the 12-letter one gives the
                // commune.
                val candidates = catalog.bamakoAreas.flatMap { (commune, areas) ->
                    areas.map { Pair(normalizeSpacing(it), commune) }
                }.filter { it.first.length >= 5 }

                val match = candidates
                    .sortedByDescending { it.first.length }
                    .firstOrNull { combinedText.contains(it.first) }

                // No quarter name found in the text gives the empty string.
                return match?.second ?: ""
            }

            // Blank area and address end here with the empty string, the same result as a failed
            // search.
            return ""
        }

        @JvmStatic
        fun normalizeSpacing(text: String): String {
            // e.g. "Faladié Sokoro" gives "faladiesokoro".
            return normalizeSearchText(text).replace(" ", "")
        }

        /** A price in FCFA with grouped thousands: 150000 gives "150 000 FCFA". */
        @JvmStatic
        fun formatAmount(amount: Long): String =
            String.format(Locale.FRANCE, "%,d", amount).replace('\u202f', ' ').replace('\u00a0', ' ') + " FCFA"

        /** The key places are sorted by: the name without case or accents. */
        @JvmStatic
        fun sortKey(text: String): String = normalizeSearchText(text)

        @JvmStatic
        fun normalizeSearchText(text: String): String {
            // Lowercasing first lets capitals such as 'É' reach the table as 'é'; any other letter
            // or digit, including accented ones not listed, passes through, and everything else
            // becomes a space.
            val normalized = text.lowercase(Locale.ROOT).map { char ->
                when (char) {
                    'à', 'á', 'â', 'ä' -> 'a'
                    'ç' -> 'c'
                    'è', 'é', 'ê', 'ë' -> 'e'
                    'ɛ' -> 'e'
                    'í', 'î', 'ï' -> 'i'
                    'ɲ' -> 'n'
                    'ɔ', 'ö' -> 'o'
                    'ó', 'ô' -> 'o'
                    'ù', 'ú', 'û', 'ü' -> 'u'
                    else -> if (char.isLetterOrDigit()) char else ' '
                }
            }.joinToString("")

            // Splitting on spaces and dropping empty pieces collapses runs and trims the ends;
            // e.g. "  Kalaban--Coura " gives "kalaban coura".
            return normalized.split(' ').filter { it.isNotEmpty() }.joinToString(" ")
        }

        @JvmStatic
        fun SearchFilters.toPlaces(): List<Place> {
            // SearchFilters keeps only names, so rebuilt cities have a blank region and quarters a
            // blank commune, with Bamako assumed as their district and city.
            val regionPlaces = regions.map { Place.newRegion(it) }
            val cityPlaces = cities.map { Place.newCity(it, "") }
            val communePlaces = communes.map { Place.newCommune(it) }
            val areaPlaces = areas.map {
                Place(kind = FilterType.AREA, name = it, region = "District de Bamako", city = "Bamako", commune = "")
            }
            // Places come out grouped by kind, regions first and quarters last.
            return regionPlaces + cityPlaces + communePlaces + areaPlaces
        }

        @JvmStatic
        fun SearchFilters.contains(place: Place): Boolean {
            // Only the list for the place's own kind is searched, so a city and a region with the
            // same name are told apart.
            val values = when (place.type) {
                FilterType.REGION -> regions
                FilterType.CITY -> cities
                FilterType.COMMUNE -> communes
                FilterType.AREA -> areas
            }
            return values.any { normalizeSearchText(it) == normalizeSearchText(place.name) }
        }

        /**
         * True when a broader selected place already covers [place]: the region of a city, or
         * Bamako (district or city) for a commune or a quarter, or the commune of a quarter.
         */
        @JvmStatic
        fun isIncluded(filters: SearchFilters, place: Place): Boolean {
            // The district is matched by exact name, the Bamako city in any case or accents.
            val bamako = "District de Bamako" in filters.regions || filters.cities.any { normalizeSearchText(it) == "bamako" }
            return when (place.kind) {
                FilterType.REGION -> false
                // A city's region is compared by exact name, without normalization.
                FilterType.CITY -> place.region in filters.regions
                FilterType.COMMUNE -> bamako
                FilterType.AREA -> bamako || place.commune in filters.communes
            }
        }

        @JvmStatic
        fun isPunctuation(codePoint: Int): Boolean {
            // True for the seven Unicode punctuation categories (connector, dash, open, close,
            // initial quote, final quote and other); symbols such as '+' or '$' fall outside them.
            val type = Character.getType(codePoint)
            return type == Character.CONNECTOR_PUNCTUATION.toInt() ||
                type == Character.DASH_PUNCTUATION.toInt() ||
                type == Character.END_PUNCTUATION.toInt() ||
                type == Character.FINAL_QUOTE_PUNCTUATION.toInt() ||
                type == Character.INITIAL_QUOTE_PUNCTUATION.toInt() ||
                type == Character.OTHER_PUNCTUATION.toInt() ||
                type == Character.START_PUNCTUATION.toInt()
        }

    }
}
