/*
 * Fills a lazy list row when there are no results to show. A load error shows its message with
 * a retry button; otherwise an empty-results notice appears with the alert controls from
 * SearchAlertContent.
 */
package app.listing

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters

@Composable
fun EmptyStateItem(
    viewModel: SearchViewModel,
    filterCount: Int,
    filters: SearchFilters,
    alertState: MutableState<SearchAlert?>,
) {
    if (viewModel.getErrorMessage() != null) {
        InfoRow(
            title = "Impossible de charger",
            body  = viewModel.getErrorMessage() ?: "",
        ) {
            // Retrying searches the same filters again from page 1.
            TextButton(onClick = { viewModel.applyFilters(filters, true) }) { Text("Réessayer") }
        }
    } else {
        // Filters count as active when filterCount is positive or the query has text; filterCount 0
        // with a null or blank query means none.
        val hasFilters = filterCount > 0 || !filters.q.isNullOrBlank()
        val alert = viewModel.findMatchingAlert()
        // The extra notify-me sentence is appended only when filters are active and an alert
        // already exists.
        val alertCopy = if (hasFilters && alert != null) "\n\nNous vous préviendrons dès qu'une annonce correspond." else ""
        InfoRow(
            title = "Aucune annonce",
            body  = "Rien ne correspond pour l'instant. Élargissez la recherche, ou publiez la vôtre : la première est offerte.$alertCopy",
        ) {
            SearchAlertContent(hasFilters, alert, viewModel, alertState)
        }
    }
}
