/*
 * Shows the report reasons as a single-choice radio list, followed by a details text field and an
 * optional error message. Once sent, it shows a review notice instead of the form. Picking a
 * row writes that reason's key into selectedReason, which also holds the current selection, and typing
 * writes into details. All of this state is owned by the caller.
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
    sent: MutableState<Boolean>,
    catalog: Catalog,
    reasons: Map<String, String?>,
    selectedReason: MutableState<String?>,
    details: MutableState<String>,
    error: MutableState<String?>
) {
    if (!sent.value) {
        Column {
            // Sorting with SortComparator mode 2 puts "other" last; the rest keep the map's order.
            reasons.keys
               .sortedWith(SortComparator(2))
                .forEach { code ->
                    val label = reasons[code] ?: code
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = selectedReason.value == code,
                                role = Role.RadioButton,
                                onClick = { selectedReason.value = code }
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // onClick is null so the row handles the tap itself and a second click
                        // handler is not added.
                        RadioButton(selected = selectedReason.value == code, onClick = null)
                        Spacer(modifier = Modifier.width(10.dp))
                        Text(label, modifier = Modifier.padding(vertical = 12.dp))
                    }
                }
            OutlinedTextField(
                value = details.value,
                onValueChange = { details.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Détails") }
            )
            OptionalText(error.value)
        }
    } else {
        // This notice replaces the whole form while sent is true. It says the team will check
        // the listing.
        Text("Notre équipe va vérifier cette annonce.")
    }
}
