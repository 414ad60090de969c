/*
 * Compose pieces for the search filters: a text field whose suggestion menu narrows as the user
 * types, a plain picker menu, and a bottom sheet that edits a local copy of the view model's
 * filters. Each menu keeps its own open flag in remembered state, and the sheet can open a nested
 * editor that writes back into the same filters state.
 */
@file:JvmName("SearchFilterComponentsKt")

package app.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.search.PlaceSearchUtils.Companion.toPlaces
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.SearchFilters

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterSuggestions(
    value: String,
    list: List<String>,
    onChange: Function1<String, Unit>,
    modifier: Modifier,
    enabled: Boolean,
    content: @Composable () -> Unit
) {
    val expanded = remember { mutableStateOf(false) }
    val key = normalizeSearchText(value)
    var filtered = list
    // An exact match keeps the full list; otherwise only entries containing the text remain
    if (key.isNotEmpty() && list.isNotEmpty()) {
        // If the typed text's normalized key is found inside two of five normalized entries and
        // equals none of them, only those two stay; the match is case-sensitive on the normalized
        // forms.
        val hasExact = list.any { normalizeSearchText(it) == key }
        if (!hasExact) {
            filtered = list.filter { normalizeSearchText(it).contains(key, false) }
        }
    }
    val empty = filtered.isEmpty()
    // The menu shows only when the user opened it and something is left to show, so an empty
    // filter result hides it even while expanded is true.
    val menuShown = expanded.value && !empty
    ExposedDropdownMenuBox(
        expanded = menuShown,
        onExpandedChange = { expanded.value = it },
        modifier = modifier,
        content = { PrimaryEditableDropdown(value, onChange, content, enabled, menuShown, expanded, filtered) }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterPicker(
    value: String,
    list: List<String>,
    label: String,
    display: Function1<String, String>,
    onSelect: Function1<String, Unit>,
    modifier: Modifier = Modifier
) {
    // Unlike FilterSuggestions, the list is never narrowed and the open flag alone drives the
    // menu.
    val expanded = remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded.value,
        onExpandedChange = { expanded.value = it },
        modifier = modifier,
        content = rememberComposableLambda(
            109247506,
            true,
            ExposedDropdownContent(display, value, label, expanded, list, onSelect)
        ) as @Composable ExposedDropdownMenuBoxScope.() -> Unit
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterDialog(
    vm: SearchViewModel,
    onDismiss: Function0<Unit>,
    onApply: (SearchFilters, Int?) -> Unit
) {
    // Nothing is drawn until the view model has a catalog.
    val catalog = vm.getCatalog() ?: return
    // The filters are copied from the view model only once, so later edits change only this state.
    val filters = remember { mutableStateOf(vm.getSearchFilters()) }
    val priceTouched = remember { mutableStateOf(false) }
    val showPlaces = remember { mutableStateOf(false) }
    val resultCount = remember { mutableStateOf<Int?>(null) }
    val min = filters.value.min
    val max = filters.value.max
    // A bound error arises only when both ends are set and min exceeds max, for example min 5000
    // with max 2000.
    val error = min != null && max != null && min > max
    val value = filters.value
    // The effect relaunches whenever the filters value changes, and its block is rebuilt when
    // error or vm changes.
    LaunchedEffect(value, remember(error, vm) { DelayedSearchCountCoroutine(error, resultCount, vm, filters) })
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.statusBarsPadding(),
        sheetState = sheetState,
        content = { SearchFilterDialogContent(onDismiss, filters, priceTouched, error, showPlaces, catalog, onApply, resultCount) }
    )
    // The editor draws on top of the sheet, and applying it replaces the whole filters value,
    // which relaunches the effect above.
    if (showPlaces.value) {
        PlacePickerSheet(
            vm,
            filters.value,
            onDismiss = { showPlaces.value = false },
            onApply = {
                filters.value = it
                showPlaces.value = false
            }
        )
    }
}

/**
 * The body of the filters sheet: deal, kind, places (opening the district picker through
 * showPlaces), budget, rooms and furnished, then reset and a button that applies the filters with
 * the live count and closes the sheet. The bound error shows once a price was typed (touched) and
 * disables the button.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ColumnScope.SearchFilterDialogContent(
    onDismiss: () -> Unit,
    filters: MutableState<SearchFilters>,
    touched: MutableState<Boolean>,
    error: Boolean,
    showPlaces: MutableState<Boolean>,
    catalog: Catalog,
    onApply: (SearchFilters, Int?) -> Unit,
    count: MutableState<Int?>
) {
    val current = filters.value
    Column(
        Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Filtres", Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall)
            IconButton(onClick = onDismiss) { Icon(Icons.Filled.Close, contentDescription = "Fermer") }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            catalog.deals.forEach { (key, label) ->
                FilterChip(current.deal == key, { filters.value = current.copy(deal = key) }, { Text(label) })
            }
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { FilterChipsContent(catalog, filters, 2)(this) }
        // The places are picked in the district sheet drawn over this one.
        val places = current.toPlaces().joinToString(", ") { it.displayName }
        OutlinedButton(onClick = { showPlaces.value = true }, modifier = Modifier.fillMaxWidth()) {
            Text(places.ifEmpty { "Tout le Mali" })
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = current.min?.toString() ?: "",
                onValueChange = { touched.value = true; filters.value = current.copy(min = it.filter(Char::isDigit).toLongOrNull()) },
                modifier = Modifier.weight(1f),
                label = { Text("Prix min") },
                isError = error && touched.value,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )
            OutlinedTextField(
                value = current.max?.toString() ?: "",
                onValueChange = { touched.value = true; filters.value = current.copy(max = it.filter(Char::isDigit).toLongOrNull()) },
                modifier = Modifier.weight(1f),
                label = { Text("Prix max") },
                isError = error && touched.value,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )
        }
        if (error && touched.value) {
            Text("Le prix minimum dépasse le prix maximum.", color = MaterialTheme.colorScheme.error)
        }
        // Rooms is a minimum: "3+" keeps listings with three rooms or more.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            listOf(null, 1, 2, 3, 4, 5).forEach { rooms ->
                FilterChip(current.rooms == rooms, { filters.value = current.copy(rooms = rooms) }, { Text(if (rooms == null) "Toutes pièces" else "$rooms+") })
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Meublé", Modifier.weight(1f))
            Switch(checked = current.furnished, onCheckedChange = { filters.value = current.copy(furnished = it) })
        }
    }
    Row(Modifier.fillMaxWidth().padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
        // Reset keeps only the deal and the sort, like SearchViewModel.resetFilters.
        TextButton(onClick = { filters.value = SearchFilters(deal = current.deal, sort = current.sort) }) { Text("Réinitialiser") }
        Button(
            onClick = {
                onApply(filters.value, count.value)
                onDismiss()
            },
            modifier = Modifier.weight(1f),
            enabled = !error
        ) {
            // null while counting gives "Voir les annonces", 0 "Aucune annonce", 3 "Voir 3 annonces".
            val n = count.value
            Text(
                when {
                    error -> "Vérifiez le budget"
                    n == null -> "Voir les annonces"
                    n == 0 -> "Aucune annonce"
                    else -> "Voir $n annonce" + if (n > 1) "s" else ""
                }
            )
        }
    }
}
