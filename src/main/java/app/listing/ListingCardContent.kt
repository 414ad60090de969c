/*
 * Renders one listing as a card body: a clickable summary row with thumbnail, badges, title, price
 * and a featured note, then a status line and an action row. The status string picks both the
 * summary text and which buttons appear. The caller owns the dropdown's open flag through
 * expandedState, and actions go either straight to the view model or out through dispatch and
 * onConfirm.
 */
package app.listing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import coil3.compose.AsyncImage
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galmeno.yorognini.Listing

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ListingCardContent(viewModel: SearchViewModel, listing: Listing, status: String, renewed: Boolean, listingId: String, onConfirm: (Any?) -> Unit, dispatch: (Any?) -> Unit, featured: Boolean, note: String?, expandedState: MutableState<Boolean>) {
    // Tapping anywhere in the summary row calls viewModel.openListing; onConfirm and dispatch serve
    // the buttons and menu items below.
    Row(modifier = Modifier.fillMaxWidth().clickable(onClickLabel = "Ouvrir l'annonce") { viewModel.openListing(listing.ref) }, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        AsyncImage(
            model = listing.photos.firstOrNull()?.thumb,
            contentDescription = null,
            modifier = Modifier.size(88.dp).clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop,
        )
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                ListingBadges(listing, renewed)
            }
            Text(listing.title, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleMedium)
            Text(listing.priceLabel, color = priceColor(), fontWeight = FontWeight.SemiBold)
            if (listing.featured) {
                listing.featuredUntil?.let { until ->
                    // "yyyy-mm-dd…" shown as "dd/mm"
                    val date = until.take(10).split("-").takeIf { it.size == 3 }?.let { (_, m, d) -> "$d/$m" }
                    Text("À la une jusqu'au ${date ?: ""}", color = featuredColor(), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
    // Statuses with no branch here, including "closed", give an empty string, so the check below
    // skips the Text. Null views or contacts are shown as zero.
    val line = when (status) {
        "active" -> "En ligne jusqu'au ${formatDate(listing.activeUntil)}${if (renewed) " (renouvelée par votre abonnement)" else ""} · ${formatCount(listing.views ?: 0, "vue")} · ${formatCount(listing.contacts ?: 0, "contact")}"
        "hidden" -> "Masquée par vous · temps restant jusqu'au " + formatDate(listing.activeUntil)
        "rejected" -> "Motif : " + (listing.rejectReason ?: "")
        "expired" -> if (viewModel.getSubscription()?.takeIf { it.isPaid && it.listings.remaining > 0 } != null) "Temps écoulé : remettez-la en ligne, c'est inclus dans votre abonnement." else "Temps écoulé : remettez-la en ligne avec des points."
        "pending" -> "Retirée de la recherche après des signalements : notre équipe la vérifie."
        "draft" -> "Pas encore publiée."
        else -> ""
    }
    if (line.isNotEmpty()) {
        Text(line, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Editing is offered for every status except "closed".
        if (status != "closed") {
            TextButton(onClick = { viewModel.pushScreen(ListingFormRequest(listingId)) }) { Text("Modifier") }
        }
        // Active and hidden listings ask for confirmation through onConfirm, while publish and
        // reopen open the publish screen directly. "pending" and unknown statuses get no second
        // button.
        when (status) {
            "active" -> TextButton(onClick = { ListingStatusConfirmAction(onConfirm, dispatch, viewModel, listingId, 2).invoke() }) { Text("Loué / vendu") }
            "hidden" -> TextButton(onClick = { ListingStatusConfirmAction(onConfirm, dispatch, viewModel, listingId, 0).invoke() }) { Text("Remettre en ligne") }
            "rejected", "draft" -> TextButton(onClick = { viewModel.pushScreen(PublishRequest(listingId)) }) { Text("Publier") }
            "expired", "closed" -> TextButton(onClick = { viewModel.pushScreen(PublishRequest(listingId)) }) { Text("Remettre en ligne") }
            else -> {}
        }
        // Takes all leftover width so the overflow menu sits at the far end of the row.
        Spacer(Modifier.weight(1f))
        Box {
            // The menu button sets the caller's flag to true and dismissal sets it back to false;
            // the menu items get the same state object.
            IconButton(onClick = { expandedState.value = true }) { Icon(Icons.Filled.MoreVert, contentDescription = null) }
            DropdownMenu(expanded = expandedState.value, onDismissRequest = { expandedState.value = false }) {
                ListingActionMenuContent(status, viewModel, listing, listingId, onConfirm, dispatch, expandedState).invoke(this, currentComposer, 0)
            }
        }
    }
}

/** Badges of an own listing: "À la une" while featured, "Abonnement" when the plan renewed it. */
@Composable
private fun ListingBadges(listing: Listing, renewed: Boolean) {
    if (listing.featured) StatusBadge("À la une", featuredColor(), featuredContentColor)
    if (renewed) StatusBadge("Abonnement", MaterialTheme.colorScheme.primaryContainer, MaterialTheme.colorScheme.onPrimaryContainer)
}

// "1 vue", "3 vues": the word takes an "s" above one.
private fun formatCount(count: Int, word: String): String = "$count $word" + if (count > 1) "s" else ""
