/*
 * Draws the location search sheet as one tall column: a header with a close button, a single-line
 * query field, a wrapping row of selected-location chips, a scrolling district list and a footer
 * with reset and confirm buttons. Every value comes in through the constructor. invoke reads and
 * writes the shared MutableState holders, so the field, chips, list and footer stay in step across
 * recompositions. The query field writes queryState, while the list is built from searchText, the
 * place lists, filtersState and openedGroups. filtersState decides both whether the chip row is
 * shown and whether reset is enabled.
 */
package app.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import app.api.Place
import app.search.PlaceSearchUtils.Companion.toPlaces
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.SearchFilters

/** The body of the search bottom sheet. */
internal class PlaceSheetContent(
    val listState: LazyListState,
    val searchText: String,
    val matches: List<Place>,
    val communes: List<String>,
    val coroutineScope: CoroutineScope,
    val groupKeys: ArrayList<String>,
    val catalog: Catalog,
    val onDismiss: Function0<Unit>,
    val queryState: MutableState<String>,
    val filtersState: MutableState<SearchFilters>,
    val openedGroups: MutableState<Set<String>>,
    val onApply: Function1<Any?, Unit>,
    val applyLabel: MutableState<String>
) {
    /**
     * FlowRow, used below, is an experimental layout API, so this opt-in is needed for the
     * function to compile.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // fillMaxHeight lets the list below claim the leftover space, and imePadding lifts the
        // whole column, footer included, above the on-screen keyboard.
        Column(modifier = Modifier.fillMaxWidth().fillMaxHeight().imePadding()) {
            // The 20 dp start padding matches the field, chip row and footer below, so their left
            // edges line up.
            Column(
                    modifier =
                            Modifier.padding(
                                    start = 20.dp,
                                    top = 0.dp,
                                    end = 8.dp,
                                    bottom = 0.dp
                                )
                ) {
                // The title has weight 1, so it fills all the width the close button does not need
                // and pushes that button to the end of the row.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                            text = "Où cherchez-vous ?",
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.headlineSmall
                        )
                    // Closing goes straight to onDismiss and resets neither queryState nor
                    // filtersState.
                    IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, contentDescription = null) }
                }
                // Help text telling the user to tick regions, cities or Bamako communes in the
                // list, and to type a district or an address into the search field.
                Text(
                        text =
                                "Cochez une ou plusieurs régions, villes ou communes de Bamako. Un quartier ou une adresse se tape dans la recherche.",
                        modifier =
                                Modifier.padding(
                                        start = 0.dp,
                                        top = 0.dp,
                                        end = 12.dp,
                                        bottom = 0.dp
                                    ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
            }
            // The field is fully controlled: each keystroke is written to queryState and the shown
            // text is read back from it, so any other writer to queryState also changes what
            // appears here.
            OutlinedTextField(
                    value = queryState.value,
                    onValueChange = { queryState.value = it },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
                    placeholder = { Text("Ville, commune ou quartier") },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                    // The clear button only appears once something has been typed.
                    trailingIcon =
                            if (queryState.value.length > 0) {
                                {
                                    // Writing an empty query also makes the length check above
                                    // false, so the button removes itself on the next
                                    // recomposition.
                                    IconButton(onClick = { queryState.value = "" }) {
                                        Icon(Icons.Default.Clear, contentDescription = null)
                                    }
                                }
                            } else null,
                    singleLine = true
                )
            // Shown only when at least one location is ticked.
            if (filtersState.value.hasLocations) {
                // Chips wrap onto new lines when they overflow the width, with 6 dp between
                // neighbours on a line.
                FlowRow(
                        modifier = Modifier.padding(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                    // One chip per chosen place; tapping it removes that place.
                    filtersState.value.toPlaces().forEach { place ->
                        FilterChip(
                            selected = true,
                            onClick = FilterUpdateAction(place, filtersState, 0),
                            label = { Text(place.displayName) },
                            trailingIcon = { Icon(Icons.Default.Close, contentDescription = null) }
                        )
                    }
                }
            }
            // Weight 1 gives the list whatever height the header, field, chips and footer leave,
            // which keeps the footer pinned to the bottom. nestedScroll offers the list's scroll
            // deltas to ConsumeLeftoverVerticalScroll before and after the list consumes them.
            LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth().nestedScroll(ConsumeLeftoverVerticalScroll),
                    state = listState,
                    content = {
                            placeTreeContent(
                                    searchText,
                                    matches,
                                    communes,
                                    groupKeys,
                                    filtersState,
                                    openedGroups,
                                    coroutineScope,
                                    listState,
                                    catalog
                                )
                    }
                )
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                // Reset uses the same hasLocations check as the chip row, so it is disabled
                // exactly when no chips are shown.
                TextButton(
                        onClick = StateResetAction(17, filtersState),
                        enabled = filtersState.value.hasLocations
                    ) { Text("Réinitialiser") }
                // The spacer takes all free width, which pushes the confirm button to the right
                // end.
                Spacer(Modifier.weight(1f))
                // Confirm hands onApply and filtersState to ResetFilterAction. The button label is
                // drawn from applyLabel inside the button's row scope.
                Button(onClick = ResetFilterAction(onApply, filtersState, 1)) {
                    Text(applyLabel.value)
                }
            }
        }
    }
}
