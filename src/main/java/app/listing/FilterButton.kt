/*
 * Draws a 56 dp rounded icon button that shows the badge count and switches to the accent
 * background while that count is positive. At zero or below it falls back to the theme color.
 */
package app.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun BoxScope.FilterButton(filterCount: Int, showFilters: MutableState<Boolean>) {
    // Remembered without keys, so the handler built on the first composition stays in use even if
    // a different showFilters object is passed later.
    val clickHandler = remember { StateResetAction(15, showFilters) }
    val modifier = Modifier.size(56.dp)
    // Highlighted background while there is something to show.
    val backgroundColor = if (filterCount > 0) AppColors.accent else MaterialTheme.colorScheme.surfaceContainerLowest

    IconButton(
            onClick = clickHandler,
            modifier = modifier.background(backgroundColor, RoundedCornerShape(14.dp))
    ) {
        BadgedBox(badge = { if (filterCount > 0) Badge { Text(filterCount.toString()) } }) {
            Icon(Icons.Filled.FilterList, contentDescription = "Filtres")
        }
    }
}
