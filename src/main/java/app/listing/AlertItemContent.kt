/*
 * Draws one lazy-list row, picked by index from rows. Mode 0 treats the row as a SearchAlert and
 * target as the view model, and draws a clickable card. Other modes treat the row as a city name
 * and target as its region. That row is shown checked, partially
 * checked or unchecked against the current filters, and a click toggles it.
 */
package app.listing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.api.Place
import app.search.PlaceSearchUtils
import app.search.PlaceSearchUtils.Companion.contains
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters

/**
 * List row content: mode 0 draws a clickable alert card, any other mode a city row of the filter list.
 */
class AlertItemContent(
    private val mode: Int,
    private val rows: List<*>,
    private val state: MutableState<Any?>,
    private val target: Any?,
) {
    @Composable
    operator fun invoke(index: Int) {
        if (mode == 0) {
            val alert = rows[index] as SearchAlert
            val viewModel = target as SearchViewModel
            // remember keeps the same click lambda across recompositions until the view model or
            // the alert changes.
            val onClick = remember(viewModel, alert) { { viewModel.applyAlert(alert) } }
            Card(modifier = Modifier.clickable(onClick = onClick)) {
                AlertCardBody(alert, state)
            }
        } else {
            val cityName = rows[index] as String
            val city = Place.newCity(cityName, target as String)
            val currentFilters = state.value as SearchFilters
            // A city is checked when chosen itself or through its region.
            val selected = currentFilters.contains(city) || matchesFilters(currentFilters, city)
            val partial = partiallyMatchesFilters(currentFilters, city)
            // The toggle writes straight into state, which recomposes every row that reads
            // it.
            val onClick = remember(city) {
                { state.value = PlaceSearchUtils.applyPlaceFilter(state.value as SearchFilters, city) }
            }
            Row(
                Modifier.fillMaxWidth()
                    .toggleable(value = selected, role = Role.Checkbox, onValueChange = { onClick() })
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val checkState = if (selected) ToggleableState.On else if (partial) ToggleableState.Indeterminate else ToggleableState.Off
                TriStateCheckbox(checkState, onClick = null)
                Text(cityName, Modifier.padding(start = 8.dp))
            }
        }
    }
}

/** The alert's label and creation date, with a delete button that puts the alert in pendingDelete. */
@Composable
private fun AlertCardBody(alert: SearchAlert, pendingDelete: MutableState<Any?>) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(alert.label, fontWeight = FontWeight.SemiBold)
            Text(
                "Créée le " + formatDate(alert.createdAt),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        IconButton(onClick = { pendingDelete.value = alert }) {
            Icon(Icons.Filled.Delete, contentDescription = "Supprimer l’alerte")
        }
    }
}
