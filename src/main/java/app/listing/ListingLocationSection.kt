/*
 * Renders the location part of the listing form: a region picker, a city field whose options come
 * from the chosen region, free-text area and address fields, a locate button and a status
 * line. Every field reads and writes the MutableState objects passed to the constructor, so a
 * selection updates shared state that the next invocation reads back. Each callback comes from
 * composer.rememberedValue() and is rebuilt only when a state it captures reports a change or the
 * slot holds the Composer.Empty marker. When the city normalizes to "bamako", the area text
 * drives area suggestions and a commune prompt from the catalog. The area field is the
 * quarter ("Quartier") and the address field the precise address.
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
class ListingLocationSection(
    val catalog: Catalog,
    val region: MutableState<String>,
    val city: MutableState<String>,
    val commune: MutableState<String>,
    val cityRequester: BringIntoViewRequester,
    val area: MutableState<String>,
    val address: MutableState<String>,
    val permissionLauncher: ActivityResultLauncher<Array<String>>,
    val fieldErrors: List<Pair<String, String>>,
    val showErrors: MutableState<Boolean>,
    val locationError: MutableState<String?>,
    val latitude: MutableState<Double?>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Kotlin cannot pass the composer to a composable: the body is a composable lambda, which
        // at run time takes the composer and the changed flags.
        val content: @Composable () -> Unit = {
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
            val allChanged = anyChanged or composer.changed(commune)
            var onRegionSelect = composer.rememberedValue()
            // The region handler captures catalog, region, city and commune. A change reported for
            // any of them, or the marker, makes a fresh handler; otherwise the remembered one is
            // passed on as is. Choosing a region puts in its first city and clears the commune,
            // which belongs to the previous region.
            if (allChanged || onRegionSelect === empty) {
                val handler = @DontMemoize { name: String ->
                    region.value = name; city.value = catalog.regions[name]?.firstOrNull().orEmpty(); commune.value = ""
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
            val cityOptions: List<String> = regionMap[region.value] ?: emptyList()
            // The "city" lookup sets the error flag and, when non-null, supplies the text for the
            // field's supporting content. With no error the supporting slot stays null.
            val cityError: String? = fieldErrorMessage(fieldErrors, showErrors, "city")
            val cityHasError = cityError != null
            val supportingText: (@Composable () -> Unit)? = if (cityError == null) null else { { Text(cityError) } }
            composer.startReplaceGroup(-2145473195)
            val cityChanged = composer.changed(city) or composer.changed(commune)
            var onCitySelect = composer.rememberedValue()
            // Choosing or typing a city clears the commune, which depends on the city.
            if (cityChanged || onCitySelect === empty) {
                onCitySelect = @DontMemoize { name: String -> city.value = name; commune.value = "" }
                composer.updateRememberedValue(onCitySelect)
            }
            composer.endReplaceGroup()
            val citySelect = onCitySelect as (String) -> Unit
            val cityExpanded = remember { mutableStateOf(false) }
            ExposedDropdownMenuBox(cityExpanded.value, { cityExpanded.value = it }) {
                OutlinedTextField(
                    cityName, { citySelect(it); cityExpanded.value = true },
                    Modifier.fillMaxWidth().bringIntoViewRequester(cityRequester).menuAnchor(MenuAnchorType.PrimaryEditable),
                    label = { Text("Ville") },
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = cityExpanded.value) },
                    supportingText = supportingText,
                    isError = cityHasError,
                    singleLine = true,
                )
                val matching = cityOptions.filter { normalizeSearchText(it).contains(normalizeSearchText(cityName)) }
                if (matching.isNotEmpty()) {
                    ExposedDropdownMenu(cityExpanded.value, { cityExpanded.value = false }) {
                        matching.forEach { name ->
                            DropdownMenuItem(text = { Text(name) }, onClick = { citySelect(name); cityExpanded.value = false })
                        }
                    }
                }
            }
            // Bamako detection compares the normalized city text with "bamako". The result
            // controls the area placeholder, the suggestions and the commune prompt.
            val isBamako = normalizeSearchText(city.value) == "bamako"
            val areaValue = area.value
            composer.startReplaceGroup(-2145457327)
            val areaChanged = composer.changed(area)
            var onAreaChange = composer.rememberedValue()
            // Area and address each use a StateSetter bound to their own state, rebuilt only
            // when that state reports a change.
            if (areaChanged || onAreaChange === empty) {
                onAreaChange = StateSetter(23, area as MutableState<Any?>)
                composer.updateRememberedValue(onAreaChange)
            }
            composer.endReplaceGroup()
            OutlinedTextField(
                areaValue, onAreaChange as (String) -> Unit, Modifier.fillMaxWidth(),
                label = { Text("Quartier") },
                placeholder = { Text(if (isBamako) "Ex. Kalaban Coura" else "Ex. Centre-ville") },
                singleLine = true,
            )
            // Suggest Bamako areas that match the typed area
            if (isBamako && area.value.length >= 2) {
                // Suggestions start after two characters. An area qualifies when a contains check accepts
                // its normalized name against the normalized input and the two differ, so an area
                // typed in full is not offered again.
                val typedArea = normalizeSearchText(area.value)
                val areas = catalog.bamakoAreas.values.flatten()
                val matches = ArrayList<String>()
                for (candidate in areas) {
                    if (normalizeSearchText(candidate).contains(typedArea) && normalizeSearchText(candidate) != typedArea) {
                        matches.add(candidate)
                    }
                }
                // At most six matches are shown, in flattened map order. With ten matches only the
                // first six become chips; with none, the chip row is skipped.
                val suggestions: Collection<String> = matches.take(6)
                if (!suggestions.isEmpty()) {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        suggestions.forEach { suggestion ->
                            SuggestionChip(onClick = { area.value = suggestion }, label = { Text(suggestion) })
                        }
                    }
                }
            }
            // The commune prompt appears only for Bamako, when the area text is not blank and the
            // catalog finds no commune for the area and the address.
            if (isBamako && !area.value.isBlank()
                && PlaceSearchUtils.findBamakoCommune(catalog, area.value, address.value).length == 0
            ) {
                Text("Dans quelle commune ?", style = MaterialTheme.typography.labelLarge)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    catalog.bamakoAreas.keys.forEach { name ->
                        FilterChip(selected = commune.value == name, onClick = { commune.value = name }, label = { Text(name) })
                    }
                }
            }
            val addressValue = address.value
            composer.startReplaceGroup(-2145403339)
            val addressChanged = composer.changed(address)
            var onAddressChange = composer.rememberedValue()
            if (addressChanged || onAddressChange === empty) {
                onAddressChange = StateSetter(24, address as MutableState<Any?>)
                composer.updateRememberedValue(onAddressChange)
            }
            composer.endReplaceGroup()
            OutlinedTextField(
                addressValue, onAddressChange as (String) -> Unit, Modifier.fillMaxWidth(),
                label = { Text("Adresse précise (facultatif)") },
                placeholder = { Text("Ex. Rue 230, porte 12, près de la mosquée") },
                supportingText = { Text("Visible sur l'annonce et trouvée par la recherche.") },
                singleLine = true,
            )
            composer.startReplaceGroup(-2145387305)
            val launcherChanged = composer.changedInstance(permissionLauncher)
            var onLocate = composer.rememberedValue()
            // The permission request depends only on permissionLauncher, so the locate callback is rebuilt solely
            // when permissionLauncher changes.
            if (launcherChanged || onLocate === empty) {
                onLocate = PermissionRequester(permissionLauncher, 0)
                composer.updateRememberedValue(onLocate)
            }
            composer.endReplaceGroup()
            OutlinedButton(onClick = onLocate as () -> Unit, modifier = Modifier.fillMaxWidth()) {
                Icon(Icons.Filled.MyLocation, contentDescription = null, modifier = Modifier.size(18.dp))
                Text("  Utiliser ma position (si vous êtes sur place)", maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // locationError takes priority. Only when it is null does a non-null latitude
            // produce the confirmation text, and with both null no status line is drawn. For
            // example, error null and latitude 12.5 shows "Position enregistrée."
            var message: String? = locationError.value
            if (message == null) {
                message = if (latitude.value != null) "Position enregistrée." else null
            }
            if (message != null) {
                Text(message, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}
