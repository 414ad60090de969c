/*
 * Renders the location part of a search form: a region picker, a city field whose options come
 * from the chosen region, free-text district and commune fields, a locate button and a status
 * line. Every field reads and writes the MutableState objects passed to the constructor, so a
 * selection updates shared state that the next invocation reads back. Each callback comes from
 * composer.K() and is rebuilt only when a state it captures reports a change or the slot holds the
 * M.l_2.a marker. When the city normalizes to "bamako", the district text drives area suggestions
 * and a commune prompt from the catalog.
 */
package app.listing

import androidx.compose.runtime.MutableState
import app.catalog.resolveCommune
import app.common.CompareLambda
import app.common.FunctionComparator
import app.common.SimpleLambda
import com.galmeno.yorognini.Catalog

class SearchScreen(
    val catalog: Catalog,
    val region: MutableState<String>,
    val city: MutableState<String>,
    val zone: MutableState<String>,
    val bringIntoViewRequester: y.c_2,
    val district: MutableState<String>,
    val commune: MutableState<String>,
    val navigator: d.h_2,
    val searchParams: w4.b_2,
    val paramsState: MutableState<*>,
    val errorMessage: MutableState<String?>,
    val savedPosition: MutableState<Double?>,
) : Function2<M.p_2, Int, Unit> {
    override fun invoke(composer: M.p_2, changed: Int) {
        // The body runs unless the low two bits of changed equal exactly 2 and composer.B()
        // returns true. For example, changed = 2 with B() true goes to composer.P(), while changed
        // = 0 or 1 always runs the body.
        if (changed and 3 != 2 || !composer.B()) {
            val catalog = catalog
            val regionMap = catalog.regions
            // Region names are the catalog region map's keys, ordered by a FunctionComparator over
            // CompareLambda(1). The map itself is kept for the city lookup below.
            val regions: List<String> = regionMap.keys.sortedWith(FunctionComparator(CompareLambda(1), 0))
            val selectedRegion = region.value
            composer.U(-2145486463)
            var display = composer.K()
            val empty = M.l_2.a
            // The display formatter is built once: a new SimpleLambda(9) is passed to composer.e0
            // only when the slot value is the marker.
            if (display === empty) {
                display = SimpleLambda(9)
                composer.e0(display)
            }
            composer.p(false)
            composer.U(-2145486057)
            val regionChanged = composer.f(region)
            val anyChanged = regionChanged or composer.f(city) or composer.h(catalog)
            val allChanged = anyChanged or composer.f(zone)
            var onRegionSelect = composer.K()
            // The region handler captures catalog, region, city and zone. A change reported for
            // any of them, or the marker, makes a fresh SelectionHandler; otherwise the object
            // from K() is passed on as is.
            if (allChanged || onRegionSelect === empty) {
                val handler = SelectionHandler(catalog, region, city, zone, 2)
                composer.e0(handler)
                onRegionSelect = handler
            }
            composer.p(false)
            CitySelector(
                "Région", regions, selectedRegion, display as (String) -> String,
                onRegionSelect as (String) -> Unit, null, composer, 3078, 32
            )
            val cityName = city.value
            // City options are the list stored under the selected region. An unset or unknown
            // region yields an empty list rather than null.
            val districts: List<String> = regionMap[region.value] ?: emptyList()
            val params = paramsState
            val searchParams = searchParams
            // The "city" lookup sets the error flag and, when non-null, supplies the text for the
            // field's supporting content. With no error the supporting slot stays null.
            val cityHasError = getCityParam(searchParams, params, "city") != null
            val cityError: String? = getCityParam(searchParams, params, "city")
            composer.U(-2145468465)
            val supportingText = if (cityError == null) null else U.f_2.b(245486055, ErrorTextContent(cityError, 0), composer)
            composer.p(false)
            val modifier = Y.n_2.b
            val cityModifier = androidx.compose.foundation.relocation.a_2.b(
                androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                bringIntoViewRequester
            )
            composer.U(-2145473195)
            val cityChanged = composer.f(city) or composer.f(zone)
            var onCitySelect = composer.K()
            if (cityChanged || onCitySelect === empty) {
                onCitySelect = StateUpdateLambda(city, zone, 0)
                composer.e0(onCitySelect)
            }
            composer.p(false)
            DistrictField(cityName, districts, onCitySelect as (String) -> Unit, cityModifier, cityHasError, supportingText, composer, 0)
            // Bamako detection compares the normalized city text with "bamako". The result
            // controls the district placeholder, the suggestions and the commune prompt.
            val isBamako = normalizeSearchText(city.value) == "bamako"
            val districtValue = district.value
            val districtModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
            composer.U(-2145457327)
            val districtChanged = composer.f(district)
            var onDistrictChange = composer.K()
            // District and commune each use a StateSetter bound to their own state, rebuilt only
            // when that state reports a change.
            if (districtChanged || onDistrictChange === empty) {
                onDistrictChange = StateSetter(23, district)
                composer.e0(onDistrictChange)
            }
            composer.p(false)
            val districtLabel = SearchFormSlots.districtLabel
            val districtPlaceholder = U.f_2.b(1886889069, DistrictPlaceholder(isBamako, 0), composer)
            J.y2_2.b(
                districtValue, onDistrictChange as (String) -> Unit, districtModifier, false, false, null,
                districtLabel, districtPlaceholder, null, null, null, false, null, null, null, true, 0, 0, null, null,
                composer, 14156160, 12582912, 8257336
            )
            composer.U(-2145445733)
            // Suggest Bamako areas that match the typed district
            if (isBamako && district.value.length >= 2) {
                // Suggestions start after two characters. An area qualifies when Q4.k_2.f0 accepts
                // its normalized name against the normalized input and the two differ, so an area
                // typed in full is not offered again.
                val normalizedD = normalizeSearchText(district.value)
                val areas = catalog.bamakoAreas.values.flatten()
                val matches = ArrayList<String>()
                for (area in areas) {
                    if (Q4.k_2.f0(normalizeSearchText(area), normalizedD, false) && normalizeSearchText(area) != normalizedD) {
                        matches.add(area)
                    }
                }
                // At most six matches are shown, in flattened map order. With ten matches only the
                // first six become chips; with none, the chip row is skipped.
                val suggestions: Collection<String> = matches.take(6)
                if (!suggestions.isEmpty()) {
                    t.F_2.a(
                        null, t.j_2.g(6f), null, 0, 0, null,
                        U.f_2.b(1995899531, SuggestionChips(0, suggestions, district), composer),
                        composer, 1572912, 61
                    )
                }
            }
            composer.p(false)
            composer.U(-2145424914)
            val commune = commune
            // The commune prompt appears only for Bamako, when Q4.k_2.o0 rejects the district text
            // and resolveCommune returns an empty string for the district and current commune.
            if (isBamako && !Q4.k_2.o0(district.value)
                && resolveCommune(catalog, district.value, commune.value).length == 0
            ) {
                J.h4_2.b(
                    "Dans quelle commune ?", null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                    (composer.k(J.n4_2.a) as J.m4_2).m, composer, 6, 0, 65534
                )
                t.F_2.a(
                    null, t.j_2.g(6f), null, 0, 0, null,
                    U.f_2.b(-1787890129, CommuneChoices(catalog, zone, 0), composer),
                    composer, 1572912, 61
                )
            }
            composer.p(false)
            val communeValue = commune.value
            val communeModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
            composer.U(-2145403339)
            val communeChanged = composer.f(commune)
            var onCommuneChange = composer.K()
            if (communeChanged || onCommuneChange === empty) {
                onCommuneChange = StateSetter(24, commune)
                composer.e0(onCommuneChange)
            }
            composer.p(false)
            J.y2_2.b(
                communeValue, onCommuneChange as (String) -> Unit, communeModifier, false, false, null,
                SearchFormSlots.communeLabel, SearchFormSlots.communePlaceholder, null, null, SearchFormSlots.communeIcon,
                false, null, null, null, true, 0, 0, null, null, composer, 14156160, 12583296, 8253240
            )
            composer.U(-2145387305)
            val navigator = navigator
            val navigatorChanged = composer.h(navigator)
            var onLocate = composer.K()
            // LaunchAction depends only on navigator, so the locate callback is rebuilt solely
            // when navigator changes.
            if (navigatorChanged || onLocate === empty) {
                onLocate = LaunchAction(navigator, 0)
                composer.e0(onLocate)
            }
            composer.p(false)
            J.s1_2.g(
                onLocate as () -> Unit, androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), false, null, null,
                null, null, SearchFormSlots.locateButtonContent, composer, 805306416, 508
            )
            // errorMessage takes priority. Only when it is null does a non-null savedPosition
            // produce the confirmation text, and with both null no status line is drawn. For
            // example, error null and savedPosition 12.5 shows "Position enregistrée."
            var message: String? = errorMessage.value
            if (message == null) {
                message = if (savedPosition.value != null) "Position enregistrée." else null
            }
            if (message != null) {
                val style = (composer.k(J.n4_2.a) as J.m4_2).l
                J.h4_2.b(
                    message, null, (composer.k(J.Y_2.a) as J.W_2).s, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                    style, composer, 0, 0, 65530
                )
            }
        } else {
            composer.P()
        }
    }
}
