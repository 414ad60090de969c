/*
 * Renders the location part of the listing form: a region picker, a city field whose options come
 * from the chosen region, free-text district and commune fields, a locate button and a status
 * line. Every field reads and writes the MutableState objects passed to the constructor, so a
 * selection updates shared state that the next invocation reads back. Each callback comes from
 * composer.rememberedValue() and is rebuilt only when a state it captures reports a change or the
 * slot holds the Composer.Empty marker. When the city normalizes to "bamako", the district text
 * drives area suggestions and a commune prompt from the catalog. The district field is the
 * area ("Quartier") and the commune field the precise address.
 */
package app.listing

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DontMemoize
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.search.PlaceSearchUtils
import com.galmeno.yorognini.Catalog

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class, ExperimentalFoundationApi::class)
@Suppress("UNCHECKED_CAST")
class SearchScreen(
    val catalog: Catalog,
    val region: MutableState<String>,
    val city: MutableState<String>,
    val zone: MutableState<String>,
    val bringIntoViewRequester: BringIntoViewRequester,
    val district: MutableState<String>,
    val commune: MutableState<String>,
    val navigator: ActivityResultLauncher<Array<String>>,
    val searchParams: List<Pair<String, String>>,
    val paramsState: MutableState<Boolean>,
    val errorMessage: MutableState<String?>,
    val savedPosition: MutableState<Double?>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Kotlin cannot pass the composer to a composable: the body is a composable lambda, which
        // at run time takes the composer and the changed flags.
        val content: @Composable () -> Unit = {
            val catalog = catalog
            val regionMap = catalog.regions
            // Region names are the catalog region map's keys, ordered by their sort key. The map
            // itself is kept for the city lookup below.
            val regions: List<String> = regionMap.keys.sortedBy { PlaceSearchUtils.sortKey(it) }
            val selectedRegion = region.value
            composer.startReplaceGroup(-2145486463)
            var display = composer.rememberedValue()
            val empty = Composer.Empty
            // The display formatter is built once: the identity function is remembered
            // only when the slot value is the marker.
            // The lambdas stored by hand here are @DontMemoize: a lambda the compiler memoizes
            // adds its own remember group, which would break the slot order of these blocks.
            if (display === empty) {
                display = @DontMemoize { name: String -> name }
                composer.updateRememberedValue(display)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-2145486057)
            val regionChanged = composer.changed(region)
            val anyChanged = regionChanged or composer.changed(city) or composer.changedInstance(catalog)
            val allChanged = anyChanged or composer.changed(zone)
            var onRegionSelect = composer.rememberedValue()
            // The region handler captures catalog, region, city and zone. A change reported for
            // any of them, or the marker, makes a fresh handler; otherwise the remembered one is
            // passed on as is. Choosing a region puts in its first city and clears the commune,
            // which belongs to the previous region.
            if (allChanged || onRegionSelect === empty) {
                val handler = @DontMemoize { name: String ->
                    region.value = name; city.value = catalog.regions[name]?.firstOrNull().orEmpty(); zone.value = ""
                }
                composer.updateRememberedValue(handler)
                onRegionSelect = handler
            }
            composer.endReplaceGroup()
            val regionExpanded = remember { mutableStateOf(false) }
            ExposedDropdownMenuBox(regionExpanded.value, { regionExpanded.value = it }) {
                ExposedDropdownContent(display as (String) -> String, selectedRegion, "Région", regionExpanded, regions, onRegionSelect as (String) -> Unit)
                    .invoke(this, currentComposer, 0)
            }
            val cityName = city.value
            // City options are the list stored under the selected region. An unset or unknown
            // region yields an empty list rather than null.
            val districts: List<String> = regionMap[region.value] ?: emptyList()
            // The "city" lookup sets the error flag and, when non-null, supplies the text for the
            // field's supporting content. With no error the supporting slot stays null.
            val params = paramsState
            val searchParams = searchParams
            val cityError: String? = fieldErrorMessage(searchParams, params, "city")
            val cityHasError = cityError != null
            val supportingText: (@Composable () -> Unit)? = if (cityError == null) null else { { Text(cityError) } }
            composer.startReplaceGroup(-2145473195)
            val cityChanged = composer.changed(city) or composer.changed(zone)
            var onCitySelect = composer.rememberedValue()
            // Choosing or typing a city clears the commune, which depends on the city.
            if (cityChanged || onCitySelect === empty) {
                onCitySelect = @DontMemoize { name: String -> city.value = name; zone.value = "" }
                composer.updateRememberedValue(onCitySelect)
            }
            composer.endReplaceGroup()
            val citySelect = onCitySelect as (String) -> Unit
            val cityExpanded = remember { mutableStateOf(false) }
            ExposedDropdownMenuBox(cityExpanded.value, { cityExpanded.value = it }) {
                OutlinedTextField(
                    cityName, { citySelect(it); cityExpanded.value = true },
                    Modifier.fillMaxWidth().bringIntoViewRequester(bringIntoViewRequester).menuAnchor(MenuAnchorType.PrimaryEditable),
                    label = { Text("Ville") },
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = cityExpanded.value) },
                    supportingText = supportingText,
                    isError = cityHasError,
                    singleLine = true,
                )
                val matching = districts.filter { normalizeSearchText(it).contains(normalizeSearchText(cityName)) }
                if (matching.isNotEmpty()) {
                    ExposedDropdownMenu(cityExpanded.value, { cityExpanded.value = false }) {
                        matching.forEach { name ->
                            DropdownMenuItem(text = { Text(name) }, onClick = { citySelect(name); cityExpanded.value = false })
                        }
                    }
                }
            }
            // Bamako detection compares the normalized city text with "bamako". The result
            // controls the district placeholder, the suggestions and the commune prompt.
            val isBamako = normalizeSearchText(city.value) == "bamako"
            val districtValue = district.value
            composer.startReplaceGroup(-2145457327)
            val districtChanged = composer.changed(district)
            var onDistrictChange = composer.rememberedValue()
            // District and commune each use a StateSetter bound to their own state, rebuilt only
            // when that state reports a change.
            if (districtChanged || onDistrictChange === empty) {
                onDistrictChange = StateSetter(23, district as MutableState<Any?>)
                composer.updateRememberedValue(onDistrictChange)
            }
            composer.endReplaceGroup()
            OutlinedTextField(
                districtValue, onDistrictChange as (String) -> Unit, Modifier.fillMaxWidth(),
                label = { Text("Quartier") },
                placeholder = { Text(if (isBamako) "Ex. Kalaban Coura" else "Ex. Centre-ville") },
                singleLine = true,
            )
            // Suggest Bamako areas that match the typed district
            if (isBamako && district.value.length >= 2) {
                // Suggestions start after two characters. An area qualifies when a contains check accepts
                // its normalized name against the normalized input and the two differ, so an area
                // typed in full is not offered again.
                val normalizedD = normalizeSearchText(district.value)
                val areas = catalog.bamakoAreas.values.flatten()
                val matches = ArrayList<String>()
                for (area in areas) {
                    if (normalizeSearchText(area).contains(normalizedD) && normalizeSearchText(area) != normalizedD) {
                        matches.add(area)
                    }
                }
                // At most six matches are shown, in flattened map order. With ten matches only the
                // first six become chips; with none, the chip row is skipped.
                val suggestions: Collection<String> = matches.take(6)
                if (!suggestions.isEmpty()) {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        suggestions.forEach { area ->
                            SuggestionChip(onClick = { district.value = area }, label = { Text(area) })
                        }
                    }
                }
            }
            val commune = commune
            // The commune prompt appears only for Bamako, when the area text is not blank and the
            // catalog finds no commune for the area and the address.
            if (isBamako && !district.value.isBlank()
                && PlaceSearchUtils.findBamakoCommune(catalog, district.value, commune.value).length == 0
            ) {
                Text("Dans quelle commune ?", style = MaterialTheme.typography.labelLarge)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    catalog.bamakoAreas.keys.forEach { name ->
                        FilterChip(selected = zone.value == name, onClick = { zone.value = name }, label = { Text(name) })
                    }
                }
            }
            val communeValue = commune.value
            composer.startReplaceGroup(-2145403339)
            val communeChanged = composer.changed(commune)
            var onCommuneChange = composer.rememberedValue()
            if (communeChanged || onCommuneChange === empty) {
                onCommuneChange = StateSetter(24, commune as MutableState<Any?>)
                composer.updateRememberedValue(onCommuneChange)
            }
            composer.endReplaceGroup()
            OutlinedTextField(
                communeValue, onCommuneChange as (String) -> Unit, Modifier.fillMaxWidth(),
                label = { Text("Adresse précise (facultatif)") },
                placeholder = { Text("Ex. Rue 230, porte 12, près de la mosquée") },
                supportingText = { Text("Visible sur l'annonce et trouvée par la recherche.") },
                singleLine = true,
            )
            composer.startReplaceGroup(-2145387305)
            val navigator = navigator
            val navigatorChanged = composer.changedInstance(navigator)
            var onLocate = composer.rememberedValue()
            // The permission request depends only on navigator, so the locate callback is rebuilt solely
            // when navigator changes.
            if (navigatorChanged || onLocate === empty) {
                onLocate = PermissionRequester(navigator, 0)
                composer.updateRememberedValue(onLocate)
            }
            composer.endReplaceGroup()
            OutlinedButton(onClick = onLocate as () -> Unit, modifier = Modifier.fillMaxWidth()) {
                Icon(Icons.Filled.MyLocation, contentDescription = null, modifier = Modifier.size(18.dp))
                Text("  Utiliser ma position (si vous êtes sur place)", maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // errorMessage takes priority. Only when it is null does a non-null savedPosition
            // produce the confirmation text, and with both null no status line is drawn. For
            // example, error null and savedPosition 12.5 shows "Position enregistrée."
            var message: String? = errorMessage.value
            if (message == null) {
                message = if (savedPosition.value != null) "Position enregistrée." else null
            }
            if (message != null) {
                Text(message, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
