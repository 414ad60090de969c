/*
 * Picks the action buttons shown under an empty-results message. With active filters and no saved
 * alert, it stacks a reset-filters button above a create-alert text button; otherwise it shows one
 * toggle button. Every click goes straight to a view model method, and alertState is handed along
 * so those methods can update it.
 */
package app.listing

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import com.galmeno.yorognini.SearchAlert

@Composable
fun SearchAlertContent(
    hasFilters: Boolean,
    alert: SearchAlert?,
    viewModel: SearchViewModel,
    alertState: MutableState<SearchAlert?>,
) {
    if (hasFilters && alert == null) {
        // Active filters without a saved alert: offer both actions.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Button(
                onClick = {
                    viewModel.resetFilters()
                },
            ) {
                Text("Effacer les filtres")
            }
            TextButton(
                onClick = {
                    viewModel.createAlert(alertState = alertState)
                },
            ) {
                Text("Créer une alerte")
            }
        }
    } else {
        // Reached when there are no active filters or an alert already exists, so one toggle
        // action covers both cases.
        Button(
            onClick = {
                viewModel.toggleAlert(alertState = alertState)
            },
        ) {
            Text(if (alert != null) "Alerte active" else "Être prévenu des nouvelles annonces")
        }
    }
}
