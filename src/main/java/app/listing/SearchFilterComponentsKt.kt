/*
 * Compose pieces for the search filters: a text field whose suggestion menu narrows as the user
 * types, a plain picker menu, and a bottom sheet that edits a local copy of the view model's
 * filters. Each menu keeps its own open flag in remembered state, and the sheet can open a nested
 * editor that writes back into the same filters state.
 */
package app.listing

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

val sortOptions: List<Pair<String, String>> = listOf(
    Pair("recent", "Récentes"),
    Pair("price_asc", "Moins cher"),
    Pair("price_desc", "Plus cher")
)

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
    val key = value.normalizeForSearch()
    var filtered = list
    // An exact match keeps the full list; otherwise only entries containing the text remain
    if (key.isNotEmpty() && list.isNotEmpty()) {
        // If the typed text's normalized key is found inside two of five normalized entries and
        // equals none of them, only those two stay; the match is case-sensitive on the normalized
        // forms.
        val hasExact = list.any { it.normalizeForSearch() == key }
        if (!hasExact) {
            filtered = list.filter { it.normalizeForSearch().contains(key, false) }
        }
    }
    val empty = filtered.isEmpty()
    // The menu shows only when the user opened it and something is left to show, so an empty
    // filter result hides it even while expanded is true.
    val next = expanded.value && !empty
    ExposedDropdownMenuBox(
        expanded = next,
        onExpandedChange = { expanded.value = it },
        modifier = modifier,
        content = rememberComposableLambda(
            -457045900,
            true,
            SuggestionFieldContent(value, onChange, content, enabled, next, expanded, filtered)
        ) as @Composable ExposedDropdownMenuBoxScope.() -> Unit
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
            PickerFieldContent(display, label, value, expanded, list, onSelect)
        ) as @Composable ExposedDropdownMenuBoxScope.() -> Unit
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterDialog(
    vm: SearchViewModel,
    onDismiss: Function0<Unit>,
    onApply: Function2<Any?, Any?, Unit>
) {
    // Nothing is drawn until the view model has a catalog.
    val catalog = vm.getCatalog() ?: return
    // The filters are copied from the view model only once, so later edits change only this state.
    val filters = remember { mutableStateOf(vm.getSearchFilters()) }
    val minError = remember { mutableStateOf(false) }
    val showMinError = remember { mutableStateOf(false) }
    val showFooter = remember { mutableStateOf<Any?>(null) }
    val min = filters.value.min
    val max = filters.value.max
    // A bound error arises only when both ends are set and min exceeds max, for example min 5000
    // with max 2000.
    val error = min != null && max != null && min > max
    val value = filters.value
    // The effect relaunches whenever the filters value changes, and its block is rebuilt when
    // error or vm changes.
    LaunchedEffect(value, remember(error, vm) { FilterCountEffect(error, showFooter, vm, filters, null) })
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = t.c_2.j(Modifier),
        sheetState = sheetState,
        content = rememberComposableLambda(
            -487225829,
            true,
            SearchFilterDialogContent(onDismiss, filters, minError, error, showMinError, catalog, onApply, showFooter)
        ) as @Composable ColumnScope.() -> Unit
    )
    // The editor draws on top of the sheet, and applying it replaces the whole filters value,
    // which relaunches the effect above.
    if (showMinError.value) {
        FilterEditorDialog(
            vm,
            filters.value,
            onDismiss = { showMinError.value = false },
            onApply = {
                filters.value = it
                showMinError.value = false
            }
        )
    }
}
