/*
 * Compose pieces for the listing screens: a rent/sale pill toggle, a top bar that reacts to
 * scrolling, an "insufficient points" dialog and the points wallet screen. WalletScreen asks
 * SearchViewModel for a Wallet and shows a spinner until one arrives. It then lays out the balance
 * card, store packs, cost notice, guest-only web links and history. It reuses TopBar and feeds it
 * its own scroll offset. The dialog sends the user into the wallet through vm.openWallet.
 */
package app.listing

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galmeno.yorognini.Wallet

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
                    color = if (active) AppTheme.brandColor else Color.White,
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
 * Shown as a dialog. Any dismissal calls onBack. Confirming calls onBack first and then
 * vm.openWallet, so the caller's close logic runs before the wallet is opened.
 */
@Composable
fun WalletScaffold(
    vm: SearchViewModel,
    onBack: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onBack,
        confirmButton = {
            TextButton(
                onClick = {
                    onBack()
                    vm.openWallet()
                },
            ) {
                Text("Obtenir des points")
            }
        },
        dismissButton = {
            TextButton(onClick = onBack) {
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
    val mine = if (vm.isSignedIn()) vm.settings.pointsCount.intValue else 0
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
        TopBar("Mes points", scroll.value > 0, onBack = { vm.navigateBack() })
        val w = wallet
        if (w == null) {
            CircularProgressIndicator(
                Modifier.padding(32.dp).align(Alignment.CenterHorizontally),
            )
        } else {
            val clicks = w.points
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
                        .background(AppTheme.cardColor, RoundedCornerShape(24.dp))
                        .padding(20.dp),
                ) {
                    Text("Votre solde", color = Color.White.copy(alpha = 0.85f))
                    // Singular for 0, 1 and -1, plural otherwise: 2 gives "2 points", -1 gives "-1
                    // point".
                    Text(
                        "$clicks ${if (kotlin.math.abs(clicks) > 1) "points" else "point"}",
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
                            clicks < costs.publish30 ->
                                "Une annonce de 30 jours demande ${costs.publish30} points."
                            else -> {
                                // coerceAtLeast(1) keeps the division defined when publish30 is 0;
                                // n is then simply the balance. Example: 75 points and a cost of
                                // 30 give n = 2, "Soit 2 annonces de 30 jours."
                                val n = clicks / costs.publish30.coerceAtLeast(1)
                                "Soit $n annonce${if (n > 1) "s" else ""} de 30 jours."
                            }
                        }
                    // Only the free-listing hint uses the highlight colour and a heavier weight.
                    Text(
                        hint,
                        color = if (freeAvailable) AppTheme.highlightColor else Color.White.copy(alpha = 0.85f),
                        fontWeight = if (freeAvailable) FontWeight.SemiBold else FontWeight.Normal,
                    )
                }

                // Store packs are offered to signed-in users only.
                if (vm.isSignedIn()) {
                    // Nothing is shown when the wallet lists no packs.
                    if (w.googlePacks.isNotEmpty()) {
                    val st = vm.settings
                    PointsPurchaseContent(
                        billing = st,
                        packs =
                            w.googlePacks.associateTo(LinkedHashMap()) { it.productId to it.points },
                        userId = vm.currentUser?.userId,
                        publishCost = costs.publish30,
                    )
                }
                }
                // Shown for guests and signed-in users alike.
                CostsNotice(costs, freeAvailable)

                // Web links are shown to guests only.
                val topupUrl = w.topupUrl?.takeIf { !vm.isSignedIn() }
                if (topupUrl != null) {
                    Section("Obtenir des points") {
                        TextButton(
                            onClick = {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(topupUrl)))
                            },
                        ) {
                            Text(topupUrl)
                        }
                    }
                }
                // Same guest-only rule as the top-up link.
                val subscribeUrl = w.subscribeUrl?.takeIf { !vm.isSignedIn() }
                if (subscribeUrl != null) {
                    Section("S'abonner") {
                        TextButton(
                            onClick = {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(subscribeUrl)))
                            },
                        ) {
                            Text(subscribeUrl)
                        }
                    }
                }

                if (w.history.isNotEmpty()) {
                    Section("Historique") {
                        // Divider between rows, none after the last one.
                        w.history.forEachIndexed { i, e ->
                            Column {
                                Row(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 10.dp),
                                ) {
                                    Text(
                                        e.label,
                                        modifier = Modifier.weight(1f),
                                    )
                                    Text(
                                        "${if (e.delta > 0) "+" else ""}${e.delta}",
                                        color =
                                            if (e.delta > 0) {
                                                AppTheme.brandColor
                                            } else {
                                                // Unspecified falls back to the surrounding text
                                                // colour for debits and zero.
                                                Color.Unspecified
                                            },
                                    )
                                }
                                if (i < w.history.lastIndex) HorizontalDivider()
                            }
                        }
                    }
                }
            }
        }
    }
}
