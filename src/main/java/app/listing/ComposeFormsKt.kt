@file:JvmName("ComposeFormsKt")

package app.listing

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.api.ApiConfig
import app.api.FilterType
import app.api.Place
import app.api.SubscriptionText
import app.format.formatPoints
import app.search.PlaceSearchUtils
import app.search.PlaceSearchUtils.Companion.applyPlaceFilter
import app.search.PlaceSearchUtils.Companion.searchPlaces
import app.search.PlaceSearchUtils.Companion.toPlaces
import coil3.compose.AsyncImage
import app.search.PlaceSearchUtils.Companion.contains
import notifications.PushNotifications
import app.time.RelativeTimeFormatter
import com.galmeno.yorognini.AppNotification
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.Contact
import com.galmeno.yorognini.Costs
import com.galmeno.yorognini.HiddenAdvertiser
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.Me
import com.galmeno.yorognini.NotificationSettings
import com.galmeno.yorognini.QuickCity
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters
import com.galmeno.yorognini.Wallet
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.location.LocationManager
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.runtime.key
import com.galmeno.yorognini.Photo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import androidx.lifecycle.viewModelScope
import java.io.File

/*
 * Shows one listing's full detail screen: it loads the listing through the view model, then shows
 * a spinner, a not-found or no-connection message, a full-screen photo viewer, or the scrollable
 * detail page. Local remembered flags drive that choice and the dialogs, and the contact, call,
 * hide and publish actions feed results back into the same state. The loading effect is keyed on a
 * retry counter, so bumping it reruns the load. A fade-in top bar appears once the photo header
 * has mostly scrolled away, and a contact bar stays pinned below the scroll area.
 */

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
    var retryCount by remember { mutableStateOf(0) }
    var contactState by remember { mutableStateOf<Any?>(null) }
    var messageState by remember { mutableStateOf<Any?>(null) }
    // True while the advertiser's contact is being loaded
    var contactLoading by remember { mutableStateOf(false) }
    var showReport by remember { mutableStateOf(false) }
    var showHideConfirm by remember { mutableStateOf(false) }
    // Index of the photo opened in the full-screen viewer, null while the viewer is closed
    val expandedIndex = rememberSaveable { mutableStateOf<Int?>(null) }
    var viewerPage by expandedIndex

    // Reloads the listing whenever the id changes or a retry is requested
    LaunchedEffect(id, retryCount) {
        // Errors are cleared before each attempt so a retry shows the spinner, but a listing that
        // loaded earlier is kept while the id is the same; another id drops it and its contact.
        errorState = null
        notFoundState = false
        if (listingState?.ref != id) { listingState = null; contactState = null }
        try {
            val loaded = vm.loadListing(id)
            // A null result means the listing does not exist, which is shown differently from a
            // failed request.
            if (loaded == null) notFoundState = true else listingState = loaded
        } catch (e: CancellationException) {
            throw e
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
                InfoRow("Annonce introuvable",
                    "Cette annonce n'existe plus ou a été louée / vendue.") {
                    TextButton(onClick = { vm.popBackStack() }) { Text("Retour") }
                }
            } else if (errorState != null) {
                // This branch is chosen whenever errorState is non-null, even when it is empty.
                InfoRow("Pas de connexion", errorState ?: "") {
                    TextButton(onClick = { retryCount++ }) { Text("Réessayer") }
                }
            } else {
                CircularProgressIndicator()
            }
        }
        // Nothing below runs until a listing is present, so every later use of listing is
        // non-null.
        return
    }

    val photoIndex = viewerPage
    if (photoIndex != null) {
        // While the viewer is open, the system back gesture closes it instead of leaving the
        // detail screen.
        BackHandler { viewerPage = null }
        PhotoViewer(listing, photoIndex) { viewerPage = null }
        return
    }

    val scrollState = rememberScrollState()
    // Keyed on the listing, so the lambda is rebuilt when a different listing loads. The loading
    // flag is set around the suspending load; the contact result is stored and a failure message
    // goes to messageState (cleared on success).
    val onContact: () -> Unit = remember(scope, vm, listing) {
        {
            scope.launch {
                contactLoading = true
                contactState = vm.runWithErrorHandling({ messageState = it }) { vm.repository.fetchContact(listing.ref) }
                contactLoading = false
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
                        PhotoPagerPage(listing, expandedIndex).renderPage(this, page)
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
                        val now = System.currentTimeMillis()
                        val relative = listing.publishedAt?.let { RelativeTimeFormatter.format(it, now) } ?: ""
                        when {
                            relative.isEmpty() -> ""
                            // Rewrites the formatter's output into a sentence. For example "Il y a
                            // 3 jours" drops its first character to give "l y a 3 jours",
                            // producing "Publiée il y a 3 jours". Any other text is treated as a
                            // date and prefixed with "Publiée le ".
                            relative.startsWith("Il y a") -> "Publiée i" + relative.drop(1)
                            relative == "Hier" -> "Publiée hier"
                            relative.startsWith("À l") -> "Publiée à l’instant"
                            else -> "Publiée le " + relative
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
                        var parts = listOf(
                            listing.area, listing.commune, listing.city,
                            PlaceSearchUtils.normalizeRegion(listing.region))
                        // Blank parts are removed, and parts equal after search normalization are
                        // collapsed to their first occurrence. For example, area "", commune
                        // "Plateau" and city "plateau" display as just "Plateau".
                        parts = parts.filter { it.isNotBlank() }.distinctBy { PlaceSearchUtils.normalizeSearchText(it) }
                        Text(parts.joinToString(", "), Modifier.weight(1f, true),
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
                        ListingContactActions(listing, messageState, vm, onCall, context, contactState, contactLoading)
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
                    TextButton(onClick = { showReport = true }) {
                        Text("Signaler cette annonce")
                    }
                    // Hiding an advertiser is offered only when the view model reports a current user.
                    if (vm.hasCurrentUser()) {
                        TextButton(onClick = { showHideConfirm = true }) {
                            Text("Masquer les annonces de cet annonceur")
                        }
                    }
                }
            }
            // Before the header has been measured its height is 0, and this guard stops the bar
            // from showing at scroll 0. With a 900 px header, the bar fades in once the scroll
            // passes 740 px.
            val showTopBar = headerHeight > 0 && scrollState.value > headerHeight - 160
            androidx.compose.animation.AnimatedVisibility(showTopBar, enter = fadeIn(), exit = fadeOut()) {
                TopBar(listing.title, true) { vm.popBackStack() }
            }
        }
        Surface(color = MaterialTheme.colorScheme.surfaceContainer, shadowElevation = 8.dp) {
            // The bar is outside the scrolling column, so it stays visible at every scroll
            // position.
            ContactBar(listing, contactState, contactLoading, onCall, onContact)
        }
    }
    // The report dialog is drawn after the main column, on top of it, and its close callback
    // resets the flag.
    if (showReport) {
        ReportListingDialog(vm, listing.ref) { showReport = false }
    }
    if (showHideConfirm) {
        // Confirming closes the dialog first, then hides the listing's advertiser in a coroutine
        // (on success the screen closes); a failure message goes to messageState.
        AlertDialog(
            onDismissRequest = { showHideConfirm = false },
            confirmButton = {
                TextButton(onClick = {
                    showHideConfirm = false
                    scope.launch { HideListingAdvertiserAction(vm, listing) { messageState = it }(this) }
                }) { Text("Confirmer") }
            },
            dismissButton = {
                TextButton(onClick = { showHideConfirm = false }) { Text("Annuler") }
            },
            title = { Text("Masquer les annonces de cet annonceur") },
            text = { Text(listing.title) }
        )
    }
}

// Colours of the detail screen's price and badges
@Composable
fun priceColor(): Color = MaterialTheme.colorScheme.primary

@Composable
fun dealRentColor(): Color = MaterialTheme.colorScheme.primary

@Composable
fun dealSaleColor(): Color = MaterialTheme.colorScheme.secondary

fun featuredColor(): Color = Color(0xFFFFB020)

val featuredContentColor = Color(0xFF0B1F4D)

/** Small rounded label, such as the deal or "À la une" badge. */
@Composable
fun StatusBadge(text: String, color: Color, contentColor: Color) {
    Text(text, Modifier.background(color, RoundedCornerShape(6.dp)).padding(horizontal = 8.dp, vertical = 3.dp),
        color = contentColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
}

@Composable
fun SafetyTips() {
    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("Conseils de sécurité", fontWeight = FontWeight.SemiBold)
        Text("Visitez le bien avant de payer et n'envoyez jamais d'argent à l'avance.",
            style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * The revealed contact (number, call, WhatsApp, copy), the last contact or hide error, then the
 * share and favourite actions. contact is the loaded Contact, null until the bar's button loads it.
 */
@Composable
fun ListingContactActions(listing: Listing, message: Any?, vm: SearchViewModel, onCall: (String) -> Unit,
                   context: Context, contact: Any?, loading: Boolean) {
    val clipboard = LocalClipboardManager.current
    if (contact is Contact) {
        Text(contact.phone, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { onCall(contact.tel) }) { Text("Appeler") }
            contact.whatsapp?.let { whatsapp ->
                OutlinedButton(onClick = {
                    openUrl(context, if (whatsapp.startsWith("http")) whatsapp else "https://wa.me/" + whatsapp.filter { it.isDigit() })
                }) { Text("WhatsApp") }
            }
            TextButton(onClick = {
                clipboard.setText(AnnotatedString(contact.phone))
                vm.setToast("Numéro copié.")
            }) { Text("Copier") }
        }
    }
    OptionalText(message as? String)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        TextButton(onClick = ListingActionCallback(context, listing, 1)) { Text("Partager") }
        val favorite = listing.ref in vm.favoriteIds
        TextButton(onClick = { vm.toggleFavorite(listing.ref) }) {
            Text(if (favorite) "Retirer des favoris" else "Ajouter aux favoris")
        }
    }
}

/** Bottom bar: price and title, then "Appeler" once the contact is loaded, else "Contacter". */
@Composable
fun ContactBar(listing: Listing, contact: Any?, loading: Boolean, onCall: (String) -> Unit, onContact: () -> Unit) {
    Row(Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(listing.priceLabel, color = priceColor(), fontWeight = FontWeight.Bold, maxLines = 1)
            Text(listing.title, maxLines = 1, overflow = TextOverflow.Ellipsis,
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        if (contact is Contact) {
            Button(onClick = { onCall(contact.tel) }, Modifier.heightIn(min = 48.dp)) { Text("Appeler") }
        } else {
            Button(onClick = onContact, Modifier.heightIn(min = 48.dp), enabled = !loading) {
                if (loading) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp) else Text("Contacter")
            }
        }
    }
}

/*
 * Composables for the notification list, the notification settings screen and two single-line
 * input fields. Each screen keeps its data in remembered state, fills it once from a loader
 * started by LaunchedEffect, and on every recomposition picks among a spinner, an empty message or
 * a LazyColumn based on that state. Both screens read vm.errorMessage and show it below their
 * content. The input fields wrap the same field call and differ only in keyboard type, masking and
 * IME handling.
 */
/**
 * A top-level property, so it is created once when this file's class is first loaded and is then
 * shared by every caller.
 */
@JvmField
val costs = Costs()

/**
 * One row per notification, with unread rows highlighted. For read=false the background is
 * primaryContainer at 45% alpha and the dot is red. For read=true both are transparent, so the
 * layout stays the same and only the colours change.
 */
@Composable
fun NotificationItem(notification: AppNotification, now: Long, onClick: () -> Unit) {
    // Gap above the date line.
    val dateTopPadding = 4.dp

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (notification.read) Color.Transparent
                else MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.45f)
            )
            .clickable(onClick = onClick)
            .padding(16.dp, 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A transparent dot still takes up its 9dp, so titles line up whether or not the item is
        // read.
        val unreadDotColor = if (notification.read) Color.Transparent else Color(0xFFEF4444)
        // Unread marker
        Box(
            modifier = Modifier
                .padding(top = 6.dp)
                .size(9.dp)
                .background(unreadDotColor, CircleShape)
        )
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = notification.title,
                fontWeight = if (notification.read) FontWeight.Normal else FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = notification.message,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            // The date is formatted against the caller's now, so every row in one list uses the
            // same reference time.
            Text(
                text = RelativeTimeFormatter.format(notification.createdAt, now) ?: "",
                modifier = Modifier.padding(top = dateTopPadding),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
        }
        Icon(
            imageVector = Icons.Outlined.Notifications,
            contentDescription = null,
            modifier = Modifier.padding(top = 2.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
internal fun NotificationSettingsScreen(vm: SearchViewModel) {
    val scope = rememberCoroutineScope()
    // Null means the settings have not arrived yet; the loader fills this state.
    val settingsState = remember { mutableStateOf<NotificationSettings?>(null) }

    // The Unit key runs the loader once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        NotificationSettingsLoader(vm, settingsState)
    }

    val listState = rememberLazyListState()
    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(
            title = "Réglages des notifications",
            scrolled = listState.canScrollBackward,
            onBack = remember(vm) { ScreenActions(vm, 9) }
        )
        NotificationsDisabledNotice()

        val settings = settingsState.value
        if (settings == null) {
            // The spinner shows only while settings are missing and there is no error. After a
            // failed load the error text below is the only feedback.
            if (vm.errorMessage == null) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(32.dp)
                        .align(Alignment.CenterHorizontally)
                )
            }
        } else {
            val verticalArrangement = Arrangement.spacedBy(8.dp)
            val contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 16.dp)
            // Keyed on the settings instance, so a new settings value stored in settingsState
            // produces a new content builder for the list.
            val listContent = remember(settings, scope, vm) {
                SettingsBuilder(
                    settings = settings,
                    scope = scope,
                    viewModel = vm,
                    settingsState = settingsState
                )
            }
            LazyColumn(
                state = listState,
                contentPadding = contentPadding,
                verticalArrangement = verticalArrangement,
                content = listContent
            )
        }

        OptionalText(
            text = vm.errorMessage,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}

@Composable
internal fun NotificationsScreen(vm: SearchViewModel) {
    val scope = rememberCoroutineScope()
    // It starts true. While it is true and the list is empty, a spinner shows; once it turns
    // false, an empty list shows the "Aucune notification" message instead.
    val hasMore = remember { mutableStateOf(true) }
    val notifications = remember { mutableStateListOf<AppNotification>() }
    val loading = remember { mutableStateOf(false) }
    // Captured once on first composition, so relative dates do not shift as the screen recomposes.
    val now = remember { System.currentTimeMillis() }
    val listState = rememberLazyListState()

    LaunchedEffect(Unit) {
        ReloadNotificationsTask(vm, notifications, hasMore, loading)(this)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(
            title = "Notifications",
            scrolled = listState.canScrollBackward,
            actions = { NotificationsTopBarActions(vm) },
            onBack = remember(vm) { ScreenActions(vm, 12) }
        )
        NotificationsDisabledNotice()

        // Offered only while at least one notification is unread
        val allRead = notifications.all { it.read }
        // all() is true for an empty list, so the mark-all action also stays hidden when there are
        // no notifications.
        if (!allRead) {
            TextButton(
                onClick = remember(scope, vm) { { scope.launch { markAllNotificationsRead(vm, notifications) } } },
                modifier = Modifier.padding(horizontal = 8.dp)
            ) {
                Text("Tout marquer comme lu")
            }
        }

        // Example: hasMore=true with 0 items shows the spinner, hasMore=false with 0 items shows the
        // info row, and any items show the list whatever hasMore is.
        if (hasMore.value && notifications.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(32.dp),
                contentAlignment = Alignment.Center
            ) { CircularProgressIndicator() }
        } else if (notifications.isEmpty()) {
            InfoRow(
                title = "Aucune notification",
                body = "Vous serez prévenu ici quand quelqu’un demande votre numéro, quand une annonce correspond à vos alertes ou avant qu’une de vos annonces expire."
            )
        } else {
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(bottom = 24.dp),
                content = remember(vm, scope) {
                    // The notifications, loading and hasMore state objects keep the same instance
                    // for the screen's lifetime, so only vm and scope are used as keys.
                    NotificationListContent(notifications, now, vm, hasMore, loading)
                }
            )
        }

        OptionalText(
            text = vm.getErrorMessage(),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}

/**
 * A single-line field with a numeric keyboard and a fixed label; the modifier is passed through
 * unchanged.
 */
@Composable
internal fun CodeField(value: String, onValueChange: (String) -> Unit, modifier: Modifier) {
    OutlinedTextField(
        value = value,
        onValueChange = { onValueChange(it) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = modifier,
        label = { Text("Code") }
    )
}

/**
 * A single-line password field that is masked by default. A trailing toggle reveals the text, and
 * pressing Done or Go on the keyboard calls onAction. A null label shows as empty text.
 */
@Composable
internal fun PasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String?,
    modifier: Modifier = Modifier,
    imeAction: ImeAction = ImeAction.Done,
    onAction: () -> Unit = {},
    supportingText: String? = null
) {
    // Visibility is kept per field instance and starts hidden, so each field masks its text until
    // it is toggled.
    val showPassword = remember { mutableStateOf(false) }

    OutlinedTextField(
        modifier = modifier.fillMaxWidth(),
        supportingText = supportingText?.let { { Text(text = it) } },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = imeAction),
        keyboardActions = KeyboardActions(
            onDone = { onAction() },
            onGo = { onAction() }
        ),
        singleLine = true,
        value = value,
        onValueChange = { onValueChange(it) },
        label = { Text(text = label ?: "") },
        visualTransformation = if (showPassword.value) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = {
            IconButton(onClick = { showPassword.value = !showPassword.value }) {
                Icon(
                    if (showPassword.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                    contentDescription = if (showPassword.value) "Masquer le mot de passe" else "Afficher le mot de passe"
                )
            }
        }
    )
}

/**
 * Notice shown while the phone does not let the app post notifications, with a button to the
 * system settings. The permission is checked again each time the screen resumes, so coming back
 * from the settings updates it.
 */
@Composable
private fun NotificationsDisabledNotice() {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val granted = remember { mutableStateOf(true) }
    LaunchedEffect(lifecycle, context) { ObserveLifecycleTask(lifecycle, context, granted)() }
    if (!granted.value) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                "Les notifications sont désactivées sur ce téléphone",
                color = MaterialTheme.colorScheme.error,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                "Vous les retrouvez ici, mais votre téléphone ne vous prévient pas. Activez-les pour ne rien manquer.",
                style = MaterialTheme.typography.bodyMedium,
            )
            // Index 1 makes the handler open the system notification settings.
            Button(remember(context) { LinkClickAction(context, 1) }) {
                Text("Activer les notifications")
            }
        }
    }
}

/** Top bar action of the notification list: opens the notification settings. */
@Composable
private fun NotificationsTopBarActions(vm: SearchViewModel) {
    IconButton(onClick = { vm.pushScreen(ShowNotificationSettingsEvent) }) {
        Icon(Icons.Outlined.Settings, contentDescription = "Réglages des notifications")
    }
}

/**
 * Loads one page of notifications (the first when fresh, else the one after the last shown) and
 * adds it to the list; hasMore follows the server and the badge takes its unread count. A failed
 * load shows its error and stops asking for more.
 */
internal suspend fun loadNotificationPage(
    vm: SearchViewModel,
    notifications: SnapshotStateList<AppNotification>,
    hasMore: MutableState<Boolean>,
    loading: MutableState<Boolean>,
    fresh: Boolean,
) {
    if (loading.value) return
    loading.value = true
    try {
        val page = vm.runSafely { fetchNotificationsPage(vm, notifications, fresh) }
        if (page != null) {
            if (fresh) notifications.clear()
            notifications.addAll(page.notifications)
            vm.setUnreadCount(page.unread)
        }
        hasMore.value = page?.hasMore ?: false
    } finally {
        loading.value = false
    }
}

/** Marks every notification read on the server, then in the shown list and the badge. */
private suspend fun markAllNotificationsRead(vm: SearchViewModel, notifications: SnapshotStateList<AppNotification>) {
    val unread = vm.runSafely { vm.repository.markNotificationsRead() } ?: return
    for (index in notifications.indices) notifications[index] = notifications[index].copy(read = true)
    vm.setUnreadCount(unread)
}

/*
 * Compose building blocks for listing screens: a password section whose dialog collects the
 * password twice, a phone field that pairs a number with a region chosen from a bottom sheet, a
 * full-screen photo pager, and a scrolling row of place chips. Each composable keeps only
 * short-lived UI state in remember, such as dialog or sheet visibility, the reveal toggle and the
 * pager position. Every real change goes back to the caller through a callback (onSet,
 * onValueChange, onToggle and similar). The caller therefore owns the values and must pass updated
 * ones back in before the screen reflects them.
 */

/**
 * hasPassword only switches the wording. busy disables both the opening button and the dialog's
 * save button. onSet accepts a nullable String, but this code only ever passes the typed password.
 */
@Composable
fun passwordSection(hasPassword: Boolean, busy: Boolean, onSet: (String?) -> Unit) {
    // Le mot de passe se saisit deux fois (avec confirmation) dans une boîte de dialogue.
    var showDialog by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text("Mot de passe", style = MaterialTheme.typography.titleMedium)
        Text(
            if (hasPassword) "Vous vous connectez avec votre numéro et votre mot de passe. Oublié ? « Mot de passe oublié ? » sur l'écran de connexion vous envoie un code par SMS." else "Créez un mot de passe : vous en aurez besoin pour vous reconnecter avec votre numéro.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        TextButton(onClick = { showDialog = true }, enabled = !busy) {
            Text(if (hasPassword) "Changer le mot de passe" else "Définir ce mot de passe")
        }
    }
    if (showDialog) {
        // These states are remembered inside the if block, so they are dropped when the dialog
        // closes. Reopening the dialog always starts with two empty fields.
        val password = remember { mutableStateOf("") }
        val confirmation = remember { mutableStateOf("") }
        // valid needs at least 8 characters and an exact match. "abcdefgh" twice is valid, while
        // "abcdefg" twice fails on length. mismatch stays false while the confirmation is empty,
        // so no error appears before the user starts the second field.
        val tooShort = password.value.length < 8
        val mismatch = confirmation.value.isNotEmpty() && confirmation.value != password.value
        val valid = !tooShort && confirmation.value == password.value
        AlertDialog(
            onDismissRequest = { showDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        onSet(password.value)
                        showDialog = false
                    },
                    enabled = valid && !busy,
                ) { Text("Enregistrer") }
            },
            dismissButton = {
                TextButton(onClick = { showDialog = false }) { Text("Annuler") }
            },
            title = { Text(if (hasPassword) "Changer le mot de passe" else "Définir ce mot de passe") },
            text = {
                var reveal by remember { mutableStateOf(false) }
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // One reveal flag drives both fields, so the single eye icon on the first
                    // field shows or hides both passwords together.
                    AppField(value = password.value, onValueChange = { v -> password.value = v }, placeholder = "au moins 8 caractères",
                        obscure = !reveal,
                        trailing = { IconButton(onClick = { reveal = !reveal }) { Icon(if (reveal) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, "Afficher") } })
                    // Committing from the confirmation field saves through the same onSet path as
                    // the button, but only when valid is true. Otherwise the dialog stays open.
                    AppField(value = confirmation.value, onValueChange = { v -> confirmation.value = v }, placeholder = "confirmer le mot de passe", obscure = !reveal,
                        onCommit = {
                            if (valid) {
                                onSet(password.value)
                                showDialog = false
                            }
                        })
                    // The message shows the length problem before the mismatch. Blank text still
                    // takes its line, so the dialog height does not jump as errors come and go.
                    val short = password.value.length < 8
                    Text(
                        when { short -> "8 caractères minimum."; mismatch -> "Les deux mots de passe ne correspondent pas."; else -> "" },
                        style = MaterialTheme.typography.bodySmall,
                        color = if (short || mismatch) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            },
        )
    }
}

/** A single-line field with a placeholder; obscure masks the text, and the keyboard's Done calls onCommit. */
@Composable
private fun AppField(
    value: String, onValueChange: (String) -> Unit, placeholder: String, obscure: Boolean = false,
    trailing: (@Composable () -> Unit)? = null, onCommit: () -> Unit = {},
) {
    OutlinedTextField(
        value, onValueChange, Modifier.fillMaxWidth(),
        placeholder = { Text(placeholder) },
        trailingIcon = trailing,
        visualTransformation = if (obscure) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onCommit() }),
        singleLine = true,
    )
}

/**
 * value carries both region and number. Every edit sends a copy with only one of them changed, and
 * the caller must store it for the field to update.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun phoneField(
    value: PhoneInput, onValueChange: (PhoneInput) -> Unit, modifier: Modifier = Modifier,
    label: String = "Numéro de téléphone", placeholder: String? = null,
    imeAction: ImeAction = ImeAction.Next,
    onCommit: () -> Unit = {},
) {
    // showPicker only controls the region bottom sheet. The chosen region travels back through
    // onValueChange, never through local state.
    var showPicker by remember { mutableStateOf(false) }
    // Pays choisi, sinon le Mali par défaut.
    val country = allCountries.firstOrNull { it.region == value.region }
        ?: allCountries.first { it.region == "ML" }
    val number = value.number
    // En erreur seulement quand le numéro a déjà la longueur attendue sans être valide.
    val isError = if (!number.isBlank() && value.e164 == null) {
        // Only digits are counted, so spaces or dashes the user types do not push the count toward
        // the error threshold.
        val typed = number.count { it.isDigit() }
        // The threshold is the digit count of the region's example number, or 8 when there is
        // none. With an 8-digit example, 7 unparseable digits show no error, and the eighth digit
        // turns on the error if e164 is still null.
        val expected = PhoneNumbers.exampleNumber(value.region)?.count { it.isDigit() } ?: 8
        typed >= expected
    } else {
        false
    }
    // The TextFieldValue is rebuilt from the plain string on each recomposition, with the cursor
    // at the end. After every keystroke the caret goes back to the end, and any selection is lost.
    OutlinedTextField(
        value = TextFieldValue(number, TextRange(number.length)),
        // The number is formatted as it is typed, e.g. "70000001" shows as "70 00 00 01".
        onValueChange = { onValueChange(value.copy(local = PhoneNumbers.formatAsYouType(value.region, it.text))) },
        modifier = modifier.fillMaxWidth(),
        label = { Text(label) },
        placeholder = { Text(PhoneNumbers.exampleNumber(value.region) ?: "") },
        leadingIcon = {
            TextButton(onClick = { showPicker = true }) { Text("${country.flag} +${country.dialCode}") }
        },
        supportingText = {
            when {
                // The error text takes priority. The caller's placeholder argument appears as
                // supporting text, while the field's actual placeholder always shows the region's
                // example number.
                isError -> Text("Numéro invalide pour ${country.region}")
                placeholder != null -> Text(placeholder)
            }
        },
        isError = isError,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = imeAction),
        keyboardActions = KeyboardActions(onAny = { onCommit() }),
        singleLine = true,
    )
    if (showPicker) {
        ModalBottomSheet(
            onDismissRequest = { showPicker = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        ) {
            // The searchable picker with names, flags and dial codes; it reports the chosen name.
            CountrySelector(country.name, { showPicker = false }) { name ->
                // Picking a country keeps the typed number and replaces only the region. isError is
                // then checked again against the new region's rules.
                onValueChange(value.copy(countryIso = allCountries.first { it.name == name }.region))
                showPicker = false
            }
        }
    }
}

/** Visionneuse plein écran des photos d'une annonce, avec bouton de fermeture et compteur. */
@Composable
fun PhotoViewer(listing: Listing, initialPage: Int, onClose: () -> Unit) {
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        val photos = listing.photos
        // The upper bound is kept at 0 or more because coerceIn throws when max is below min. With
        // 3 photos, page 5 becomes 2 and -1 becomes 0, and an empty list gives 0.
        val startPage = initialPage.coerceIn(0, if (photos.size - 1 < 0) 0 else photos.size - 1)
        // The page count is read from listing.photos through a lambda, so the pager follows the
        // current list size.
        val pager = rememberPagerState(startPage) { listing.photos.size }
        HorizontalPager(state = pager, modifier = Modifier.fillMaxSize()) { page ->
            AsyncImage(listing.photos[page].url, null, Modifier.fillMaxSize())
        }
        IconButton(
            onClick = onClose,
            modifier = Modifier.statusBarsPadding().padding(10.dp).background(Color.Black.copy(alpha = 0.55f), CircleShape),
        ) {
            Icon(Icons.Filled.Close, "Fermer", tint = Color.White)
        }
        // The counter appears only with more than one photo. currentPage starts at 0, so the
        // second of four photos shows "2 / 4".
        if (photos.size > 1) {
            Text(
                "${pager.currentPage + 1} / ${photos.size}",
                modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(16.dp)
                    .background(Color.Black.copy(alpha = 0.55f), CircleShape).padding(horizontal = 12.dp, vertical = 4.dp),
                color = Color.White,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}

/** A place chip: a tap calls onClick; the arrow, when onOpen is given, opens the place picker at it. */
@Composable
private fun placeChip(label: String, selected: Boolean, icon: (@Composable () -> Unit)? = null, onOpen: (() -> Unit)? = null, onClick: () -> Unit) {
    FilterChip(selected, onClick, { Text(label) }, leadingIcon = icon,
        trailingIcon = onOpen?.let { open -> { Icon(Icons.Filled.KeyboardArrowDown, "Choisir", Modifier.clickable(onClick = open)) } })
}

/** Lieux : puce d'ouverture du choix des lieux, lieux sélectionnés puis villes rapides,
 *  sur une ligne défilante estompée à droite. */
@Composable
fun locationFilters(
    filters: SearchFilters,
    quickCities: List<QuickCity>,
    onOpen: () -> Unit,
    onOpenAt: (Place) -> Unit,
    onToggle: (Place) -> Unit,
) {
    val selected = filters.toPlaces()
    // Quick cities are turned into Place values so they can be compared with the selection and
    // passed to the same onOpenAt and onToggle callbacks.
    val quickPlaces = quickCities.map { city -> Place.newCity(city.city, city.region) }
    // Une ville sélectionnée déjà proposée parmi les villes rapides n'est pas répétée.
    val extra = selected.filter { place -> place.kind != FilterType.CITY || quickPlaces.none { quick: Place -> normalizeSearchText(quick.name) == normalizeSearchText(place.name) } }
    Box {
        Row(
            Modifier.horizontalScroll(rememberScrollState()).padding(end = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The opening chip is always drawn unselected. Its count includes every selected
            // place, even those shown again among the quick cities.
            placeChip(
                if (selected.isEmpty()) "Lieux" else "Lieux · ${selected.size}",
                false,
                { Icon(Icons.Filled.Place, contentDescription = null) },
            ) { onOpen() }
            // Extra chips come straight from the selection, so they are always drawn selected, and
            // tapping one calls onToggle on it. Cities are matched to quick cities by normalized
            // name alone, so the region is ignored when deciding what to hide here.
            extra.forEach { place ->
                placeChip(place.displayName, true, onOpen = { onOpenAt(place) }) { onToggle(place) }
            }
            // A quick city's selected state is read from the filters, so these chips light up or
            // clear as the selection changes.
            quickPlaces.forEach { place ->
                placeChip(place.displayName, filters.contains(place), onOpen = { onOpenAt(place) }) { onToggle(place) }
            }
        }
        // This 32dp strip fades from transparent to the screen background over the row's right
        // edge. The row's 24dp end padding lets the last chip scroll out from under the fade.
        Box(
            Modifier.align(Alignment.CenterEnd).width(32.dp).fillMaxHeight()
                .background(Brush.horizontalGradient(listOf(Color.Transparent, MaterialTheme.colorScheme.background)))
        )
    }
}

/*
 * Compose pieces for a listing and search screen: a reusable option row with a checkbox and an
 * optional expand action, a bottom-sheet dialog for searching and toggling districts from the view
 * model's catalog, a points-purchase panel, and a card of publication prices. The dialog keeps its
 * working selection in remembered state and, when its button is pressed, calls onApply and then
 * onDismiss. The purchase panel reads the billing client's purchasesState, loadedState,
 * purchaseInProgress and messageState values on every composition and starts a purchase flow
 * through that client.
 */
/**
 * Row of at least 48dp with two modes: with hasAction, a row click runs onClick, only the checkbox
 * toggles, and `checked` acts as the expanded flag for the arrow; without it, the whole row is
 * toggleable. An included option is drawn checked, disabled and dimmed.
 */
@Composable
fun FilterOptionRow(
    text: String,
    selected: Boolean,
    included: Boolean,
    bold: Boolean = false,
    compact: Boolean = false,
    subtitle: String? = null,
    hasAction: Boolean = false,
    checked: Boolean = false,
    onClick: () -> Unit = {},
    onToggle: () -> Unit
) {
    // An included option always shows as checked, even when it is not selected.
    val isChecked = selected || included
    Row(
        Modifier
            .fillMaxWidth()
            .then(
                if (hasAction) {
                    // The click label follows the expanded flag: when checked is true it reads
                    // "Replier " plus the text, otherwise "Détailler " plus the text.
                    Modifier.clickable(
                        onClickLabel = (if (checked) "Replier " else "Détailler ") + text,
                        onClick = onClick
                    )
                } else {
                    // Without an action the whole row toggles the checkbox.
                    Modifier.toggleable(value = isChecked, role = Role.Checkbox, onValueChange = { onToggle() })
                }
            )
            .heightIn(min = 48.dp)
            .padding(start = if (compact) 28.dp else 8.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier.size(48.dp), contentAlignment = Alignment.Center) {
            // The checkbox gets its own handler only when the row has an action and the option is
            // not included. Otherwise it is null, so a row without an action is toggled once, by
            // the row's toggleable modifier.
            val onCheckedChange: ((Boolean) -> Unit)? =
                if (hasAction && !included) {
                    { onToggle() }
                } else {
                    null
                }
            Checkbox(checked = isChecked, onCheckedChange = onCheckedChange, enabled = !included)
        }
        Spacer(Modifier.width(4.dp))
        Column(Modifier.weight(1f)) {
            Text(
                text,
                color = if (included) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
                fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal
            )
            // A given subtitle wins over the "Déjà inclus" caption. For example, included with
            // subtitle "x" shows "x", and not included with no subtitle shows no caption.
            val caption = subtitle ?: if (included) "Déjà inclus" else null
            if (caption != null) {
                Text(
                    caption,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        if (hasAction) {
            IconButton(onClick = onClick) {
                Icon(
                    if (checked) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                    contentDescription = (if (checked) "Replier " else "Détailler ") + text
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlacePickerSheet(
    vm: SearchViewModel,
    initial: SearchFilters,
    place: Place? = null,
    onDismiss: () -> Unit,
    onApply: (SearchFilters) -> Unit
) {
    // Nothing is drawn until the view model's catalog is loaded.
    val catalog = vm.catalog ?: return
    // remember has no keys, so later changes to initial do not reset these values while the dialog
    // stays composed.
    val filtersState = remember { mutableStateOf(initial) }
    val filters by filtersState
    val queryState = remember { mutableStateOf("") }
    val query by queryState
    // The opened groups start as the district labels of the places in initial plus the given
    // place, deduplicated. If both resolve to the same label, it appears once.
    // These are the groups of the place tree that start opened.
    val openedGroups = remember {
        mutableStateOf(
            (initial.toPlaces().mapNotNull(::districtLabel) + listOfNotNull(place?.let(::districtLabel))).toSet()
        )
    }
    var regionState by remember { mutableStateOf<String?>(null) }
    // This runs whenever filters changes and clears regionState.
    LaunchedEffect(filters) {
        regionState = null
    }
    val trimmed = query.trim()
    // Matches are recomputed only when the trimmed query or the catalog changes. Queries under two
    // characters yield nothing, and results are capped at 40 places.
    val matches = remember(trimmed, catalog) {
        if (trimmed.length >= 2) searchPlaces(catalog, trimmed, 40) else emptyList()
    }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Catalog region keys are listed alphabetically, leaving out "District de Bamako".
    val districts = catalog.regions.keys.sorted().filter { it != "District de Bamako" }
    val communes = catalog.communes
    val groupKeys = ArrayList(districts)
    val applyLabel = remember { mutableStateOf("Appliquer") }
    // Bring the initially given place into view once.
    LaunchedEffect(Unit) {
        // This runs once. It does nothing when no place was given or its label is not among the
        // districts, for example the excluded one.
        val label = place?.let(::districtLabel) ?: return@LaunchedEffect
        val index = districts.indexOf(label)
        // The group's row in the tree comes after the rows above it, opened groups' ones included.
        if (index >= 0) listState.scrollToItem(indexOfGroupRow(communes, groupKeys, catalog, label, openedGroups.value))
    }

    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.statusBarsPadding(),
        sheetState = sheetState
    ) {
        // Each keystroke scrolls the list back to the top, so the new results are visible from
        // their first row.
        // Emptying the field leaves the tree where it was.
        LaunchedEffect(query) { if (query.isNotEmpty()) listState.scrollToItem(0) }
        // The sheet "Où cherchez-vous ?": a query of two characters or more lists the matching
        // places (regions, cities, communes and quarters), a shorter one the tree of regions with
        // their cities and of Bamako with its communes. Its confirm button applies the ticked
        // places and closes the sheet.
        PlaceSheetContent(
            listState, trimmed, matches.map { it.place }, communes, scope, groupKeys, catalog, onDismiss, queryState,
            filtersState, openedGroups, { onApply(it as SearchFilters); onDismiss() }, applyLabel
        )(this)
    }
}

@Composable
fun PointsPurchaseContent(
    billing: PointsBillingManager,
    packPoints: LinkedHashMap<String, Int>?,
    accountId: String?,
    publishCost: Int
) {
    // The cast gives null when the context is not an Activity, and that disables every offer.
    val activity = LocalContext.current as? Activity
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            "Acheter des points",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        // Liste des offres récupérée via l'état du billing client
        val purchases = billing.purchasesState.value
        // The notice appears only after loading has finished with an empty list, so it is not
        // shown while offers are still loading.
        if (purchases.isEmpty() && billing.loadedState.value) {
            Text(
                "L'achat de points n'est pas encore disponible.",
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        purchases.forEach { product ->
            val canPurchase = activity != null && accountId != null && !billing.purchaseInProgress.value.let { it != null }
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = canPurchase) {
                        // The non-null assertions rely on the clickable being enabled only when
                        // canPurchase found both values non-null.
                        billing.launchPurchase(activity!!, accountId!!, product)
                    },
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surfaceVariant
            ) {
                // Each offer is labelled with its points (from the wallet's packs) and store price.
                Text("${packPoints?.get(product.productId) ?: 0} points · ${product.oneTimePurchaseOfferDetails?.formattedPrice.orEmpty()}")
            }
        }
        // An optional status message from the billing client appears below the offers.
        billing.messageState.value?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        Text(
            "Paiement sécurisé par Google Play. Les points n'expirent pas.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Shows three prices from costs. expanded only adds a 4dp spacer after them.
 */
@Composable
fun CostsNotice(costs: Costs, expanded: Boolean, modifier: Modifier = Modifier) {
    SectionCard(modifier = modifier) {
        Text("Tarifs de publication")
        Text("30 jours : ${costs.publish30}")
        Text("90 jours : ${costs.publish90}")
        Text("Mise en avant 7 jours : ${costs.feature7}")
        if (expanded) Spacer(Modifier.height(4.dp))
    }
}

/** Toggles [place] in the filters held by [state] (FilterUpdateAction and the place rows). */
fun selectPlace(state: MutableState<SearchFilters>, place: Place) {
    state.value = applyPlaceFilter(state.value, place)
}

/**
 * Opens or closes the group [key] of the place tree (ToggleGroupAction). An opened group is scrolled
 * to the top of the list, so its children show below it.
 */
fun toggleGroup(
    openedGroups: MutableState<Set<String>>,
    scope: CoroutineScope,
    catalog: Catalog,
    key: String,
    groupKeys: ArrayList<String>,
    communes: List<String>,
    listState: LazyListState
) {
    val opened = key !in openedGroups.value
    openedGroups.value = if (opened) openedGroups.value + key else openedGroups.value - key
    if (opened) scope.launch { ScrollToGroupCoroutine(listState, key, openedGroups.value, communes, groupKeys, catalog)(this) }
}

/*
 * Renders the advertiser profile form, seeding editable fields from the view model's current user
 * and writing them back through a suspending save call. Field values live in saveable Compose
 * state, so they survive recreation, while the success flag lives only in memory. The button
 * label, the intro text and whether a confirmation appears all depend on whether the profile was
 * already complete when the screen was composed.
 */

/** Green of the "saved" confirmation, lighter on a dark palette. */
@Composable
private fun successColor(): Color = if (isDarkTheme()) Color(0xFF4ADE80) else Color(0xFF15803D)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(vm: SearchViewModel) {
    // With no current user the composable returns early and draws nothing, not even the top bar.
    val me = vm.getCurrentUser() ?: return
    val scope = rememberCoroutineScope()
    var name by rememberSaveable { mutableStateOf(me.displayName) }
    // The phone is kept as a parsed value rather than raw text, so it needs its own Saver to
    // survive recreation.
    var phone by rememberSaveable(stateSaver = PhoneInput.Saver) { mutableStateOf(PhoneInput.parse(me.contactPhone)) }
    var whatsapp by rememberSaveable { mutableStateOf(me.whatsapp) }
    var agency by rememberSaveable { mutableStateOf(me.accountType == "agency") }
    var agencyName by rememberSaveable { mutableStateOf(me.agencyName) }
    // Plain remember means the confirmation is not restored after recreation, unlike the fields
    // above.
    var saved by remember { mutableStateOf(false) }
    // Any edit hides the "saved" confirmation again.
    LaunchedEffect(name, phone, whatsapp, agency, agencyName) { saved = false }
    val complete = me.profileComplete
    // Read during composition and captured by the click lambda, so the check after saving uses the
    // completeness seen when the button was composed, not after the save.
    val firstCompletion = !complete
    val scrollState = rememberScrollState()
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        // The second argument is true once the form has scrolled down from the top.
        TopBar("Profil d'annonceur", scrollState.value > 0, onBack = { vm.popBackStack() })
        Column(
            Modifier.verticalScroll(scrollState).padding(16.dp).imePadding(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (!complete) {
                Text(
                    "Avant de publier : votre nom et le numéro que les personnes intéressées pourront appeler.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(selected = !agency, onClick = { agency = false }, label = { Text("Particulier") })
                FilterChip(selected = agency, onClick = { agency = true }, label = { Text("Agence") })
            }
            OutlinedTextField(
                name,
                { name = it },
                Modifier.fillMaxWidth(),
                label = { Text("Nom") },
                singleLine = true,
            )
            // The agency name is only editable for agencies, yet its current value is still sent on save
            // whichever chip is selected.
            if (agency) {
                OutlinedTextField(
                    agencyName,
                    { agencyName = it },
                    Modifier.fillMaxWidth(),
                    label = { Text("Nom de l'agence") },
                    singleLine = true,
                )
            }
            phoneField(phone, { phone = it }, label = "Numéro de contact", imeAction = ImeAction.Done)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Ce numéro est sur WhatsApp", Modifier.weight(1f))
                Switch(whatsapp, { whatsapp = it })
            }
            // Shows whatever error the view model currently holds, such as one left by a failed
            // save.
            OptionalText(vm.getErrorMessage())
            if (saved) {
                Text("Profil enregistré.", color = successColor(), fontWeight = FontWeight.Medium)
            }
            // Enabled only when the name has at least two characters and the phone parses to an
            // E.164 form; for example, a name of "A" keeps the button disabled.
            ActionButton(
                if (!complete) "Continuer" else "Enregistrer",
                false,
                name.length >= 2 && phone.e164 != null,
                onClick = {
                    scope.launch {
                        // Name and agencyName are trimmed before saving, and the confirmation appears
                        // only when the save reports success on an already complete profile, never
                        // on the first completion.
                        val done = mutableStateOf(false)
                        vm.saveProfile(firstCompletion, mutableStateOf(name.trim()), mutableStateOf(phone), mutableStateOf(whatsapp), mutableStateOf(agency), mutableStateOf(agencyName.trim()), done)
                        if (done.value && !firstCompletion) saved = true
                    }
                },
            )
        }
    }
}

/*
 * Builds two Compose screens for one listing. PublishListingScreen loads the listing and works out which
 * payment path applies: an already-paid rejected listing, a subscription slot, a free first
 * listing, or points. It then shows the plan choices, a terms checkbox, a buy-points card and the
 * action button. When an action result arrives, it swaps all of that for a confirmation. Its
 * remembered state holders are shared with helper composables, which read and write them.
 * ReportListingDialog is a report dialog whose four slots all share the same sent, sending, reason,
 * details and error holders.
 * Content, below them, is the listing form that leads to PublishListingScreen, assembled from
 * ListingFormLoader, ListingLocationSection, SubmitListingAction and the other form pieces.
 */
/** Screen for publishing, renewing or relisting the listing [listingId]. */
@Composable
fun PublishListingScreen(vm: SearchViewModel, listingId: String) {
    // The scope is handed to PublishAction, so any coroutine it launches is cancelled when
    // this screen leaves the composition.
    val scope = rememberCoroutineScope()
    val loadedListing = remember {
        mutableStateOf<Listing?>(null)
    }
    // The plan keys must match the strings in priceLabels and in the cost `when`, because any
    // value other than "publish90" is priced as 30 days.
    val selectedPlan = remember {
        mutableStateOf("publish30")
    }
    val actionBusy = remember {
        mutableStateOf(false)
    }
    // A non-null value replaces the whole form with the confirmation branch. It holds the listing
    // the action returned, not loadedListing.
    val publishResult = remember {
        mutableStateOf<Listing?>(null)
    }
    val termsAccepted = remember {
        mutableStateOf(false)
    }
    val messageText = remember {
        mutableStateOf<String?>(null)
    }
    // Reloads the listing whenever the wallet changes.
    val walletRefresh = if (vm.isSignedIn()) {
        vm.wallet.value
    } else {
        null
    }
    // A change to either key cancels the running load and starts a new one with the same state
    // holders.
    LaunchedEffect(listingId, walletRefresh) {
        LoadOwnListingAction(vm, messageText, listingId, loadedListing)
            .invoke(this)
    }

    val catalogData = vm.getCatalog()
    val costs = catalogData?.costs
    val user = vm.getCurrentUser()
    val listing = loadedListing.value

    // Status grouping: active or hidden gives "Prolonger", expired or closed gives "Remettre en
    // ligne", and anything else (draft, rejected, or a null listing) gives "Publier".
    val listingIsPublished = listing?.status == "active" || listing?.status == "hidden"
    val listingWasExpired = listing?.status == "expired" || listing?.status == "closed"

    val title = when {
        listingIsPublished -> "Prolonger"
        listingWasExpired -> "Remettre en ligne"
        else -> "Publier"
    }

    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // scrollState.value is the scroll offset in pixels and is 0 at the top, so the bar is tinted
        // only once the content has been scrolled.
        TopBar(
            title = title,
            scrolled = scrollState.value > 0,
            onBack = { vm.popBackStack() }
        )

        // The spinner stays until listing, costs and user are all loaded. The else branch relies
        // on the smart casts to non-null.
        if (listing == null || costs == null || user == null) {

            CircularProgressIndicator(
                modifier = Modifier
                    .padding(32.dp)
                    .align(Alignment.CenterHorizontally))
        } else {

            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .padding(16.dp)
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {

                val published = publishResult.value
                if (published == null) {

                    Text(
                        text = listing.title,
                        style = MaterialTheme.typography.titleLarge
                    )

                    // A rejected listing that already has planDays counts as paid for, so it
                    // bypasses both the subscription and points paths.
                    val lockedListing =
                        listing.status == "rejected" && listing.planDays != null
                    // The free first listing applies only to drafts, so renewals and relists never
                    // get it.
                    val isFreeFirstListing = listing.status == "draft" && user.freeListingAvailable

                    // The view-model's subscription is used when present, and the one stored on
                    // the user is the fallback.
                    val subscription = vm.getSubscription() ?: user.subscription

                    // The locked and free-first cases take precedence. Example: on a paid plan
                    // with 0 slots remaining, a published listing that is already coveredByPlan is
                    // still covered (a renewal), but a draft is not.
                    val subscriptionCovers =
                        !lockedListing
                                && !isFreeFirstListing
                                && subscription.isPaid
                                && (listing.coveredByPlan && listingIsPublished
                                || subscription.isPaid && subscription.listings.remaining > 0)

                    // This is true exactly when a paid subscription exists but has no slot for
                    // this listing, so the "full" note appears and pricing falls through to
                    // points.
                    val subscriptionJustFilled =
                        !lockedListing
                                && !isFreeFirstListing
                                && subscription.isPaid
                                && !subscriptionCovers

                    val price90 = costs.publish90
                    val price30 = costs.publish30
                    val pointsBalance = user.points

                    // The branch order repeats the precedence built into the flags above, with
                    // locked first, then subscription, then points.
                    when {
                        lockedListing -> {
                            Text(text = "Cette annonce a déjà été réglée : elle repart en vérification sans utiliser de points.")
                        }

                        subscriptionCovers -> {
                            LabeledSection {
                                PlanCoverageContent(0, subscription, listing, listingIsPublished)()
                            }
                        }

                        else -> {

                            if (subscriptionJustFilled) {
                                val planLabel = SubscriptionText.planLabel(subscription.plan)

                                Text(
                                    text = "Votre formule $planLabel est complète (" +
                                            subscription.listings.included +
                                            " annonces en ligne) : cette annonce se publie avec des points." +
                                            " Retirez une annonce louée ou vendue pour" +
                                            " libérer une place.",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }

                            Text(
                                text = "Vos points : ${formatPoints(pointsBalance)}",
                                fontWeight = FontWeight.SemiBold
                            )

                            // For published listings the "+ " marks that the days are added to the
                            // remaining time, which the later line states in words.
                            val prefix = if (listingIsPublished) "+ " else ""
                            // Only the 30-day option becomes free. The 90-day option still shows
                            // and costs price90.
                            val freeLabel = if (isFreeFirstListing) "offert (première annonce)" else formatPoints(price30)

                            val priceLabels = listOf(
                                "publish30" to "${prefix}30 jours · $freeLabel",
                                "publish90" to "${prefix}90 jours · ${formatPoints(price90)}"
                            )

                            // Every option shares selectedPlan, so choosing one recomposes cost,
                            // free and the explanatory line.
                            for ((plan, label) in priceLabels) {
                                LabeledSection {
                                    ListingContentLambda(plan, label, selectedPlan, 3)(currentComposer, 0)
                                }
                            }
                        }
                    }

                    // When the subscription covers the listing, this line is skipped and only
                    // PlanCoverageContent describes the case.
                    if (!subscriptionCovers) {
                        val explanation = when {
                            lockedListing ->
                                "Elle revient en ligne tout de suite, sans utiliser de points. Notre équipe la regarde de nouveau."
                            // A free first listing with publish90 selected falls through to the
                            // later branches, because only the 30-day plan is free.
                            isFreeFirstListing && selectedPlan.value == "publish30" ->
                                "Votre annonce est en ligne tout de suite. Notre équipe la regarde ensuite, généralement sous 24 h."
                            listingIsPublished -> "Les jours sont ajoutés au temps restant."
                            else -> "L'annonce est en ligne tout de suite."
                        }

                        Text(
                            text = explanation,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }

                    // The requirement comes from the user's stored acceptance. The local
                    // termsAccepted flag matters only while the user has not accepted.
                    val needsTerms = !user.termsAccepted

                    if (!user.termsAccepted) {
                        TermsCheckbox(
                            checked = termsAccepted.value,
                            onChange = { termsAccepted.value = it })
                    }

                    OptionalText(messageText.value)

                    // The cost is computed even in free cases; free then keeps it out of the
                    // purchase check.
                    val cost =
                        when (selectedPlan.value) {
                            "publish90" -> price90
                            else -> price30
                        }
                    val free =
                        subscriptionCovers || lockedListing || (isFreeFirstListing && selectedPlan.value == "publish30")

                    // Example: with a balance of 50, price90 of 120, publish90 selected and
                    // nothing free, needsPurchase is true, the card asks for 120 and the button is
                    // disabled.
                    val needsPurchase = !free && pointsBalance < cost

                    if (needsPurchase) {
                        MissingPointsMessage(
                            required = cost,
                            current = user.points,
                            onClick = { vm.openWallet() },
                            enabled = vm.isSignedIn()
                        )()
                    }

                    val busy = actionBusy.value
                    // Busy is not part of enabled; it is passed to ActionButton separately.
                    val buttonEnabled = !needsPurchase &&
                            (!needsTerms || termsAccepted.value)

                    // The handler is rebuilt only when one of the keyed values changes.
                    // selectedPlan, actionBusy, messageText and publishResult are passed as state
                    // holders rather than values, so they need not be keys.
                    val publishHandler = remember(scope, needsTerms, vm, listingId, subscriptionCovers) {
                        // Java constructor: positional arguments in this order.
                        PublishAction(
                            scope,
                            needsTerms,
                            vm,
                            actionBusy,
                            messageText,
                            listingId,
                            subscriptionCovers,
                            selectedPlan,
                            publishResult,
                        )
                    }

                    ActionButton(
                        label = title,
                        busy = busy,
                        enabled = buttonEnabled,
                        onClick = publishHandler
                    )

                    // The optional section shows only on the plain points path: no paid
                    // subscription, no free first listing and no locked listing.
                    if (!subscription.isPaid && !isFreeFirstListing && !lockedListing) {

                        ManageSubscriptionCard(vm)

                    }

                } else {

                    // The heading comes from the listing's status before the action, not from the
                    // returned listing.
                    val title = if (listingIsPublished) "Annonce prolongée" else "Votre annonce est en ligne !"
                    val renewedNote = if (published.coveredByPlan) ", renouvelée par votre abonnement" else ""
                    val reviewNote = if (published.needsReview) ". Notre équipe la regarde dans les prochaines heures" else ""
                    // Only an explicit whatsapp == false ends the sentence with a period; any
                    // other value adds the WhatsApp mention.
                    InfoRow(
                        title = title,
                        body = "Visible jusqu'au ${formatDate(published.activeUntil)}" +
                                renewedNote + reviewNote +
                                ". Les personnes intéressées vous appellent" +
                                (if (published.whatsapp == false) "." else " ou vous écrivent sur WhatsApp."),
                        action = {
                            AlertBannerContent(vm, 5)
                                .invoke(currentComposer, 0)
                        },
                    )
                }
            }
        }
    }
}

/** Dialog for reporting the listing [listingId] with one of the catalog's reasons. */
@Composable
fun ReportListingDialog(
    vm: SearchViewModel,
    listingId: Long,
    onClose: () -> Unit
) {

    // The function returns before remembering any state, so no dialog is shown while the catalog
    // is null.
    val catalog = vm.getCatalog()
    if (catalog == null) {

        return
    }
    val scope = rememberCoroutineScope()

    // A null value means no reason has been chosen yet.
    val selectedReasonCode = remember {
        mutableStateOf<String?>(null)
    }

    val reportError = remember {
        mutableStateOf<String?>(null)
    }

    val reportDetails = remember {
        mutableStateOf("")
    }
    val reportSent = remember {
        mutableStateOf(false)
    }
    val reportSending = remember {
        mutableStateOf(false)
    }

    // onClose serves as the dismiss callback and is also passed to both buttons. reportSent is
    // shared by all four slots, so after a send the title, body and buttons change together.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            ReportConfirmButton(onClose, scope, vm, listingId, reportSent, reportSending, selectedReasonCode, reportError, reportDetails)
        },
        dismissButton = {
            ReportDismissButton(onClose, reportSent)
        },
        title = {
            ReportDialogTitle(reportSent)
        },
        text = {
            ReportReasonsForm(reportSent, catalog, catalog.reportReasons, selectedReasonCode, reportDetails, reportError)
        }
    )
}

/**
 * Confirm slot of the report dialog: "Envoyer" sends the chosen reason and details once a reason
 * is chosen; after the send it becomes "Fermer", which calls onClose.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun ReportConfirmButton(
    onClose: () -> Unit,
    scope: CoroutineScope,
    vm: SearchViewModel,
    listingId: Long,
    sent: MutableState<Boolean>,
    sending: MutableState<Boolean>,
    reason: MutableState<String?>,
    error: MutableState<String?>,
    details: MutableState<String>,
) {
    if (sent.value) {
        TextButton(onClick = onClose) { Text("Fermer") }
    } else {
        val code = reason.value
        TextButton(
            onClick = {
                if (code != null) scope.launch {
                    ReportListingCoroutine(vm, sending, error, listingId, code, details, sent).invoke()
                }
            },
            enabled = code != null && !sending.value,
        ) { Text("Envoyer") }
    }
}

/** Dismiss slot of the report dialog: "Annuler" until the report is sent. */
@Composable
private fun ReportDismissButton(onClose: () -> Unit, sent: MutableState<Boolean>) {
    if (!sent.value) TextButton(onClick = onClose) { Text("Annuler") }
}

/** Title slot of the report dialog. */
@Composable
private fun ReportDialogTitle(sent: MutableState<Boolean>) {
    Text(if (sent.value) "Merci pour votre signalement" else "Signaler cette annonce")
}

/** Formulaire d'annonce : une nouvelle annonce quand [listingId] est nul, sinon l'annonce à modifier. */
@Composable
fun ListingFormScreen(vm: SearchViewModel, listingId: String?) {
    // Keyed on the id, so the form of another listing starts from fresh states.
    key(listingId) { ListingForm(vm, listingId) }
}

/**
 * The listing form. ListingFormLoader fills its states from the listing to edit or the saved
 * draft; a new listing's draft is saved a second after each change. The button runs
 * SubmitListingAction: it shows the field errors and scrolls to the first, or runs SubmitListingJob.
 * Leaving with something entered asks first (LeaveFormDialog).
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
private fun ListingForm(vm: SearchViewModel, listingId: String?) {
    val catalog = vm.getCatalog() ?: return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val me = vm.getCurrentUser()
    // ClearDraftAction's defaults, with the profile's contact phone.
    val deal = remember { mutableStateOf("rent") }
    val kind = remember { mutableStateOf("apartment") }
    val title = remember { mutableStateOf("") }
    val price = remember { mutableStateOf("") }
    val period = remember { mutableStateOf("month") }
    val negotiable = remember { mutableStateOf(false) }
    val region = remember { mutableStateOf("District de Bamako") }
    val city = remember { mutableStateOf("Bamako") }
    val area = remember { mutableStateOf("") }
    val commune = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val rooms = remember { mutableStateOf(0) }
    val bathrooms = remember { mutableStateOf(0) }
    val surface = remember { mutableStateOf("") }
    val furnished = remember { mutableStateOf(false) }
    val description = remember { mutableStateOf("") }
    val features = remember { mutableStateOf(emptySet<String>()) }
    val latitude = remember { mutableStateOf<Double?>(null) }
    val longitude = remember { mutableStateOf<Double?>(null) }
    val phone = remember { mutableStateOf(PhoneNumbers.parseListingPhone(me?.contactPhone)) }
    val whatsapp = remember { mutableStateOf(me?.whatsapp ?: true) }
    // New photos as bytes; the listing's photos already online, those marked for removal, and the
    // cover SubmitListingJob moves first ("Mettre en photo principale": an online photo's URL, or
    // "new" for the first new photo).
    val photos = remember { mutableStateListOf<ByteArray>() }
    val existing = remember { mutableStateOf<List<Photo>>(emptyList()) }
    val toDelete = remember { mutableStateOf(emptySet<String>()) }
    val cover = remember { mutableStateOf<String?>(null) }
    val summary = remember { mutableStateOf<String?>(null) }
    val draftLoaded = remember { mutableStateOf(false) }
    val editLoaded = remember { mutableStateOf(false) }
    val listing = remember { mutableStateOf<Listing?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val showErrors = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    val progress = remember { mutableStateOf<String?>(null) }
    val savedId = remember { mutableStateOf<String?>(null) }
    val reading = remember { mutableStateOf<Any?>(false) }
    val locationError = remember { mutableStateOf<String?>(null) }
    val requesters = remember { List(5) { BringIntoViewRequester() } }
    // "Photo retirée" and its undo, shown as a snackbar; leaving asks first once something was entered.
    val notice = remember { mutableStateOf<Pair<String, () -> Unit>?>(null) }
    val snackbar = remember { SnackbarHostState() }
    val leaving = remember { mutableStateOf(false) }
    LaunchedEffect(listingId) {
        ListingFormLoader(
            listingId, context, vm, summary, photos, deal, kind, title, price, period, negotiable, region, city, area,
            commune, address, rooms, bathrooms, surface, furnished, description, features, latitude, longitude, phone,
            whatsapp, draftLoaded, error as MutableState<Any?>, listing, existing as MutableState<Any?>, editLoaded,
        ).load()
    }
    val json = toListingJson(
        deal, kind, title, price, period, negotiable, region, city, commune, area, address, rooms, bathrooms,
        surface, furnished, features, description, latitude, longitude, phone, whatsapp,
    ).toString()
    LaunchedEffect(json, photos.size) {
        if (listingId == null && summary.value != null && (json != summary.value || photos.isNotEmpty())) {
            delay(1000)
            withContext(Dispatchers.IO) { DraftSaver(context, json, photos).save() }
        }
    }
    val kept = existing.value.filter { it.url !in toDelete.value }
    val photoCount = kept.size + photos.size
    val pickPhotos = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(catalog.maxPhotos.coerceAtLeast(2))) {
        UriListHandler(scope, ArrayList<Any>(kept), photos as SnapshotStateList<Any>, catalog.maxPhotos, context, reading, error as MutableState<Any?>)(it)
    }
    // "Ma position": the newest last known fix of any provider, rounded to 4 decimals.
    val requestLocation = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
        val granted = grants.values.any { it }
        val locationManager = context.getSystemService(LocationManager::class.java)
        val fix = if (!granted) null else listOf("gps", "network", "fused")
            .mapNotNull { runCatching { locationManager?.getLastKnownLocation(it) }.getOrNull() }.maxByOrNull { it.time }
        if (fix != null) {
            latitude.value = Math.round(fix.latitude * 10000.0) / 10000.0
            longitude.value = Math.round(fix.longitude * 10000.0) / 10000.0
        }
        locationError.value = when {
            fix != null && grants["android.permission.ACCESS_FINE_LOCATION"] != true ->
                "Position approximative enregistrée (autorisation « approximative »)."
            fix != null -> null
            granted -> "Position indisponible. Activez la localisation et réessayez."
            else -> "Autorisation refusée. Vous pouvez l'activer dans les réglages du téléphone, ou indiquer seulement le quartier."
        }
    }
    // Field errors in form order; SubmitListingAction scrolls to the first one's requester.
    val errors = listOfNotNull(
        ("photos" to "Ajoutez au moins une photo.").takeIf { photoCount == 0 },
        ("title" to "Donnez un titre à l'annonce.").takeIf { title.value.isBlank() },
        ("price" to "Indiquez le prix.").takeIf { (price.value.toLongOrNull() ?: 0L) <= 0L },
        ("city" to "Indiquez la ville.").takeIf { city.value.isBlank() },
        ("phone" to "Indiquez un numéro de téléphone valide.").takeIf { phone.value.e164 == null },
    )
    // The loader sets summary on the new-listing path, and editLoaded once the listing is loaded.
    val ready = if (listingId == null) summary.value != null else editLoaded.value
    val scroll = rememberScrollState()
    val entered = ready && (json != summary.value || photos.isNotEmpty() || toDelete.value.isNotEmpty() || cover.value != null)
    val leave: () -> Unit = { if (entered) leaving.value = true else vm.popBackStack() }
    BackHandler(onBack = { leave() })
    LaunchedEffect(notice.value) {
        val (message, undo) = notice.value ?: return@LaunchedEffect
        if (snackbar.showSnackbar(message, "Annuler", duration = SnackbarDuration.Long) == SnackbarResult.ActionPerformed) undo()
        notice.value = null
    }
    if (leaving.value) {
        LeaveFormDialog(listingId == null, { leaving.value = false }) { keepDraft ->
            leaving.value = false
            // The draft is saved a second after each change: keeping it writes the last changes now.
            if (listingId == null) vm.viewModelScope.launch(Dispatchers.IO) {
                if (keepDraft) DraftSaver(context, json, photos).save() else File(context.cacheDir, "draft").deleteRecursively()
            }
            vm.popBackStack()
        }
    }
    Column(Modifier.fillMaxSize()) {
        TopBar(if (listingId == null) "Nouvelle annonce" else "Modifier l'annonce", scroll.value > 0) { leave() }
        if (!ready) {
            if (error.value != null) OptionalText(error.value, Modifier.padding(16.dp))
            else CircularProgressIndicator(Modifier.padding(32.dp).align(Alignment.CenterHorizontally))
            return@Column
        }
        Column(
            Modifier.weight(1f).verticalScroll(scroll).imePadding().padding(16.dp).navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The row is invoked with the composer by hand: key gives it a group of its own, so the
            // sections below keep their slots when "Recommencer" takes it away.
            if (draftLoaded.value) key("draft") {
                DraftRecoveryContent(
                    deal, kind, title, price, period, negotiable, region, city, area, commune, rooms, bathrooms, surface,
                    furnished, features, description, latitude, longitude, summary, address, phone, whatsapp, draftLoaded,
                    photos, context,
                )(currentComposer, 0)
            }
            SectionCard("Photos", Modifier.bringIntoViewRequester(requesters[0])) {
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The cover shows first: a chosen online photo, or the new ones when a new photo is.
                    val newPhotos: @Composable () -> Unit = {
                        photos.forEachIndexed { i, b ->
                            FormPhoto({ retirePhoto("new$i", photos, toDelete, cover, notice) }, { setCover("new$i", photos, kept, cover) }) { showImage(b) }
                        }
                    }
                    if (cover.value == "new") newPhotos()
                    kept.sortedByDescending { it.url == cover.value }.forEach { p ->
                        FormPhoto({ retirePhoto(p.url, photos, toDelete, cover, notice) }, { setCover(p.url, photos, kept, cover) }) {
                            AsyncImage(p.thumb, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                        }
                    }
                    if (cover.value != "new") newPhotos()
                }
                OutlinedButton(
                    onClick = PermissionRequester(pickPhotos, 1),
                    enabled = reading.value != true && photoCount < catalog.maxPhotos,
                ) { Text("Ajouter des photos ($photoCount/${catalog.maxPhotos})") }
                FieldError(errors, showErrors, "photos")
            }
            SectionCard("L'annonce") {
                FormSelect("Type d'offre", catalog.deals, deal)
                FormSelect("Type de bien", catalog.kinds, kind)
                OutlinedTextField(
                    title.value, setter(12, title),
                    Modifier.fillMaxWidth().bringIntoViewRequester(requesters[1]),
                    label = { Text("Titre") },
                    placeholder = { Text("Ex. Appartement 3 pièces avec cour") },
                    supportingText = { ListingContentLambda(errors, showErrors, title, 1)(currentComposer, 0) },
                    isError = fieldErrorMessage(errors, showErrors, "title") != null,
                    singleLine = true,
                )
                OutlinedTextField(
                    price.value, setter(13, price),
                    Modifier.fillMaxWidth().bringIntoViewRequester(requesters[2]),
                    label = { Text("Prix (FCFA)") },
                    isError = fieldErrorMessage(errors, showErrors, "price") != null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
                FieldError(errors, showErrors, "price")
                if (deal.value == "rent") FormSelect("Période", catalog.periods, period)
                labeledToggle("Prix à débattre", "Les intéressés peuvent proposer un autre prix.", negotiable.value) { negotiable.value = it }
            }
            SectionCard("Emplacement") {
                ListingLocationSection(
                    catalog, region, city, commune, requesters[3], area, address, requestLocation, errors, showErrors,
                    locationError, latitude,
                )(currentComposer, 0)
            }
            SectionCard("Détails") {
                if (kind.value != "land") {
                    CounterRow("Pièces", rooms.value, 0..20) { rooms.value = it }
                    CounterRow("Salles de bain", bathrooms.value, 0..10) { bathrooms.value = it }
                }
                OutlinedTextField(
                    surface.value, setter(6, surface), Modifier.fillMaxWidth(),
                    label = { Text("Surface (m², facultatif)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
                if (kind.value != "land") {
                    labeledToggle("Meublé", "Le bien est proposé avec ses meubles.", furnished.value) { furnished.value = it }
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    catalog.features.forEach { (k, label) ->
                        val on = k in features.value
                        FilterChip(on, { features.value = if (on) features.value - k else features.value + k }, { Text(label) })
                    }
                }
                OutlinedTextField(
                    description.value, setter(20, description),
                    Modifier.fillMaxWidth().heightIn(min = 120.dp),
                    label = { Text("Description") },
                    placeholder = { Text("État, équipements, accès, conditions…") },
                    supportingText = { Text("${description.value.length}/3000") },
                )
            }
            SectionCard("Contact", Modifier.bringIntoViewRequester(requesters[4])) {
                phoneField(phone.value, setter(25, phone), label = "Téléphone de contact")
                FieldError(errors, showErrors, "phone")
                labeledToggle("WhatsApp", "Les intéressés peuvent aussi vous écrire sur WhatsApp.", whatsapp.value) { whatsapp.value = it }
            }
            OptionalText(error.value)
            OptionalText(progress.value)
            // Arguments in SubmitListingAction's order, which passes the states on to SubmitListingJob.
            val submit = SubmitListingAction(
                errors, requesters[0], requesters[1], requesters[2], requesters[3], requesters[4], scope, showErrors,
                catalog, vm, listingId, photos, context, saving, deal, kind, title, description, price, period,
                negotiable, region, city, area, address, commune, latitude, longitude, rooms, bathrooms, surface,
                furnished, features, phone, whatsapp, error, savedId.value ?: listingId, savedId, toDelete, existing,
                progress, cover, summary,
            )
            ActionButton(if (listingId == null) "Continuer" else "Enregistrer", saving.value || reading.value == true, true, submit)
        }
        SnackbarHost(snackbar)
    }
}

/**
 * Asks before leaving the form with what was entered: a new listing's draft can stay on the phone
 * ("Garder le brouillon"), an edit's changes are lost. [onLeave] is told whether to keep the draft.
 */
@Composable
private fun LeaveFormDialog(newListing: Boolean, onStay: () -> Unit, onLeave: (keepDraft: Boolean) -> Unit) {
    AlertDialog(
        onDismissRequest = onStay,
        title = { Text("Quitter sans enregistrer ?") },
        text = { Text(if (newListing) "Votre brouillon peut rester sur ce téléphone." else "Vos modifications seront perdues.") },
        confirmButton = {
            if (newListing) TextButton(onClick = { onLeave(true) }) { Text("Garder le brouillon") }
            else TextButton(onClick = onStay) { Text("Continuer la saisie") }
        },
        dismissButton = {
            TextButton(onClick = { onLeave(false) }) { Text("Quitter sans enregistrer", color = MaterialTheme.colorScheme.error) }
        },
    )
}

/**
 * Takes out the photo [key] ("new" and its index for a photo not sent yet, else an online photo's
 * URL, marked for removal), clearing the cover it held, and posts "Photo retirée" with the undo
 * that puts it back.
 */
private fun retirePhoto(
    key: String, photos: SnapshotStateList<ByteArray>, toDelete: MutableState<Set<String>>,
    cover: MutableState<String?>, notice: MutableState<Pair<String, () -> Unit>?>,
) {
    if (key.startsWith("new")) {
        val index = key.removePrefix("new").toInt()
        val removed = photos.removeAt(index)
        // "new" is the first new photo, so only removing that one clears the cover.
        if (index == 0 && cover.value == "new") cover.value = null
        notice.value = "Photo retirée" to { photos.add(minOf(index, photos.size), removed) }
    } else {
        if (cover.value == key) cover.value = null
        toDelete.value += key
        notice.value = "Photo retirée" to { toDelete.value -= key }
    }
}

/**
 * Makes the photo [key] the cover: a new photo moves to the front of the new ones, and is the cover
 * "new" only when online photos come before it; an online photo's URL is the cover.
 */
private fun setCover(key: String, photos: SnapshotStateList<ByteArray>, kept: List<Photo>, cover: MutableState<String?>) {
    if (key.startsWith("new")) {
        photos.add(0, photos.removeAt(key.removePrefix("new").toInt()))
        cover.value = if (kept.isEmpty()) null else "new"
    } else {
        cover.value = key
    }
}

/** A select of the form: the catalog [options]' labels, storing the chosen key in [state]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FormSelect(label: String, options: Map<String, String>, state: MutableState<String>) {
    val expanded = remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded.value, { expanded.value = it }) {
        ExposedDropdownContent({ options[it] ?: it }, state.value, label, expanded, options.keys.toList(), { state.value = it })
            .invoke(this, currentComposer, 0)
    }
}

/** A StateSetter of [kind] for a typed form state. */
@Suppress("UNCHECKED_CAST")
private fun setter(kind: Int, state: MutableState<*>) = StateSetter(kind, state as MutableState<Any?>)

/** The message of the field [key] once the errors are shown. */
@Composable
private fun FieldError(errors: List<Pair<String, String>>, shown: MutableState<Boolean>, key: String) {
    fieldErrorMessage(errors, shown, key)?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) }
}

/** A photo of the form, with a button that takes it out and a menu that makes it the cover. */
@Composable
private fun FormPhoto(onRemove: () -> Unit, onCover: () -> Unit, image: @Composable () -> Unit) {
    Box(Modifier.size(88.dp).clip(RoundedCornerShape(8.dp))) {
        image()
        IconButton(onClick = onRemove, modifier = Modifier.align(Alignment.TopEnd).size(32.dp)) {
            Icon(Icons.Filled.Close, "Retirer la photo", tint = Color.White)
        }
        val menu = remember { mutableStateOf(false) }
        Box(Modifier.align(Alignment.BottomEnd)) {
            IconButton(onClick = { menu.value = true }, modifier = Modifier.size(32.dp)) {
                Icon(Icons.Filled.MoreVert, "Autres actions", tint = Color.White)
            }
            DropdownMenu(menu.value, { menu.value = false }) {
                DropdownMenuItem({ Text("Mettre en photo principale") }, { menu.value = false; onCover() })
            }
        }
    }
}

/*
 * Builds two Compose screens around a shared SearchViewModel: the account screen and the saved
 * search alerts screen. AccountSection asks the view model to refresh the current user when it
 * first appears, then picks a layout based on whether the current user is null: a sign-in prompt for guests,
 * or a summary card, listings, settings and logout for signed-in users. SearchAlertsSection keeps
 * the alert list, load error, reload counter and pending deletion in remembered state.
 * vm.loadSearchAlerts writes into that state, and a deletion runs only after the user confirms it
 * in a dialog. Both screens are drawn with shared helpers such as EmptyState and SectionCard.
 */
/**
 * The object holds no state of its own; screen state lives in remembered values inside each
 * composable or in the view model.
 */
object ComposeForms {

    // Shown when the catalog has no costs yet.
    val DefaultCosts = Costs()

    val ConsumeLeftoverVerticalScroll = LeftoverVerticalScroll()

    @Composable
    fun AccountSection(vm: SearchViewModel) {
        // Copying the user into a local val lets the null check below smart-cast me to non-null
        // for the whole signed-in branch.
        val me: Me? = vm.getCurrentUser()
        // This uses remember, not rememberSaveable, so the dialog flag survives recomposition but
        // is reset when the activity is recreated.
        val showHowItWorks = remember { mutableStateOf(false) }
        // Keyed on Unit, so the refresh runs once each time the section enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) { vm.loadCurrentUser() }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text("Compte", style = MaterialTheme.typography.headlineMedium)
            if (me == null) {
                EmptyState(
                    "Bienvenue sur Yorognini",
                    "Connectez-vous pour publier des annonces et sauvegarder vos favoris. Votre première annonce est offerte."
                ) {
                    Button(onClick = { ViewModelAction(vm, 7)() }) { Text("Se connecter") }
                }
                // Guests also see the costs card. It falls back to DefaultCosts when either the
                // catalog or its costs is null.
                CostsNotice(vm.getCatalog()?.costs ?: DefaultCosts, false)
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColors.navy, RoundedCornerShape(24.dp))
                        .padding(20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val name = me.displayName
                    // A name that is empty or only whitespace falls back to the generic account
                    // label.
                    val shownName = if (name.isBlank()) "Mon compte" else name
                    Text(shownName, color = Color.White, style = MaterialTheme.typography.titleLarge)
                    val phone = me.phone
                    // formatInternational is called only when a phone exists; otherwise the Text below
                    // shows an empty string.
                    val localPhone = if (phone != null) PhoneNumbers.formatInternational(phone) else null
                    Text(
                        localPhone ?: "",
                        color = Color.White.copy(alpha = 0.85f),
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(Modifier.height(14.dp))
                    Text("Mes points", color = Color.White.copy(alpha = 0.85f))
                    // Singular for -1..1, plural otherwise.
                    val points = me.points
                    val pointsText = StringBuilder()
                    // Worked cases: 0 gives "0 point", -1 gives "-1 point", 1 gives "1 point", 2
                    // gives "2 points" and -5 gives "-5 points".
                    if (Math.abs(points) > 1) {
                        pointsText.append(points)
                        pointsText.append(" points")
                    } else {
                        pointsText.append(points)
                        pointsText.append(" point")
                    }
                    Text(pointsText.toString(), color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Bold)
                    if (me.freeListingAvailable) {
                        Text(
                            "Votre première annonce est offerte.",
                            color = AppColors.accent,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    Spacer(Modifier.height(14.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) on both buttons splits the row's width equally between
                        // publishing and buying points.
                        Button(
                            onClick = { ViewModelAction(vm, 0)() },
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.White,
                                contentColor = AppColors.brand
                            )
                        ) {
                            Text("Publier une annonce")
                        }
                        OutlinedButton(
                            onClick = { vm.pushScreen(ShowWalletEvent) },
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.White),
                            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.6f))
                        ) {
                            Text("Acheter des points")
                        }
                    }
                }
                // These panels appear only in the signed-in branch, because each needs the
                // non-null user or an account-bound action.
                AccountListingsPanel(vm)
                SectionCard { ProfileDetails(me, vm) }
                SectionCard { AccountLink("Notifications") { vm.pushScreen(ShowNotificationsEvent) } }
                SectionCard { AccountShortcuts(vm) }
                OutlinedButton(onClick = { vm.logout() }, modifier = Modifier.fillMaxWidth()) {
                    Text("Se déconnecter")
                }
                // Deleting the account asks first; confirming deletes it and ends the session.
                val confirmDelete = remember { mutableStateOf(false) }
                TextButton(onClick = { confirmDelete.value = true }, modifier = Modifier.fillMaxWidth()) {
                    Text("Supprimer mon compte", color = MaterialTheme.colorScheme.error)
                }
                if (confirmDelete.value) {
                    AlertDialog(
                        onDismissRequest = { confirmDelete.value = false },
                        confirmButton = {
                            TextButton(onClick = {
                                confirmDelete.value = false
                                vm.deleteAccount()
                            }) {
                                Text("Supprimer", color = MaterialTheme.colorScheme.error)
                            }
                        },
                        dismissButton = { TextButton(onClick = { confirmDelete.value = false }) { Text("Annuler") } },
                        title = { Text("Supprimer le compte ?") },
                        text = { Text("Vos annonces, photos, favoris et vos points seront définitivement supprimés.") },
                    )
                }
                // Only signed-in users get the help button. The dialog it opens is drawn after the
                // Column.
                TextButton(onClick = { showHowItWorks.value = true }, modifier = Modifier.fillMaxWidth()) {
                    Text("Comment ça marche ?")
                }
            }
            // The footer and the credit line sit outside the if/else, so guests and signed-in
            // users both see them.
            showFooterLinks()
            Text(
                "Yorognini · « yɔrɔɲini », chercher un lieu en bambara. Édité par Studio Exemple, Bamako.",
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // This is composed after the scrolling Column so the dialog is not part of the scrolled
        // content. Its close callback resets the flag.
        if (showHowItWorks.value) {
            HowItWorksDialog(vm) { showHowItWorks.value = false }
        }
    }

    /**
     * A section label indented 20dp from the start and drawn in the theme's primary color.
     */
    @Composable
    fun SectionTitle(text: String) {
        Text(
            text,
            modifier = Modifier.padding(start = 20.dp, top = 12.dp, bottom = 4.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge
        )
    }

    @Composable
    fun SearchAlertsSection(vm: SearchViewModel) {
        // The scope is tied to this composable, so a deletion coroutine launched from the dialog
        // is cancelled if the screen leaves composition.
        val scope = rememberCoroutineScope()
        // null means "not loaded yet" and shows the spinner or the error. An empty list is a
        // separate state that shows the "no alerts" message.
        val alerts = remember { mutableStateOf<List<SearchAlert>?>(null) }
        val loadError = remember { mutableStateOf<String?>(null) }
        // Bumped to reload the alerts.
        val reloadKey = remember { mutableStateOf(0) }
        val pendingDelete = remember { mutableStateOf<SearchAlert?>(null) }
        // Each time reloadKey changes, any load still running is cancelled and a new one starts.
        // The view model fills alerts or loadError through the state holders passed to it.
        LaunchedEffect(reloadKey.value) { vm.loadSearchAlerts(alerts, loadError) }
        val listState = rememberLazyListState()
        Column(modifier = Modifier.fillMaxSize()) {
            TopBar("Mes alertes", listState.canScrollBackward) { vm.popBackStack() }
            // The error screen appears only while no list is held. Once alerts is non-null, any
            // leftover loadError is ignored and the list wins.
            if (alerts.value == null && loadError.value != null) {
                EmptyState("Impossible de charger", loadError.value ?: "") {
                    // Incrementing the counter changes the LaunchedEffect key, which re-runs the
                    // load.
                    TextButton(onClick = { reloadKey.value = reloadKey.value + 1 }) { Text("Réessayer") }
                }
            } else if (alerts.value == null) {
                // ColumnScope.align centres the spinner horizontally inside the full-width Column.
                CircularProgressIndicator(
                    Modifier.padding(32.dp).align(Alignment.CenterHorizontally)
                )
            } else {
                // This value is non-null here because both null cases are handled by the branches
                // above.
                val value = alerts.value!!
                if (value.isEmpty()) {
                    EmptyState(
                        "Aucune alerte",
                        "Faites une recherche (ville, type, prix...), puis touchez « Créer une alerte » : vous êtes prévenu dès qu’une nouvelle annonce correspond."
                    ) {
                        Button(onClick = { vm.backStack.clear(); vm.setCurrentScreen(MainTab.HOME) }) { Text("Faire une recherche") }
                    }
                } else {
                    LazyColumn(
                        state = listState,
                        contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A row's delete action only records the alert in pendingDelete. Nothing
                        // is removed until the dialog below is confirmed.
                        items(alerts.value.orEmpty()) { alert ->
                            SearchAlertRow(alert, vm) { pendingDelete.value = alert }
                        }
                    }
                }
            }
        }
        // Reading pendingDelete into a local lets the dialog callbacks capture a fixed non-null
        // alert, even after the state is cleared.
        val alert = pendingDelete.value
        if (alert != null) {
            // Confirming clears pendingDelete before launching the deletion, so the dialog closes
            // at once instead of waiting on the view model. deleteSearchAlert receives the alerts
            // state so it can update the shown list. Dismissing or cancelling only clears the
            // pending alert.
            AlertDialog(
                onDismissRequest = { pendingDelete.value = null },
                confirmButton = {
                    TextButton(onClick = {
                        pendingDelete.value = null
                        scope.launch { vm.deleteSearchAlert(alert, alerts) }
                    }) {
                        Text("Supprimer")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { pendingDelete.value = null }) { Text("Annuler") }
                },
                title = { Text("Supprimer l’alerte ?") },
                text = { Text("Vous ne serez plus prévenu pour cette recherche.") }
            )
        }
    }
}

/** One saved search: a tap applies its filters, the bin asks for its deletion. */
@Composable
private fun SearchAlertRow(alert: SearchAlert, vm: SearchViewModel, onDelete: () -> Unit) {
    SectionCard(modifier = Modifier.clickable { vm.applyAlert(alert) }) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(alert.label, Modifier.weight(1f), fontWeight = FontWeight.Medium)
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, contentDescription = "Supprimer") }
        }
    }
}

/** A full-width row that opens another screen. */
@Composable
private fun AccountLink(label: String, onClick: () -> Unit) {
    TextButton(onClick, Modifier.fillMaxWidth()) {
        Text(label, Modifier.weight(1f))
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
    }
}

/** The own listings live in the MINE tab. */
@Composable
private fun AccountListingsPanel(vm: SearchViewModel) {
    SectionCard { AccountLink("Mes annonces") { vm.setCurrentScreen(MainTab.MINE) } }
}

/**
 * The advertiser profile title, the name and contact phone (or a prompt to finish the profile) and
 * a full-width button to the profile form (ProfileSectionContent's variant 0).
 */
@Composable
fun ProfileSummary(me: Me, vm: SearchViewModel) {
    Text("Profil d'annonceur", style = MaterialTheme.typography.titleMedium)
    Text(
        if (me.profileComplete) me.displayName + " · " + PhoneNumbers.formatInternational(me.contactPhone) else "À compléter avant de publier",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
    val onClick = remember(vm) { ViewModelAction(vm, 8) }
    OutlinedButton(onClick = { onClick() }, modifier = Modifier.fillMaxWidth()) {
        Text(if (me.profileComplete) "Modifier le profil" else "Compléter le profil")
    }
}

/** The profile summary, then the password section and the current error (ProfileSectionContent's two blocks). */
@Composable
private fun ProfileDetails(me: Me, vm: SearchViewModel) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        ProfileSummary(me, vm)
        passwordSection(me.hasPassword, vm.isLoading) { pw -> if (pw != null) SetPasswordAction(vm)(pw) {} }
        OptionalText(vm.getErrorMessage())
    }
}

@Composable
private fun AccountShortcuts(vm: SearchViewModel) {
    AccountLink("Mes alertes") { vm.pushScreen(ShowSearchAlertsEvent) }
    AccountLink("Annonceurs masqués") { vm.pushScreen(ShowHiddenAdvertisersEvent) }
}

/** Explains what publishing costs, with the catalog's prices. */
@Composable
private fun HowItWorksDialog(vm: SearchViewModel, onClose: () -> Unit) {
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text("Fermer") } },
        title = { Text("Comment ça marche ?") },
        text = { CostsNotice(vm.getCatalog()?.costs ?: ComposeForms.DefaultCosts, true) },
    )
}

/*
 * Draws the app's root screen from a SearchViewModel, plus a reusable row that pairs a label with
 * a switch. Everything is drawn inside the app theme. Until the catalog is loaded, only a centred
 * placeholder is drawn (a spinner, or a retry once loading failed). Once it is loaded, an
 * app-update dialog and a notification-permission prompt are drawn whenever their view-model
 * values are set. Then the last back-stack entry picks a full screen, and an empty stack falls
 * back to the home scaffold with its bottom bar.
 */
/**
 * The text column takes all the leftover width, so the switch keeps its natural size at the end of
 * the row. When enabled is false, only the switch is disabled and the texts stay the same.
 */
@Composable
fun labeledToggle(
    label: String, subtitle: String, checked: Boolean, enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(label, fontWeight = FontWeight.Medium)
            Text(
                subtitle,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Switch(
            checked = checked, onCheckedChange = onCheckedChange,
            enabled = enabled,
        )
    }
}

@Composable
fun renderContent(viewModel: SearchViewModel) = ThemedContent {
    // System back is only intercepted while the stack has entries, so at the home screen back gets
    // its default handling instead of popBackStack.
    BackHandler(enabled = viewModel.backStack.isNotEmpty()) {
        viewModel.popBackStack()
    }
    when {
        viewModel.getCatalog() == null -> Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            if (viewModel.catalogUnavailable.value) EmptyState(
                "Pas de connexion",
                viewModel.getErrorMessage() ?: "Vérifiez votre connexion internet.",
                { Button(onClick = ScreenActions(viewModel, 20)) { Text("Réessayer") } }
            )
            else CircularProgressIndicator()
        }

        else -> {
            val context = LocalContext.current
            // The dialog is composed for as long as availableUpdate holds an update; its confirm
            // button opens the download page.
            viewModel.availableUpdate.value?.let { update ->
                AlertDialog(
                    onDismissRequest = { viewModel.availableUpdate.value = null },
                    confirmButton = {
                        Button(onClick = {
                            viewModel.availableUpdate.value = null
                            openUrl(context, update.url)
                        }) { Text("Mettre à jour") }
                    },
                    dismissButton = { TextButton(onClick = ScreenActions(viewModel, 21)) { Text("Plus tard") } },
                    title = { Text("Nouvelle version disponible") },
                    // Blank notes add nothing; other notes follow the version line after an empty
                    // line.
                    text = {
                        val notes = if (update.notes.isBlank()) "" else "\n\n${update.notes}"
                        Text("Yorognini ${update.versionName} est disponible.$notes")
                    },
                )
            }
            // The launcher is registered on every composition, before the prompt check, so the
            // same remembered launcher exists whenever requestNotificationPermission is called.
            // The user's grant or denial comes back through onNotificationPermissionResult.
            val launcher = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { granted -> viewModel.onNotificationPermissionResult(granted) }
            viewModel.notifyPrompt.value?.let { title ->
                showPermissionPrompt(
                    title,
                    { viewModel.requestNotificationPermission(launcher) },
                    ScreenActions(viewModel, 18)
                )
            }
            // The last entry is the newest pushed screen. Object entries are matched by equality,
            // while class entries are matched by type and hand their payload to the screen.
            val top = viewModel.backStack.lastOrNull()
            // While selectSection holds a section, the plans screen covers the stack.
            val section = viewModel.selectedSection.value
            if (section != null) PricingScreen(viewModel, section)
            else if (top != null) when (top) {
                is SignInRequest -> PhoneLoginContent(viewModel, top.target)
                ShowSearchAlertsEvent -> ComposeForms.SearchAlertsSection(viewModel)
                is ListingFormRequest -> ListingFormScreen(viewModel, top.listingId)
                is PublishRequest -> PublishListingScreen(viewModel, top.listingId)
                is ListingRef -> ListingDetail(
                    viewModel, top.ref,
                )

                ShowWalletEvent -> WalletScreen(viewModel)
                ShowProfileEvent -> ProfileScreen(viewModel)
                ShowHiddenAdvertisersEvent -> HiddenAdvertisersScreen(viewModel)
                ShowNotificationsEvent -> NotificationsScreen(viewModel)
                ShowNotificationSettingsEvent -> NotificationSettingsScreen(viewModel)
            } else HomeScreenContent(6, viewModel)
        }
    }
    // The view model's toasts show as snackbars above the bottom bar, over every screen.
    val snackbar = remember { SnackbarHostState() }
    LaunchedEffect(viewModel.toast.value) { ShowToastTask(viewModel, snackbar)(this) }
    Box(Modifier.fillMaxSize().padding(bottom = 88.dp), contentAlignment = Alignment.BottomCenter) { SnackbarHost(snackbar) }
}

/** Asks for notifications: [text] says why; onAllow turns them on, onCancel closes the prompt. */
@Composable
fun showPermissionPrompt(text: String, onAllow: () -> Unit, onCancel: () -> Unit) {
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = { Button(onClick = onAllow) { Text("Activer") } },
        dismissButton = { TextButton(onClick = onCancel) { Text("Plus tard") } },
        title = { Text("Activer les notifications") },
        text = { Text(text) },
    )
}

/** A centred title and message with an action below: an empty list, a failed load, a guest. */
@Composable
fun EmptyState(title: String, message: String, action: @Composable () -> Unit) {
    Column(
        Modifier.fillMaxWidth().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(message, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
        action()
    }
}

/*
 * Builds two Compose pieces: a phone authentication form and a notice banner that stays visible
 * until a check reports it resolved. The form keeps its field values in saveable local state,
 * while the view model decides which of three steps is shown and does all authentication work.
 * That work is sending or resending an SMS code, verifying it, signing in with a password and
 * saving a new one. Each user action reads the current local values and hands them to the view
 * model, whose state changes then recompose the screen into the next step. The banner re-runs its
 * check every time the screen resumes, so a change made elsewhere can hide it.
 */
@Composable
fun PhoneLoginContent(vm: SearchViewModel, target: Marker?) {
    // A custom type needs a saver to survive configuration changes and process recreation, which
    // is why PhoneInput.Saver is passed here.
    var phone by rememberSaveable(stateSaver = PhoneInput.Saver) { mutableStateOf(PhoneInput()) }
    var code by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var confirmPassword by rememberSaveable { mutableStateOf("") }
    var termsAccepted by rememberSaveable { mutableStateOf(false) }
    var signUp by rememberSaveable { mutableStateOf(false) }
    // Walk the wrapper chain up to the hosting activity, if any.
    var current: Context = LocalContext.current
    // The loop stops at the first Activity or at the first context that is not a wrapper, so
    // activity ends up null when no Activity is found in the chain.
    while (current is ContextWrapper && current !is Activity) {
        current = current.baseContext
    }
    val activity = current as? Activity
    // A null result leaves canValidate false, which disables the sign-in and code-request actions.
    val e164Number = phone.formatNumber()
    val canValidate = e164Number != null
    // Number the SMS code was sent to; null while no verification is pending.
    val verificationNumber = vm.verificationPhone.value
    // The resend flag is true only from the resend button; the forgot-password and sign-up buttons
    // pass false, and every call also passes the current terms flag and target.
    val sendCode: (Boolean) -> Unit = { resend ->
        vm.startPhoneAuth(activity, e164Number, resend, termsAccepted, target)
    }
    // The null check matters because the keyboard Go action calls this directly, without the
    // button's enabled condition.
    val signIn: () -> Unit = {
        if (e164Number != null) {
            vm.signInWithPassword(e164Number, password, target)
        }
    }
    // For example, an eight-character password with an identical confirmation gives true, while a
    // seven-character one gives false even when both fields match.
    val passwordsMatch = password.length >= 8 && confirmPassword == password
    // This guard also covers the keyboard action on the confirmation field, which bypasses the
    // button's enabled state.
    val savePassword: () -> Unit = {
        if (passwordsMatch) {
            vm.savePassword(password)
        }
    }
    val scrollState = rememberScrollState()
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        val isPasswordMode = vm.passwordStep.value
        // The second argument is true once the content has scrolled away from the top.
        TopBar(
            if (isPasswordMode) "Mot de passe" else "Connexion",
            scrollState.value > 0,
            onBack = { ViewModelAction(vm, 2)() }
        )
        Column(
            Modifier.verticalScroll(scrollState).padding(20.dp).imePadding(),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // The password step is checked before the pending verification, so it wins even while
            // a verification number is still set.
            if (vm.passwordStep.value) {
                // The number is confirmed: the user chooses a password.
                Text("Choisissez un mot de passe", style = MaterialTheme.typography.titleLarge)
                Text(
                    "Votre numéro est confirmé. À la prochaine connexion, entrez votre numéro et ce mot de passe.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                PasswordField(
                    password,
                    { password = it },
                    "Mot de passe",
                    imeAction = ImeAction.Next,
                    supportingText = "Au moins 8 caractères"
                )
                PasswordField(
                    confirmPassword,
                    { confirmPassword = it },
                    "Confirmer le mot de passe",
                    onAction = { savePassword() },
                    supportingText = if (confirmPassword.isNotEmpty() && confirmPassword != password)
                        "Les deux mots de passe sont différents" else null
                )
                OptionalText(vm.getErrorMessage())
                ActionButton("Enregistrer", vm.isLoading, passwordsMatch, onClick = { savePassword() })
            } else if (verificationNumber != null) {
                // A code was sent by SMS and must be entered.
                Text(
                    "Entrez le code reçu par SMS au " + PhoneNumbers.formatInternational(verificationNumber) + ".",
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // The number-password keyboard and the wide letter spacing suit a short numeric
                // code.
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = MaterialTheme.typography.headlineSmall.copy(letterSpacing = 8.sp),
                    label = { Text("Code") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true
                )
                OptionalText(vm.getErrorMessage())
                // The button is enabled at exactly six characters; the code's content is not
                // checked here.
                ActionButton("Vérifier", vm.isLoading, code.length == 6, onClick = { vm.verifyCode(code) })
                // Resending requires no request in flight and a finished countdown, and it clears
                // the code that was typed before.
                TextButton(
                    onClick = {
                        code = ""
                        sendCode(true)
                    },
                    enabled = !vm.isLoading && vm.resendCountdown.value == 0
                ) {
                    // Reading the countdown here recomposes the label on every tick, e.g.
                    // "Renvoyer le code (42 s)" until it reaches zero.
                    val seconds = vm.resendCountdown.value
                    Text(if (seconds > 0) "Renvoyer le code ($seconds s)" else "Renvoyer le code")
                }
                // The code is cleared before cancelling, so a later verification starts with an
                // empty field.
                TextButton(onClick = {
                    code = ""
                    vm.cancelVerification()
                }) {
                    Text("Changer de numéro")
                }
            } else {
                // Index 0 is sign-in and 1 is account creation; switching tabs clears any error
                // left from the other mode.
                TabRow(selectedTabIndex = if (signUp) 1 else 0, containerColor = Color.Transparent) {
                    Tab(
                        selected = !signUp,
                        onClick = {
                            signUp = false
                            vm.clearError()
                        },
                        text = { Text("Connexion") }
                    )
                    Tab(
                        selected = signUp,
                        onClick = {
                            signUp = true
                            vm.clearError()
                        },
                        text = { Text("Créer un compte") }
                    )
                }
                if (!signUp) {
                    // Sign in with number and password.
                    Text(
                        "Entrez votre numéro de téléphone et votre mot de passe.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // Any edit to the number clears the current error message.
                    phoneField(phone, {
                        phone = it
                        vm.clearError()
                    })
                    PasswordField(
                        password,
                        { password = it },
                        "Mot de passe",
                        imeAction = ImeAction.Go,
                        onAction = { signIn() }
                    )
                    OptionalText(vm.getErrorMessage())
                    ActionButton(
                        "Se connecter",
                        vm.isLoading,
                        canValidate && password.isNotEmpty(),
                        onClick = { signIn() }
                    )
                    // When the number does not format, this button stays enabled and asks for it;
                    // otherwise it starts a fresh code request.
                    TextButton(
                        onClick = {
                            if (canValidate) {
                                code = ""
                                vm.clearError()
                                sendCode(false)
                            }
                            else vm.setErrorMessage("Entrez d'abord votre numéro de téléphone : le code vous est envoyé par SMS.")
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !vm.isLoading
                    ) {
                        Text("Mot de passe oublié ?")
                    }
                } else {
                    // Account creation: the number is confirmed by an SMS code first.
                    Text(
                        "Un compte sert à publier des annonces et à garder vos favoris. Votre première annonce est offerte. Entrez votre numéro : vous recevez un code par SMS pour le confirmer, puis vous choisissez votre mot de passe.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    phoneField(phone, {
                        phone = it
                        vm.clearError()
                    }, imeAction = ImeAction.Done)
                    // Accepting the terms is required before a code can be requested, and the flag
                    // also goes to startPhoneAuth.
                    TermsCheckbox(termsAccepted, { termsAccepted = it })
                    OptionalText(vm.getErrorMessage())
                    // Clearing the code and password first means the later password step starts
                    // with blank fields.
                    ActionButton(
                        "Recevoir le code par SMS",
                        vm.isLoading,
                        canValidate && termsAccepted,
                        onClick = {
                            code = ""
                            password = ""
                            sendCode(false)
                        }
                    )
                }
            }
        }
    }
}

/** A full-width button; while busy it shows a spinner instead of the label and takes no clicks. */
@Composable
fun ActionButton(label: String, busy: Boolean, enabled: Boolean, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth(), enabled = enabled && !busy) {
        if (busy) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp) else Text(label)
    }
}

@Composable
fun NotificationsOffBanner() {
    val context = LocalContext.current
    // The first value is read during composition, so a resolved notice is never drawn at all.
    var resolved by remember { mutableStateOf(PushNotifications.canNotify(context)) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Check again each time the screen comes back to the foreground.
    LaunchedEffect(lifecycle) {
        // The block runs each time the lifecycle reaches RESUMED and is cancelled when it falls
        // below, so the check is repeated after returning to the screen.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            resolved = PushNotifications.canNotify(context)
        }
    }
    // Returning here emits no UI, so the banner takes no space once the notice is resolved.
    if (resolved) {
        return
    }
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(16.dp),
        color = Color(if (isDarkTheme()) 0xFF3A2E12 else 0xFFFFF8E1)
    ) {
        SettingsNoticeContent(context)
    }
}

/** The banner's text and its button to the system notification settings. */
@Composable
private fun SettingsNoticeContent(context: Context) {
    Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Les notifications sont désactivées sur ce téléphone", fontWeight = FontWeight.SemiBold)
        // Index 1 makes the handler open the system notification settings.
        Button(remember(context) { LinkClickAction(context, 1) }) { Text("Activer les notifications") }
    }
}

/*
 * Composable building blocks for a form: a stepper row bounded by an IntRange, a searchable
 * country picker, a single-line label whose font shrinks to fit, and a terms checkbox with a link
 * button. Data flows one way. Each composable receives the current value and reports changes
 * through callbacks. It keeps only local UI state, such as the search query or the font scale.
 * CountrySelector filters the shared country list and draws each result with CountryItem, while
 * the caller owns the selected country and closing the picker.
 */
// Nested-scroll connection applied to the country list
// It consumes the leftover vertical scroll and fling (the x part is left), so the list does not
// drag the sheet it sits in.
@JvmField
val ConsumeLeftoverVerticalScroll: NestedScrollConnection = object : NestedScrollConnection {
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource) =
        Offset(0f, available.y)

    override suspend fun onPostFling(consumed: Velocity, available: Velocity) = Velocity(0f, available.y)
}

// Composable : CounterRow
@Composable
fun CounterRow(label: String, value: Int, range: IntRange, onValueChange: (Int) -> Unit) {
    // The label's weight gives it all the width the buttons and the value slot leave over.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, modifier = Modifier.weight(1f))
        // Each button's handler is a PageStepAction built from the callback, plus the value and
        // range captured at this composition. Only the last argument differs between the two
        // buttons. Minus is enabled only while value is above range.first, and plus only while it
        // is below range.last.
        IconButton(onClick = PageStepAction(onValueChange, value, range, 0), enabled = value > range.first) {
            Text("-")
        }
        // Zero shows the French text for unspecified instead of a digit, so 0 reads as unspecified
        // while 3 reads 3. The minimum width keeps short values from narrowing the slot.
        Text(
            text = if (value == 0) "Non précisé" else value.toString(),
            modifier = Modifier.widthIn(min = 92.dp),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        IconButton(onClick = PageStepAction(onValueChange, value, range, 1), enabled = value < range.last) {
            Text("+")
        }
    }
}

// Composable : CountrySelector
@Composable
fun CountrySelector(selected: String, onClose: () -> Unit, onSelect: (String) -> Unit) {
    // The typed search text, not the chosen country. It starts empty
    // each time the selector enters composition.
    val query = remember { mutableStateOf("") }
    // The text is trimmed before normalizing, so a query of only spaces counts as empty and shows
    // every country.
    val normalizedQuery: String = normalizeSearchText(query.value.trim())
    // Keyed on the normalized query, the list is rebuilt only when that string changes, not on
    // keystrokes that normalize to the same value.
    val shown: List<CountryEntry> = remember(normalizedQuery) {
        // An empty query returns allCountries itself rather than a filtered copy.
        if (normalizedQuery.length == 0) {
            allCountries
        } else {
            val matches = ArrayList<CountryEntry>()
            for (entry in allCountries) {
                // The match is a substring test on each entry's searchToken with ignoreCase false.
                // The loop keeps the order of allCountries.
                if (entry.searchToken.contains(normalizedQuery, false)) {
                    matches.add(entry)
                }
            }
            matches
        }
    }
    // The picker takes 90% of the available height.
    Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.9f)) {
        Row(modifier = Modifier.padding(start = 20.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text = "Choisir le pays", modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            // The close button only calls onClose, so hiding the picker is up to the
            // caller.
            IconButton(onClick = onClose) {
                Text("✕")
            }
        }
        OutlinedTextField(
            value = query.value,
            onValueChange = { query.value = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            placeholder = { Text("Rechercher (France, +33, FR…)") },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            singleLine = true,
            shape = RoundedCornerShape(28)
        )

        // Composable : LazyColumn
        LazyColumn(modifier = Modifier.fillMaxWidth().nestedScroll(ConsumeLeftoverVerticalScroll)) {
            // An entry is marked selected when its name equals the selected string. A click
            // reports only the name, not the entry.
            items(shown) { country ->
                CountryItem(
                    country = country,
                    selected = country.name == selected,
                    onClick = { onSelect(it.name) }
                )
            }
        }
    }
}

// Composable : AutoShrinkText
// Single-line text whose font shrinks each time the laid-out text overflows its width
@Composable
fun AutoShrinkText(text: String) {
    val style = MaterialTheme.typography.labelMedium
    // Because it is remembered with text as key, the scale goes back to 1 whenever the text
    // changes.
    val scale = remember(text) { mutableFloatStateOf(1f) }
    val scaledStyle = style.copy(fontSize = style.fontSize * scale.floatValue)
    Text(
        text = text,
        overflow = TextOverflow.Clip,
        softWrap = false,
        maxLines = 1,
        onTextLayout = { result ->
            if (result.didOverflowWidth) {
                // Each overflowing layout cuts the scale by 10%. That change recomposes with a
                // smaller font and lays out again, so the size steps 1, 0.9, 0.81 and so on until
                // the text fits its width.
                scale.floatValue *= 0.9f
            }
        },
        style = scaledStyle
    )
}

// Composable : CountryItem
@Composable
fun CountryItem(country: CountryEntry, selected: Boolean, onClick: (CountryEntry) -> Unit) {
    // The clickable sits before the padding, so the padded area also responds to taps.
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onClick(country) }.padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = country.flag, fontSize = 24.sp)
        Text(
            text = country.name,
            modifier = Modifier.weight(1f),
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            style = MaterialTheme.typography.bodyLarge
        )
        // The dial code gets a leading plus, so 33 is shown as +33.
        Text(text = "+${country.dialCode}", color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (selected) {
            // The check icon appears only on the selected row and carries the French content
            // description for screen readers.
            Icon(Icons.Default.Check, contentDescription = "Sélectionné", tint = MaterialTheme.colorScheme.primary)
        }
    }
    // The divider is inset 58dp from the start and drawn at half the alpha of outlineVariant.
    HorizontalDivider(
        modifier = Modifier.padding(start = 58.dp),
        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
    )
}

// Composable : TermsCheckbox
@Composable
fun TermsCheckbox(checked: Boolean, onChange: (Boolean) -> Unit) {
    val context: Context = LocalContext.current
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onChange)
        Column(modifier = Modifier.weight(1f)) {
            // Tapping the sentence sends the negation of the current checked value to the same
            // callback the checkbox uses.
            Text(
                text = "J'accepte les conditions d'utilisation (tolérance zéro pour les contenus abusifs).",
                modifier = Modifier.clickable { onChange(!checked) },
                style = MaterialTheme.typography.bodyMedium
            )
            // The handler comes from LinkClickAction with the current Context. Zero content
            // padding lines the button text up with the sentence above.
            TextButton(
                onClick = LinkClickAction(context, 0),
                contentPadding = PaddingValues(0.dp)
            ) {
                Text("Lire les conditions d'utilisation")
            }
        }
    }
}

/*
 * Compose pieces for the listing screens: a rent/sale pill toggle, a top bar that reacts to
 * scrolling, an "insufficient points" dialog and the points wallet screen. WalletScreen asks
 * SearchViewModel for a Wallet and shows a spinner until one arrives. It then lays out the balance
 * card, store packs, cost notice, guest-only web links and history. It reuses TopBar and feeds it
 * its own scroll offset. The dialog sends the user into the wallet through vm.openWallet.
 */
/**
 * Holds no selection of its own: it reports the tapped value through onSelect, and the highlight
 * moves only when the caller passes that value back as selectedType. A selectedType matching
 * neither value leaves both cells inactive.
 */
@Composable
fun DealTypeToggle(
    selectedType: String,
    onSelect: (String) -> Unit,
) {
    // Pill-shaped two-way toggle; the active cell fades to a white fill.
    Row(
        Modifier
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.16f))
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Each pair holds the value sent to onSelect and the label shown.
        listOf("rent" to "Louer", "sale" to "Acheter").forEach { (value, label) ->
            val active = selectedType == value
            // Called once per cell inside the loop, so each cell keeps its own colour animation;
            // the fixed two-item list keeps their call order stable.
            val cellColor by animateColorAsState(
                if (active) Color.White else Color.Transparent,
                label = "deal",
            )
            // selectable with Role.Tab exposes the cells as tabs to accessibility services.
            // Tapping the already active cell still calls onSelect with the same value.
            Box(
                modifier =
                    Modifier
                        .clip(CircleShape)
                        .background(cellColor)
                        .selectable(
                            selected = active,
                            onClick = { onSelect(value) },
                            role = Role.Tab,
                        ).heightIn(min = 40.dp)
                        .widthIn(min = 96.dp)
                        .padding(horizontal = 20.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Brand-coloured text on the white active fill, white text on the translucent
                // inactive row.
                Text(
                    label,
                    color = if (active) AppColors.brand else Color.White,
                    fontWeight = if (active) FontWeight.SemiBold else FontWeight.Medium,
                )
            }
        }
    }
}

/**
 * The caller computes scrolled. The actions slot is placed after the title. onBack comes last, so
 * it can be passed as a trailing lambda.
 */
@Composable
fun TopBar(
    title: String,
    scrolled: Boolean,
    actions: @Composable () -> Unit = {},
    onBack: () -> Unit,
) {
    // The bar tints and shows its divider once the content below has scrolled.
    val barColor by animateColorAsState(
        if (scrolled) MaterialTheme.colorScheme.surfaceContainerHigh else MaterialTheme.colorScheme.background,
        label = "top bar",
    )
    // The background sits on the outer Column, so the animated colour fills both the row and the
    // divider strip.
    Column(Modifier.background(barColor)) {
        Row(
            Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 4.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Retour")
            }
            // weight(1f) gives the title all the leftover width, pushing actions to the end; long
            // titles are cut to one line with an ellipsis.
            Text(
                title,
                Modifier.weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge,
            )
            actions()
        }
        // The divider is always laid out and only turns transparent, so the bar height does not
        // jump when scrolled flips.
        HorizontalDivider(
            color = if (scrolled) MaterialTheme.colorScheme.outlineVariant else Color.Transparent,
        )
    }
}

/**
 * Shown as a dialog. Any dismissal calls onDismiss. Confirming calls onDismiss first and then
 * vm.openWallet, so the caller's close logic runs before the wallet is opened.
 */
@Composable
fun InsufficientPointsDialog(
    vm: SearchViewModel,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    onDismiss()
                    vm.openWallet()
                },
            ) {
                Text("Obtenir des points")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Annuler")
            }
        },
        title = { Text("Points insuffisants") },
        text = { Text("Vous n'avez pas assez de points pour cette action.") },
    )
}

@Composable
fun WalletScreen(vm: SearchViewModel) {
    val context = LocalContext.current
    // Null until the first load returns; remember keeps it across recompositions.
    var wallet by remember { mutableStateOf<Wallet?>(null) }
    // Points held on the signed-in account; a guest view counts none.
    val mine = if (vm.isSignedIn()) vm.pointsBilling.pointsCount.intValue else 0
    // Captures the points held at first composition. The first load therefore asks for no refresh,
    // and later loads refresh only when the points differ from that start value. Example: opening
    // with 10 and rising to 40 reloads with refresh = true. Dropping back to 10 reloads with
    // refresh = false.
    val initialMine = remember { mine }
    // Reload the wallet whenever the held points change.
    LaunchedEffect(mine) {
        // A change in mine while a load is running cancels that load and starts a new one.
        wallet = vm.loadWallet(refresh = mine != initialMine)
    }
    val scroll = rememberScrollState()

    Column(Modifier.fillMaxSize().imePadding()) {
        // The offset stays 0 while the spinner shows, because the scrollable Column is not
        // composed yet.
        TopBar("Mes points", scroll.value > 0, onBack = { vm.popBackStack() })
        val w = wallet
        if (w == null) {
            CircularProgressIndicator(
                Modifier.padding(32.dp).align(Alignment.CenterHorizontally),
            )
        } else {
            val points = w.points
            val freeAvailable = w.freeListingAvailable
            val costs = w.costs
            Column(
                Modifier
                    .verticalScroll(scroll)
                    .padding(16.dp)
                    .navigationBarsPadding(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                SubscriptionStatus(vm)

                // Balance card.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(AppColors.navy, RoundedCornerShape(24.dp))
                        .padding(20.dp),
                ) {
                    Text("Votre solde", color = Color.White.copy(alpha = 0.85f))
                    // Singular for 0, 1 and -1, plural otherwise: 2 gives "2 points", -1 gives "-1
                    // point".
                    Text(
                        "$points ${if (kotlin.math.abs(points) > 1) "points" else "point"}",
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium,
                    )
                    // Branches are checked in order. A free first listing wins over an active
                    // subscription, which wins over the shortfall message.
                    val hint =
                        when {
                            freeAvailable ->
                                "Votre premi\u00e8re annonce est offerte."
                            // An active subscription covers publication; points only pay for the rest.
                            w.subscription.isActive() ->
                                "Les points servent aux annonces au-del\u00e0 de votre formule et aux mises \u00e0 la une."
                            // Example: 20 points against a publish30 of 30 shows the cost instead
                            // of a count.
                            points < costs.publish30 ->
                                "Une annonce de 30 jours demande ${costs.publish30} points."
                            else -> {
                                // coerceAtLeast(1) keeps the division defined when publish30 is 0;
                                // n is then simply the balance. Example: 75 points and a cost of
                                // 30 give n = 2, "Soit 2 annonces de 30 jours."
                                val n = points / costs.publish30.coerceAtLeast(1)
                                "Soit $n annonce${if (n > 1) "s" else ""} de 30 jours."
                            }
                        }
                    // Only the free-listing hint uses the highlight colour and a heavier weight.
                    Text(
                        hint,
                        color = if (freeAvailable) AppColors.tertiary else Color.White.copy(alpha = 0.85f),
                        fontWeight = if (freeAvailable) FontWeight.SemiBold else FontWeight.Normal,
                    )
                }

                // Store packs are offered to signed-in users only.
                if (vm.isSignedIn()) {
                    // Nothing is shown when the wallet lists no packs.
                    if (w.googlePacks.isNotEmpty()) {
                    PointsPurchaseContent(
                        billing = vm.pointsBilling,
                        packPoints =
                            w.googlePacks.associateTo(LinkedHashMap()) { it.productId to it.points },
                        accountId = vm.getCurrentUser()?.userId,
                        publishCost = costs.publish30,
                    )
                }
                }
                // Shown for guests and signed-in users alike.
                CostsNotice(costs, freeAvailable)

                // Web links are shown to guests only.
                val topupUrl = w.topupUrl?.takeIf { !vm.isSignedIn() }
                if (topupUrl != null) {
                    LabeledSection("Obtenir des points") {
                        TextButton(
                            onClick = {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(topupUrl)))
                            },
                        ) {
                            Text("Acheter des points sur le site")
                        }
                    }
                }
                // Same guest-only rule as the top-up link.
                val subscribeUrl = w.subscribeUrl?.takeIf { !vm.isSignedIn() }
                if (subscribeUrl != null) {
                    LabeledSection("S'abonner") {
                        TextButton(
                            onClick = {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(subscribeUrl)))
                            },
                        ) {
                            Text("S'abonner sur le site")
                        }
                    }
                }

                if (w.history.isNotEmpty()) {
                    LabeledSection("Historique") {
                        // Divider between rows, none after the last one.
                        w.history.forEachIndexed { i, entry ->
                            Column {
                                Row(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 10.dp),
                                ) {
                                    Text(
                                        entry.label,
                                        modifier = Modifier.weight(1f),
                                    )
                                    Text(
                                        "${if (entry.points > 0) "+" else ""}${entry.points}",
                                        color =
                                            if (entry.points > 0) {
                                                AppColors.brand
                                            } else {
                                                // Unspecified falls back to the surrounding text
                                                // colour for debits and zero.
                                                Color.Unspecified
                                            },
                                    )
                                }
                                // The entry's date, under its label and points.
                                Text(
                                    formatDate(entry.date),
                                    Modifier.padding(bottom = 10.dp),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                                if (i < w.history.lastIndex) HorizontalDivider()
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Provides the listing app's shared helpers: accent-insensitive search text, French messages for
 * Firebase phone sign-in errors, a favorites screen that reloads and retries, district labels for
 * places, and two Compose row and button widgets. toUserMessage handles known exceptions and error
 * codes and passes everything else to describeSignInError, which logs the failure and builds a
 * generic message with details. districtLabel compares place names through normalizeSearchText, so
 * accents and case are ignored. FavoritesScreen keeps its loading, error and retry state locally
 * and reloads through its LaunchedEffect keys.
 */
// Strips diacritics, lowercases and collapses every run of non-alphanumerics into one space.
fun normalizeSearchText(text: String): String {
    // NFD splits each accented letter into a base letter plus combining marks, so the next step
    // can strip the accents. For example, "Ségou-Ville" becomes "Segou-Ville", then "segou-ville",
    // and finally "segou ville".
    var s = Normalizer.normalize(text, Normalizer.Form.NFD)
    s = Pattern.compile("\\p{M}").matcher(s).replaceAll("")
    s = s.lowercase()
    // Any character outside a-z and 0-9, including letters from non-Latin scripts, becomes a
    // space. Runs at either end leave a single space, which trim removes, so empty or
    // all-punctuation input returns "".
    s = Pattern.compile("[^a-z0-9]+").matcher(s).replaceAll(" ")
    return s.trim()
}

/**
 * Returns null when the shown flag is false or no field matches. With duplicate fields, the first
 * matching pair's message wins.
 */
fun fieldErrorMessage(errors: List<Pair<String, String>>, shown: MutableState<Boolean>, field: String): String? {
    if (!shown.value) return null
    return errors.find { it.first == field }?.second
}

fun toUserMessage(e: Exception): String {
    // Branch order matters because FirebaseAuthInvalidCredentialsException is a subclass of
    // FirebaseAuthException, so it must be tested before the general auth branch. A "quota"
    // message in any case selects the wait-hours wording. Unrecognised codes fall through to
    // describeSignInError, which also logs them.
    return when (e) {
        is FirebaseNetworkException ->
            "Pas de connexion internet. Vérifiez vos données mobiles ou le Wi-Fi."
        is FirebaseTooManyRequestsException ->
            if ((e.message ?: "").contains("quota", ignoreCase = true))
                "Trop de codes envoyés en ce moment. Réessayez dans quelques heures, ou connectez-vous avec votre mot de passe."
            else "Trop de tentatives pour ce numéro. Réessayez plus tard."
        is FirebaseAuthInvalidCredentialsException -> when (e.errorCode) {
            "ERROR_INVALID_PHONE_NUMBER", "ERROR_MISSING_PHONE_NUMBER" ->
                "Numéro invalide. Numéro malien à 8 chiffres, ou numéro étranger avec +."
            "ERROR_INVALID_VERIFICATION_CODE", "ERROR_MISSING_VERIFICATION_CODE" ->
                "Code incorrect. Vérifiez le SMS et réessayez."
            "ERROR_SESSION_EXPIRED" -> "Ce code a expiré. Demandez un nouveau code."
            else -> describeSignInError(e)
        }
        is FirebaseAuthException -> when (e.errorCode) {
            "ERROR_SESSION_EXPIRED" -> "Ce code a expiré. Demandez un nouveau code."
            "ERROR_TOO_MANY_REQUESTS" -> "Trop de tentatives pour ce numéro. Réessayez plus tard."
            "ERROR_QUOTA_EXCEEDED" ->
                "Trop de codes envoyés en ce moment. Réessayez dans quelques heures, ou connectez-vous avec votre mot de passe."
            else -> describeSignInError(e)
        }
        else -> describeSignInError(e)
    }
}

@Composable
fun FavoritesScreen(vm: SearchViewModel) {
    // A null list means the favorites are loading or failed to load. loadError tells these two
    // cases apart, and incrementing retry forces a reload.
    val favorites = remember { mutableStateOf<List<Listing>?>(null) }
    val loadError = remember { mutableStateOf<String?>(null) }
    val retry = remember { mutableStateOf(0) }

    val user = vm.getCurrentUser()
    val favoriteCount = vm.favoriteIds.size
    // The effect restarts when the user changes, when the number of favorite ids changes, or when
    // retry is bumped. Any restart cancels a load that is still running.
    LaunchedEffect(user, favoriteCount, retry.value) {
        // Clearing both values first shows the spinner during a reload and hides the previous
        // error.
        favorites.value = null
        loadError.value = null
        try {
            collectListings(vm, loadError, favorites)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A null message still sets an empty, non-null error, so the error row appears with a
            // blank body.
            loadError.value = e.message ?: ""
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Favoris", modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.headlineMedium)
        // The error case must come first because favorites is also null while loading.
        when {
            favorites.value == null && loadError.value != null -> InfoRow(
                title = "Impossible de charger",
                body = loadError.value ?: "",
                action = {
                    TextButton(onClick = { retry.value += 1 }) { Text("Réessayer") }
                }
            )
            favorites.value == null -> CircularProgressIndicator(
                Modifier.padding(32.dp).align(Alignment.CenterHorizontally)
            )
            favorites.value.orEmpty().isEmpty() -> InfoRow(
                "Aucun favori",
                "Touchez le cœur sur une annonce pour la garder ici."
            )
            else -> LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each loaded favorite becomes one item in the spaced list.
                val list = favorites.value.orEmpty()
                items(list.size) { ListingItemContent(list, vm, 0).renderListing(this, it) }
            }
        }
    }
}

fun districtLabel(place: Place): String? {
    // The when has no else branch, so it must cover every FilterType. A city named "Bamako"
    // matches with any accents, case or surrounding punctuation. Other cities use their region,
    // and a blank region returns null.
    // Communes and quarters (areas) belong to Bamako.
    return when (place.kind) {
        FilterType.REGION -> place.name
        FilterType.CITY -> {
            if (normalizeSearchText(place.name) == "bamako") "District de Bamako"
            else place.region.ifBlank { null }
        }
        FilterType.COMMUNE, FilterType.AREA -> "District de Bamako"
    }
}

@Composable
fun OptionRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    badge: String,
    selected: Boolean = false
) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // When selected, the circle and badge switch to the brand color and the icon switches to
        // the content color. Otherwise all three use the primary color.
        val circleColor = if (selected) AppColors.brand else AppColors.primaryColor
        Box(
            Modifier.size(40.dp).background(circleColor.copy(alpha = 0.12f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp),
                tint = if (selected) AppColors.contentColor else AppColors.primaryColor)
        }
        // Weight 1f gives the text column all remaining width, which pushes the badge to the end
        // of the row.
        Column(Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Medium)
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall)
        }
        Surface(shape = RoundedCornerShape(12.dp),
            color = if (selected) AppColors.brand.copy(alpha = 0.2f)
            else AppColors.primaryColor.copy(alpha = 0.1f)) {
            Text(badge)
        }
    }
}

fun openUrl(context: Context, url: String) {
    // runCatching discards any exception from startActivity, such as a URL that no app can handle,
    // so the failure leaves the screen unchanged and shows no message.
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
}

// Site link for a path such as "/conditions", on the server the app talks to.
fun buildUrl(path: String): String = ApiConfig.server.trimEnd('/') + path

// "12 mars 2025" for an ISO date or time; the text itself when it cannot be read, "" for null.
fun formatDate(date: String?): String {
    val millis = date?.let { RelativeTimeFormatter.parseMillis(it) } ?: return date.orEmpty()
    return SimpleDateFormat("d MMMM yyyy", Locale.FRENCH).format(Date(millis))
}

/** A rounded card holding a column of content, with an optional title. */
@Composable
fun SectionCard(title: String? = null, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Surface(modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surfaceContainer) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (title != null) Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            content()
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ToggleChip(
    text: String,
    checked: Boolean,
    icon: (@Composable () -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit
) {
    // Here checked means toggled on, not clickable: clicks still fire when it is false, and it
    // only changes colors, the check mark and the selected semantics.
    val containerColor = if (checked) Color.White else Color.Transparent
    val borderColor = Color.White.copy(alpha = if (checked) 1f else 0.55f)
    val shape = RoundedCornerShape(12.dp)
    // Clipping before background keeps the fill inside the rounded corners. The same shape is used
    // for the border so the outline matches.
    Row(
        modifier = Modifier
            .clip(shape)
            .background(containerColor)
            .border(1.dp, borderColor, shape)
            .semantics { selected = checked }
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .heightIn(min = 36.dp)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A check mark precedes the label while the button is on.
        if (checked) {
            Icon(Icons.Filled.Check, contentDescription = null,
                modifier = Modifier.size(16.dp).padding(end = 2.dp), tint = AppColors.accent)
        }
        // The optional icon sits after the check mark and gets a 4dp gap before the label.
        icon?.invoke()
        if (icon != null) {
            Spacer(Modifier.width(4.dp))
        }
        Text(text, color = if (checked) AppColors.accent else Color.White,
            fontWeight = FontWeight.SemiBold, maxLines = 1,
            style = MaterialTheme.typography.labelLarge)
    }
}

fun describeSignInError(error: Exception): String {
    // Uses the Firebase error code when there is one, otherwise the exception's class name,
    // otherwise "".
    val code = (error as? FirebaseAuthException)?.errorCode ?: error::class.simpleName ?: ""
    Log.w("PhoneSignIn", "phone sign-in failed: $code ${error.message}")
    // The message is cut to 120 characters and blank parts are dropped. A code of "ERROR_X" with
    // the message "boom" gives "ERROR_X · boom", and if both are blank the detail is empty.
    val detail = listOf(code, (error.message ?: "").take(120))
        .filter { it.isNotBlank() }
        .joinToString(" · ")
    return "La connexion par SMS est momentanément indisponible. " +
            "Réessayez plus tard, ou connectez-vous avec votre mot de passe.\n" +
            "Détail : $detail"
}

/*
 * Shows the advertisers the user has hidden, with a spinner while loading, an empty-state message
 * when there are none, and a list otherwise. Data is fetched once from the view model into local
 * state, and each row's toggle calls the view model and then drops that row from the local list
 * instead of fetching again. Any view-model error message is shown below the content.
 */
// ====================================================================================
// View logic:
// ====================================================================================

@Composable
fun HiddenAdvertisersScreen(vm: SearchViewModel) {
    val scope = rememberCoroutineScope()

    // null while the hidden advertisers are still loading
    val hidden = remember { mutableStateOf<List<HiddenAdvertiser>?>(null) }

    LaunchedEffect(Unit) {
        // Runs once when the screen enters composition; on failure runSafely yields null, so the
        // state is left untouched.
        vm.runSafely { vm.repository.getHiddenAdvertisers() }?.let { hidden.value = it }
    }

    // The same list state is passed to TopBar, so its canScrollBackward reflects how far the list
    // is scrolled.
    val listState = rememberLazyListState()
    Column(modifier = Modifier.fillMaxSize()) {
        TopBar(
            "Annonceurs masqués",
            listState.canScrollBackward,
            onBack = { vm.popBackStack() },
        )
        when {
            hidden.value == null -> CircularProgressIndicator(
                modifier = Modifier.padding(32.dp).align(Alignment.CenterHorizontally),
            )
            // Only reached when the value is non-null, because the first branch takes the null
            // case.
            hidden.value!!.isEmpty() -> InfoRow(
                title = "Aucun annonceur masqué",
                body  = "Sur une annonce, « Masquer les annonces de cet annonceur » " +
                    "retire toutes ses annonces de vos recherches et favoris.",
            )
            else -> LazyColumn(
                state                = listState,
                contentPadding       = PaddingValues(16.dp),
                verticalArrangement  = Arrangement.spacedBy(8.dp),
            ) {
                items(hidden.value!!) { advertiser ->
                    AdvertiserItemRow(
                        advertiser = advertiser,
                        onUnhide   = {
                            // Unhides, then drops the row from the local list once that succeeded.
                            scope.launch { RemoveAdvertiserFromListAction(vm, advertiser, hidden)(this) }
                        },
                    )
                }
            }
        }
        // Placed after the when, so it shows under the spinner, the message and the list alike.
        OptionalText(text = vm.getErrorMessage(), modifier = Modifier.padding(horizontal = 16.dp))
    }
}

/** One hidden advertiser: its name and hiding date, and a button that shows its listings again. */
@Composable
private fun AdvertiserItemRow(advertiser: HiddenAdvertiser, onUnhide: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(advertiser.name, fontWeight = FontWeight.SemiBold)
            Text(
                "Masqué le " + formatDate(advertiser.hiddenAt),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        OutlinedButton(onClick = onUnhide) { Text("Afficher") }
    }
}

/*
 * Two composables: one that shows raw image bytes as a
 * cropped full-size image, and one that lays out a centered footer row of buttons for legal pages.
 * Each footer button opens its path on the site, with the current context, through openUrl.
 */

// Shows the decoded image filling its space; nothing is drawn when the bytes are not a valid bitmap.
@Composable
fun showImage(bytes: ByteArray) {
    // Keyed on the array reference, so decoding reruns only for a new array instance; mutating the
    // same array in place keeps the old bitmap.
    val bitmap = remember(bytes) { BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap() }
    if (bitmap != null) {
        Image(
            bitmap = bitmap,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
fun showFooterLinks() {
    // Read during composition because onClick lambdas cannot read composition locals.
    val ctx = LocalContext.current
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        listOf("Confidentialité" to "/confidentialite", "Conditions" to "/conditions", "Aide" to "/aide").forEachIndexed { i, item ->
            val (label, path) = item
            // A separator goes only between items, so three links give two dots.
            if (i > 0) Text("·", color = MaterialTheme.colorScheme.onSurfaceVariant)
            Button(
                onClick = { openUrl(ctx, buildUrl(path)) },
            ) { Text(label, fontSize = 8.sp, maxLines = 1) }
        }
    }
}
