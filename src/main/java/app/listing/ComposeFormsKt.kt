/*
 * Shows one listing's full detail screen: it loads the listing through the view model, then shows
 * a spinner, a not-found or no-connection message, a full-screen photo viewer, or the scrollable
 * detail page. Local remembered flags drive that choice and the dialogs, and the contact, call,
 * hide and publish actions feed results back into the same state. The loading effect is keyed on a
 * retry counter, so bumping it reruns the load. A fade-in top bar appears once the photo header
 * has mostly scrolled away, and a contact bar stays pinned below the scroll area.
 */
package app.listing

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.search.PlaceSearchUtils
import app.time.RelativeTimeFormatter
import com.galmeno.yorognini.Costs
import com.galmeno.yorognini.Listing
import kotlinx.coroutines.launch

val costs = Costs()

@Composable
fun ListingDetail(vm: SearchViewModel, id: Long) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Loading, error and not-found state are kept apart, so the branch at the top of the body can
    // tell them apart without a separate loading flag.
    var listingState by remember { mutableStateOf<Listing?>(null) }
    var errorState by remember { mutableStateOf<String?>(null) }
    var notFoundState by remember { mutableStateOf(false) }
    // Used only as a retry counter: the retry button increments it, which restarts the loading
    // effect.
    var pageState by remember { mutableStateOf(0) }
    var contactState by remember { mutableStateOf<Any?>(null) }
    var messageState by remember { mutableStateOf<Any?>(null) }
    var contactDialog by remember { mutableStateOf(false) }
    var publishSheet by remember { mutableStateOf(false) }
    var hideSheet by remember { mutableStateOf(false) }
    // Index of the photo opened in the full-screen viewer, null while the viewer is closed
    var pagerState by rememberSaveable { mutableStateOf<Int?>(null) }

    // Reloads the listing whenever the id changes or a retry is requested
    LaunchedEffect(id, pageState) {
        // Errors are cleared before each attempt so a retry shows the spinner, but a listing that
        // loaded earlier is kept.
        errorState = null
        notFoundState = false
        try {
            val loaded = vm.loadListing(id)
            // A null result means the listing does not exist, which is shown differently from a
            // failed request.
            if (loaded == null) notFoundState = true else listingState = loaded
        } catch (e: Exception) {
            // A null exception message becomes an empty string, so errorState is still non-null
            // and the error view still appears.
            errorState = e.message ?: ""
        }
    }

    // Copied into a local val so it can be smart-cast to non-null; the delegated state property
    // cannot be.
    val listing = listingState
    if (listing == null) {
        Box(Modifier.fillMaxSize().statusBarsPadding(), contentAlignment = Alignment.Center) {
            if (notFoundState) {
                StatusMessage("Annonce introuvable",
                    "Cette annonce n'existe plus ou a été louée / vendue.") {
                    TextButton(onClick = { vm.popBackStack() }) { Text("Retour") }
                }
            } else if (errorState != null) {
                // This branch is chosen whenever errorState is non-null, even when it is empty.
                StatusMessage("Pas de connexion", errorState ?: "") {
                    TextButton(onClick = { pageState++ }) { Text("Réessayer") }
                }
            } else {
                CircularProgressIndicator()
            }
        }
        // Nothing below runs until a listing is present, so every later use of listing is
        // non-null.
        return
    }

    val photoIndex = pagerState
    if (photoIndex != null) {
        // While the viewer is open, the system back gesture closes it instead of leaving the
        // detail screen.
        BackHandler { pagerState = null }
        ListingPhotos(listing, photoIndex) { pagerState = null }
        return
    }

    val scrollState = rememberScrollState()
    // Keyed on the listing, so the lambda is rebuilt when a different listing loads. The dialog
    // flag is set before the suspending load, then the contact result is stored and messageState
    // is cleared.
    val onContact: () -> Unit = remember(scope, vm, listing) {
        {
            scope.launch {
                contactDialog = true
                contactState = vm.loadContact(listing.id)
                messageState = null
            }
        }
    }
    // Clears contactState before handing the number to the dialer. ACTION_DIAL only pre-fills the
    // number and does not place the call.
    val onCall: (String) -> Unit = remember(context) {
        { phone ->
            contactState = null
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }
    }
    // Height of the photo header, used to decide when the compact top bar appears
    var headerHeight by remember { mutableStateOf(0) }

    Column(Modifier.fillMaxSize()) {
        // The weight gives the scrolling content all remaining height, which keeps the contact bar
        // below it pinned to the bottom.
        Box(Modifier.weight(1f)) {
            Column(
                Modifier.fillMaxSize().statusBarsPadding().verticalScroll(scrollState).padding(bottom = 24.dp)
            ) {
                // Records the header's measured height in pixels for the top-bar threshold further
                // down.
                Box(Modifier.onGloballyPositioned { headerHeight = it.size.height }) {
                    // The page count comes from the photo list, so a listing with no photos gets a
                    // pager with no pages.
                    val photoPager = rememberPagerState { listing.photos.size }
                    HorizontalPager(
                        state = photoPager,
                        modifier = Modifier.fillMaxWidth().aspectRatio(4f / 3f)
                            .background(MaterialTheme.colorScheme.surfaceVariant, RectangleShape)
                    ) { page ->
                        ListingThumbnailHolder(listing, page) { pagerState = page }
                    }
                    IconButton(
                        onClick = { vm.popBackStack() },
                        modifier = Modifier.statusBarsPadding().padding(10.dp)
                            .background(Color.Black.copy(alpha = 0.4f), CircleShape)
                    ) {
                        Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)
                    }
                    // The counter appears only when there is more than one photo; currentPage is
                    // zero-based, hence the +1 (page 0 of 3 shows "1 / 3").
                    if (listing.photos.size > 1) {
                        Text("${photoPager.currentPage + 1} / ${listing.photos.size}",
                            Modifier.align(Alignment.BottomEnd).padding(12.dp)
                                .background(Color.Black.copy(alpha = 0.55f), RoundedCornerShape(50))
                                .padding(horizontal = 10.dp, vertical = 3.dp),
                            color = Color.White,
                            style = MaterialTheme.typography.labelMedium)
                    }
                }
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Only a deal of "sale" gets the sale colour; any other value falls back
                        // to the rent colour.
                        StatusBadge(listing.dealLabel,
                            if (listing.deal == "sale") dealSaleColor() else dealRentColor(),
                            Color.White)
                        if (listing.featured) StatusBadge("À la une", featuredColor(), featuredContentColor)
                    }
                    Text(listing.title, style = MaterialTheme.typography.headlineSmall)
                    Text(listing.priceLabel, color = priceColor(), fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall)
                    // Keyed on publishedAt only, so the relative text is computed once and does
                    // not refresh while the screen stays open.
                    val dateText = remember(listing.publishedAt) {
                        val pubDate = System.currentTimeMillis()
                        val date = listing.publishedAt?.let { RelativeTimeFormatter.format(it, pubDate) }
                        val ref = date ?: ""
                        when {
                            ref.isEmpty() -> ""
                            // Rewrites the formatter's output into a sentence. For example "Il y a
                            // 3 jours" drops its first character to give "l y a 3 jours",
                            // producing "Publiée il y a 3 jours". Any other text is treated as a
                            // date and prefixed with "Publiée le ".
                            ref.startsWith("Il y a") -> "Publiée i" + ref.drop(1)
                            ref == "Hier" -> "Publiée hier"
                            ref.startsWith("À l") -> "Publiée à l’instant"
                            else -> "Publiée le " + ref
                        }
                    }
                    if (dateText.isNotEmpty()) {
                        Text(dateText, color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium)
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Filled.LocationOn, contentDescription = null, modifier = Modifier.size(18.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant)
                        Spacer(Modifier.width(4.dp))
                        var fields = listOf(
                            listing.area, listing.commune, listing.city,
                            PlaceSearchUtils.normalizeRegion(listing.region))
                        // Blank parts are removed, and parts equal after search normalization are
                        // collapsed to their first occurrence. For example, area "", commune
                        // "Plateau" and city "plateau" display as just "Plateau".
                        fields = fields.filter { it.isNotBlank() }.distinctBy { PlaceSearchUtils.normalizeSearchText(it) }
                        Text(fields.joinToString(", "), Modifier.weight(1f, true),
                            color = MaterialTheme.colorScheme.onSurfaceVariant)
                        // The map button needs both coordinates and opens them as a geo: URI in
                        // whatever app handles it.
                        if (listing.latitude != null && listing.longitude != null) {
                            val openMap: () -> Unit = remember(context, listing) {
                                {
                                    context.startActivity(Intent(Intent.ACTION_VIEW,
                                        Uri.parse("geo:${listing.latitude},${listing.longitude}")))
                                }
                            }
                            TextButton(onClick = openMap) { Text("Carte") }
                        }
                    }
                    if (listing.address.isNotBlank()) {
                        Text(listing.address, Modifier.padding(start = 22.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium)
                    }
                    // This hint depends on latitude alone; longitude is not checked.
                    if (listing.latitude == null) {
                        Text("L'adresse exacte vous est donnée par l'annonceur.",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall)
                    }
                    LabeledSection {
                        // Receives the same shared contact and message state as the bottom bar, so
                        // both reflect the latest contact load.
                        ListingActions(listing, messageState, vm, onCall, context, contactState, contactDialog)
                    }
                    Surface(shape = RoundedCornerShape(14.dp),
                        color = Color(if (isDarkTheme()) 0xFF3A2E12 else 0xFFFFF7E1)) {
                        SafetyTips()
                    }
                    LabeledSection("Caractéristiques") {
                        ListingSpecs(listing)
                    }
                    if (listing.features.isNotEmpty()) {
                        LabeledSection("Équipements") {
                            ListingFeatures(listing)
                        }
                    }
                    if (listing.description.isNotBlank()) {
                        LabeledSection("Description") {
                            Text(listing.description)
                        }
                    }
                    TextButton(onClick = { publishSheet = true }) {
                        Text("Publier")
                    }
                    // Hiding a listing is offered only when the view model reports a current user.
                    if (vm.hasCurrentUser()) {
                        TextButton(onClick = { hideSheet = true }) {
                            Text("Masquer")
                        }
                    }
                }
            }
            // Before the header has been measured its height is 0, and this guard stops the bar
            // from showing at scroll 0. With a 900 px header, the bar fades in once the scroll
            // passes 740 px.
            val showTopBar = headerHeight > 0 && scrollState.value > headerHeight - 160
            AnimatedVisibility(showTopBar, enter = fadeIn(), exit = fadeOut()) {
                ListingTopBar(listing) { vm.popBackStack() }
            }
        }
        Surface(color = MaterialTheme.colorScheme.surfaceContainer, shadowElevation = 8.dp) {
            // The bar is outside the scrolling column, so it stays visible at every scroll
            // position.
            ContactBar(listing, messageState, contactDialog, onCall, onContact)
        }
    }
    // The publish screen is drawn after the main column, on top of it, and its close callback
    // resets the flag.
    if (publishSheet) {
        publishScreen(vm, listing.id) { publishSheet = false }
    }
    if (hideSheet) {
        // Confirming closes the dialog first, then hides the listing in a coroutine and stores the
        // result in contactState.
        AlertDialog(
            onDismissRequest = { hideSheet = false },
            confirmButton = {
                TextButton(onClick = {
                    hideSheet = false
                    scope.launch { contactState = vm.hideListing(listing.id) }
                }) { Text("Confirmer") }
            },
            dismissButton = {
                TextButton(onClick = { hideSheet = false }) { Text("Annuler") }
            },
            title = { Text("Masquer l'annonce") },
            text = { Text(listing.title) }
        )
    }
}
