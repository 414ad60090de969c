/*
 * Draws listing content in Compose, chosen by kind. Kind 0 shows the label for the front-page
 * button, with different wording once the listing is already featured. Any other kind draws each
 * feature as a circular chip with an outline.
 */
package app.listing

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galmeno.yorognini.Listing

class ListingContent(private val listing: Listing, private val kind: Int) {
    @Composable
    operator fun invoke() {
        when (kind) {
            // Label of the button that puts the listing on the front page
            0 -> Text(if (listing.featured) "Prolonger la une" else "À la une")
            // One outlined chip per listing feature
            else -> listing.features.forEach { feature ->
                Surface(
                    shape = CircleShape,
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
                ) {
                    Text(feature.label, Modifier.padding(horizontal = 12.dp, vertical = 4.dp))
                }
            }
        }
    }
}
