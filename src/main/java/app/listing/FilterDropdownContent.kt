/*
 * Holds three pieces of dropdown and list UI for the listing search. RemoveEntryMenuItem offers
 * one menu item that removes the current value from the entries and the options, closes the menu
 * and clears the selection. RefreshPlacesButton shows a spinner in place of a refresh button while
 * a location-tree refresh runs in the given scope, with refreshing serving as the busy flag.
 * PlaceSuggestionContent lists place suggestions and marks with a check those already in the
 * filters. Picking one toggles it in the filters, closes the menu and clears the suggestions.
 */
package app.listing

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import app.api.PlaceSuggestion
import app.search.PlaceSearchUtils
import app.search.PlaceSearchUtils.Companion.contains
import com.galmeno.yorognini.SearchFilters
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
private fun ColumnScope.RemoveEntryMenuItem(
    value: String,
    options: ArrayList<String>,
    expandedState: MutableState<Boolean>,
    selectionState: MutableState<String?>,
    entries: SnapshotStateList<String>
) {
    // Rebuilt when the value or options change, so a click removes the value currently shown
    // rather than a stale one.
    val onRemove = remember(expandedState, value, options) { {
        entries.remove(value)
        options.remove(value)
        expandedState.value = false
        selectionState.value = null
    } }
    DropdownMenuItem(
        text = { Text("Retirer") },
        onClick = onRemove
    )
}

@Composable
private fun LazyItemScope.RefreshPlacesButton(
    viewModel: SearchViewModel,
    refreshing: MutableState<Boolean>,
    selectedState: MutableState<Set<String>>,
    entries: SnapshotStateList<String>,
    scope: CoroutineScope
) {
    Box(Modifier.fillMaxWidth().padding(16.dp)) {
        if (refreshing.value) {
            CircularProgressIndicator()
        } else {
            val onClick: () -> Unit = remember(scope, viewModel) { {
                // Set before launching, so the spinner replaces the button at once and no second
                // tap can reach the button while the refresh runs.
                refreshing.value = true
                // Empties the selected set before the tree is refreshed.
                selectedState.value = emptySet()
                scope.launch {
                    viewModel.refreshLocationTree(entries)
                    // Cleared only after refreshLocationTree returns, which brings the button
                    // back.
                    refreshing.value = false
                }
            } }
            Button(onClick = onClick) { Text("Actualiser les lieux") }
        }
    }
}

@Composable
private fun ColumnScope.PlaceSuggestionContent(
    suggestionsState: MutableState<List<PlaceSuggestion>>,
    filters: SearchFilters,
    focusManager: FocusManager,
    expandedState: MutableState<Boolean>,
    viewModel: SearchViewModel
) {
    suggestionsState.value.forEach { suggestion ->
        val isSelected = filters.contains(suggestion.place)
        val onClick = remember(focusManager, viewModel, filters, suggestion) { {
            focusManager.clearFocus()
            // The new filters are derived from that same snapshot, so the toggle acts on what the
            // check mark showed.
            viewModel.applyFilters(PlaceSearchUtils.applyPlaceFilter(filters, suggestion.place))
            expandedState.value = false
            // Emptying the list removes these menu items on the next composition.
            suggestionsState.value = emptyList()
        } }

        DropdownMenuItem(
            text = { Text(suggestion.label + " · " + suggestion.detail) },
            onClick = onClick,
            leadingIcon = { Icon(PlaceSearchUtils.icon(), contentDescription = null) },
            trailingIcon = if (isSelected) { { Icon(Icons.Default.Check, contentDescription = null) } } else null
        )
    }
}
