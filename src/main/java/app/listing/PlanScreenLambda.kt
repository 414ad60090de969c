/*
 * Composes one UI element chosen by kind: a plan comparison table, an icon or a fixed French
 * label. The table stacks a header of plan names over one row per SubscriptionText.planRows entry,
 * with matching weights so the columns line up.
 */
package app.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.api.SubscriptionText
import com.galmeno.yorognini.PlanRow

internal class PlanScreenLambda(private val kind: Int) {
    @Composable
    operator fun invoke() {
        when (kind) {
            // Header and data rows share 16 dp horizontal padding and a 1.6 to 1 weight split,
            // which keeps labels and cells aligned.
            0 -> Column(
                modifier = Modifier.padding(vertical = 12.dp),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
            ) {
                Text("Comparer les formules", modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                    style = MaterialTheme.typography.titleMedium)
                Row(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // Leaves room above the row labels column.
                    Spacer(Modifier.weight(1.6f))
                    // This order must match the free, basic, pro order of each row's cells.
                    listOf("Gratuit", "Basic", "Pro").forEach { label ->
                        Text(label, modifier = Modifier.weight(1f),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.labelLarge)
                    }
                }

                SubscriptionText.planRows.forEachIndexed { index, row: PlanRow ->
                    if (index > 0) {
                        HorizontalDivider(Modifier.padding(horizontal = 16.dp),
                            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.6f))
                    }
                    Row(Modifier.padding(horizontal = 16.dp, vertical = 9.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        // Weight 1.6 against 1 per cell gives the label 1.6 of 4.6, about 35
                        // percent of the row.
                        Text(row.label, modifier = Modifier.weight(1.6f).padding(end = 6.dp),
                            style = MaterialTheme.typography.bodySmall)
                        listOf(row.free, row.basic, row.pro).forEach { text ->
                            FeatureCell(text, modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
            // Kind 1 has no content description and a fixed 16 dp size.
            1 -> Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color.White)
            // Kinds 2 and 3 draw the same icon and differ only in content description.
            2 -> Icon(Icons.Filled.Close, "Fermer")
            3 -> Icon(Icons.Filled.Close, "Effacer")
            // Any kind above 6, not just 7, falls through to the surface label.
            4 -> Text("Région, ville ou commune")
            5 -> Icon(Icons.Filled.Search, contentDescription = null)
            6 -> Text("Nouvelle version disponible")
            else -> Text("Surface (m²)")
        }
    }
}
