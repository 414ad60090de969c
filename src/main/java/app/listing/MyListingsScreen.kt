/*
 * The "Mes annonces" tab: the signed-in user's own listings, loaded by vm.refreshListings into
 * vm.myListings, each drawn by ListingCardContent with its status line, actions and menu. Menu and
 * button actions first hand a Confirm to this screen, which asks in a dialog; a confirmed action
 * hands its task back, and the task runs in the view model's scope before the list is reloaded.
 * A guest gets a sign-in prompt instead.
 */
package app.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.format.formatPoints
import com.galmeno.yorognini.Listing

@Suppress("UNCHECKED_CAST")
@Composable
fun MyListingsScreen(vm: SearchViewModel) {
    val signedIn = vm.repository.hasSession()
    // Reloaded each time the tab is shown, so a listing saved or published elsewhere shows here.
    LaunchedEffect(signedIn) { if (signedIn) vm.refreshListings() }
    val confirm = remember { mutableStateOf<Confirm?>(null) }
    val onConfirm: (Any?) -> Unit = { confirm.value = it as Confirm }
    // A confirmed action's task (PinListingCoroutine, CloseListingTask...) runs in the view
    // model's scope, so leaving the tab does not cancel it; the list is reloaded afterwards.
    val dispatch: (Any?) -> Unit = { task -> vm.launchBlock { (task as suspend () -> Any?)(); vm.refreshListings() } }
    Column(Modifier.fillMaxSize()) {
        Text("Mes annonces", Modifier.padding(16.dp), style = MaterialTheme.typography.headlineMedium)
        val listings = vm.myListings.value
        when {
            !signedIn -> EmptyState("Vos annonces", "Connectez-vous pour publier et gérer vos annonces.") {
                AlertBannerContent(vm, 0)(currentComposer, 0)
            }
            listings == null -> CircularProgressIndicator(Modifier.padding(32.dp).align(Alignment.CenterHorizontally))
            listings.isEmpty() -> EmptyState("Aucune annonce", "Publiez votre première annonce : elle apparaîtra ici.") {
                AlertBannerContent(vm, 3)(currentComposer, 0)
            }
            else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                item { AlertBannerContent(vm, 3)(currentComposer, 0) }
                items(listings, key = { it.id ?: it.ref }) { MyListingItem(vm, it, onConfirm, dispatch) }
            }
        }
    }
    confirm.value?.let { c ->
        AlertDialog(
            onDismissRequest = { confirm.value = null },
            confirmButton = {
                TextButton(onClick = { confirm.value = null; c.action() }) {
                    Text(c.button, color = if (c.destructive) MaterialTheme.colorScheme.error else Color.Unspecified)
                }
            },
            dismissButton = { TextButton(onClick = { confirm.value = null }) { Text("Annuler") } },
            text = { Text(c.question) },
        )
    }
}

/** One own listing: the card, and for an online listing the "à la une" offer. */
@Composable
private fun MyListingItem(vm: SearchViewModel, listing: Listing, onConfirm: (Any?) -> Unit, dispatch: (Any?) -> Unit) {
    val id = listing.id ?: return
    val status = listing.status ?: "draft"
    val expanded = remember { mutableStateOf(false) }
    SectionCard {
        ListingCardContent(vm, listing, status, listing.coveredByPlan, id, onConfirm, dispatch, listing.featured, null, expanded)
        if (status == "active") {
            // Featuring is free while the subscription still has featured slots, else it costs points.
            val included = vm.getSubscription()?.let { it.isPaid && it.featured.remaining > 0 } == true
            val cost = formatPoints(vm.getCatalog()?.costs?.feature7 ?: 0)
            TextButton(onClick = FeaturePromoteAction(onConfirm, included, listing, cost, dispatch, vm, id)) {
                Text(if (listing.featured) "Prolonger la une" else "Mettre à la une")
            }
        }
    }
}
