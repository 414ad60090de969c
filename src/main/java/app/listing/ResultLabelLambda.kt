/*
 * Composes a text label whose form depends on kind: the text shown plain, with a set font weight,
 * or quoted inside a no-match hint.
 */
package app.listing

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class ResultLabelLambda(private val kind: Int, private val text: String) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> Text(text)
            1 -> Text(text, fontWeight = FontWeight.SemiBold)
            else -> {
                // Any other kind, say 2 with text Lyon, shows the hint quoting « Lyon » with 20 dp
                // padding.
                val hint = "Aucune région ni ville ne correspond à " +
                    "« " + text + " »." +
                    " Pour un quartier ou une adresse, tapez-le dans la recherche."
                Text(hint, modifier = Modifier.padding(20.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}
