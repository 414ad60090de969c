/*
 * Shows a listing's description and then a label and value table of its attributes. Its feature
 * chips follow in a wrapping row, and a closing notice names the owner whose listings will be
 * hidden. listOfNotNull drops rows whose value is missing, and land listings omit the room count
 * and the furnished row. The table is ListingSpecs and the chips are ListingFeatures.
 */
package app.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galmeno.yorognini.Listing

@Composable
private fun ListingDetailsContent(listing: Listing) {
    Text(listing.description)
    ListingSpecs(listing)
    ListingFeatures(listing)
    Text(
        "Vous ne verrez plus aucune annonce de ${listing.owner?.name ?: "cet annonceur"}. " +
            "Vous pouvez les afficher de nouveau dans Compte > Annonceurs masqués."
    )
}

@Composable
fun ListingSpecs(listing: Listing) {
    // List order is display order; each entry is either null or a label-to-value pair.
    val rows = listOfNotNull(
        "Type" to listing.kindLabel,
        listing.rooms?.takeIf { listing.kind != "land" }?.let { "Pièces" to it.toInt().toString() },
        listing.bathrooms?.let { "Salles d'eau" to it.toInt().toString() },
        listing.surfaceM2?.let { "Surface" to "${it.toInt()} m²" },
        if (listing.kind != "land") "Meublé" to if (listing.furnished) "Oui" else "Non" else null,
        "Référence" to "n°${listing.ref}",
    )
    for ((label, value) in rows) {
        Row {
            // The weight gives the label all spare width, which pushes the value to the row's end.
            Text(label, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(value, fontWeight = FontWeight.Medium)
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ListingFeatures(listing: Listing) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        ListingContent(listing, 1)()
    }
}
