/*
 * Shows the catalog kinds as a single-choice radio list, followed by a details text field and an
 * optional status message. While loading, it shows a review notice instead of the form. Picking a
 * row writes that kind's key into route, so route also holds the current selection, and typing
 * writes into notice. All of this state is owned by the caller.
 */
package app.listing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.api.SortComparator
import com.galmeno.yorognini.Catalog

@Composable
fun ReportReasonsForm(
    isLoading: MutableState<Boolean>,
    catalog: Catalog,
    selectedKind: Map<String, String?>,
    route: MutableState<String?>,
    notice: MutableState<String>,
    statusMessage: MutableState<String?>
) {
    if (!isLoading.value) {
        Column {
            // Sorting with SortComparator mode 2 puts "other" last; the rest keep the map's order.
            selectedKind.keys
               .sortedWith(SortComparator(2))
                .forEach { kind ->
                    val label = selectedKind[kind] ?: kind
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = route.value == kind,
                                role = Role.RadioButton,
                                onClick = { route.value = kind }
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // onClick is null so the row handles the tap itself and a second click
                        // handler is not added.
                        RadioButton(selected = route.value == kind, onClick = null)
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(label, modifier = Modifier.padding(vertical = 12.dp))
                    }
                }
            OutlinedTextField(
                value = notice.value,
                onValueChange = { notice.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Détails") }
            )
            OptionalText(statusMessage.value)
        }
    } else {
        // This notice replaces the whole form while isLoading is true. It says the team will check
        // the listing.
        Text("Notre équipe va vérifier cette annonce.")
    }
}
