/*
 * Renders the plan and pricing screen in Compose. PricingScreen reads the subscription and any
 * pending checkout from SearchViewModel and keeps the chosen period in saveable state. It stacks
 * the pending-checkout card, the status card, the period switch, one PlanButton per plan and the
 * manage card in a scrolling column. Product ids come from subscriptionProductId(plan, period), both for
 * matching the current subscription and for starting a checkout, and every plan button is disabled
 * while a checkout is pending. The scroll offset drives StatusBarIcons, which puts the previous
 * status bar appearance back when it leaves the composition. A Google Play install gets
 * PaywallContent in place of that column, with the same state.
 */
package app.listing

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowInsetsControllerCompat
import app.api.SubscriptionText.subscriptionProductId
import app.api.SubscriptionText.planLabel
import com.galmeno.yorognini.Subscription

private val ProAccent = Color(0xFFFFB020)
private val BadgeStart = AppColors.navy
private val AccentBrush = Brush.linearGradient(listOf(Color(0xFF3B82F6), AppColors.brand))

private fun discountColor(): Color = Color(0xFF9A6700)

// Accent used for everything tied to the Pro plan.
val ProColor: Color = ProAccent

// Background of the "PRO" badge.
val ProBadgeBrush: Brush = Brush.linearGradient(listOf(BadgeStart, Color(0xFF071536)))

/** One cell of the feature comparison: a check mark, a dash for an empty value, or the value itself. */
@Composable
fun FeatureCell(value: String, modifier: Modifier) {
    // Matching is exact, so a whitespace-only value is not treated as empty and falls through to
    // the plain text branch.
    Box(modifier, contentAlignment = Alignment.Center) {
        if (value == "\u2713") {
            Icon(
                Icons.Filled.Check,
                contentDescription = "Inclus",
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        } else if (value == "") {
            // The dash is only visual; the semantics block gives screen readers a description
            // instead of the bare character.
            Text(
                "\u2014",
                modifier = Modifier.semantics { contentDescription = "Non inclus" },
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
            )
        } else {
            Text(
                value,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * Placeholder card that uses the same 24dp shape and outline as the plan cards, so swapping it for
 * real content keeps the layout close.
 */
@Composable
fun LoadingCard() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLowest,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        Box(Modifier.padding(24.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
}

@Composable
fun SubscriptionStatus(vm: SearchViewModel) {
    // With no subscription the whole card is skipped; an inactive subscription still shows it, and
    // its isActive() result is passed on to openBilling.
    val subscription = vm.currentSubscription() ?: return
    val context = LocalContext.current
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLowest,
        border = BorderStroke(1.dp, ProColor.copy(alpha = 0.6f)),
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { vm.openBilling(context, subscription.isActive(), null) }
                // With the card's own 16dp, the sides get the 20dp of the other cards.
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The free plan's pitch, or the paid plan with its status and allowance.
            PricingContent(0, subscription, subscription.isPaid)
        }
    }
}

/**
 * One plan card for the given period; it counts as current only if the subscription's productId
 * equals the id built by subscriptionProductId for this plan and period and the subscription is active.
 */
@Composable
fun PlanButton(
    planId: String,
    period: String,
    price: String?,
    busy: Boolean,
    subscription: Subscription?,
    onSubscribe: () -> Unit,
) {
    val isPro = planId == "pro"
    val productId = subscriptionProductId(planId, period)
    val isCurrent = subscription != null && subscription.productId == productId && subscription.isActive()
    // The first matching branch wins. Example: an active "basic" subscription whose productId is
    // the monthly id, viewed with period "quarter": the basic card is not current but matches the
    // plan, so it offers the switch to 3 months, while the pro card gets the switch to Pro.
    val label = if (isCurrent) {
        "Votre formule"
    } else if (subscription != null && subscription.isActive() && subscription.planId == planId) {
        if (period == "quarter") "Passer \u00e0 3 mois" else "Passer au mois"
    } else if (isPro && subscription != null && subscription.planId == "basic") {
        "Passer \u00e0 Pro"
    } else if (!isPro && subscription != null && subscription.planId == "pro") {
        "Passer \u00e0 Basic"
    } else {
        "Choisir " + planLabel(planId)
    }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLowest,
        shadowElevation = if (isPro) 6.dp else 0.dp,
        border = BorderStroke(
            if (isPro) 2.dp else 1.dp,
            if (isPro) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
        ),
    ) {
        // The card lists the plan's features; busy disables its button, as the current plan does,
        // and shows a spinner while no price is known.
        PricingPlanCard(isPro, isCurrent || busy, price, period, planId, busy, label, onSubscribe)
    }
}

@Composable
fun PricingScreen(vm: SearchViewModel, section: Section) {
    // System back closes the plans screen: the section selectSection set is cleared.
    val onBack: () -> Unit = ScreenActions(vm, 15)
    BackHandler(onBack = onBack)
    val context = LocalContext.current
    val subscription = vm.currentSubscription()
    // Null unless a checkout (a subscription purchase waiting for payment) is pending.
    val pending = vm.hasPendingCheckout().takeIf { it }
    // Runs once per entry into the composition and uses the pending value captured on that first
    // pass, so the refresh happens only if a checkout was pending on arrival.
    LaunchedEffect(Unit) {
        if (pending != null) vm.refreshPendingCheckout()
        // The wallet sync loads the plans' store prices (Google Play installs).
        vm.loadWallet(false)
    }
    // Computed once and kept across configuration changes. It starts on quarterly only when the
    // subscription's productId is the quarter id of its own plan; later subscription changes do
    // not reset the user's choice.
    val quarterly = rememberSaveable {
        mutableStateOf(subscription != null && subscription.productId == subscriptionProductId(subscription.planId, "quarter"))
    }
    val period = if (quarterly.value) "quarter" else "month"
    val scrollState = rememberScrollState()
    // The header counts as scrolled away once the content moved past 200dp.
    val collapsed = scrollState.value > with(LocalDensity.current) { 200.dp.toPx() }
    // Light icons stay only while the header is still visible.
    StatusBarIcons(!collapsed)
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        // A Google Play install gets the full paywall (the store's plans and notices, the legal
        // text, restore); elsewhere only subscribers come here, to see their plan.
        if (vm.isSignedIn()) PaywallContent(
            scrollState, collapsed, onBack,
            if (section == Section.PUBLISH) PaywallStatus.ONE else PaywallStatus.PLANS,
            subscription, vm, vm.subscriptionBilling, quarterly, period, context,
        )
        else Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Both cards return early when they have nothing to show, so only the selector and the
            // two plan buttons are always present.
            PendingCheckoutCard(vm)
            SubscriptionStatus(vm)
            DurationSelector(quarterly.value, vm.quarterSalePercent()) { quarterly.value = it }
            // The product id is built the same way PlanButton builds it for its current-plan
            // check, so the tapped card and the started checkout agree.
            PlanButton("basic", period, vm.priceLabel("basic", period), pending != null, subscription) {
                vm.startCheckout(context, subscriptionProductId("basic", period))
            }
            PlanButton("pro", period, vm.priceLabel("pro", period), pending != null, subscription) {
                vm.startCheckout(context, subscriptionProductId("pro", period))
            }
            // A billing message (a refused or unverified purchase) shows below the plans.
            vm.subscriptionBilling.errorMessage?.let { NoticeCard(it) }
            // Outside Google Play the plans are bought on the web, as the wallet offers.
            vm.wallet.value?.subscribeUrl?.let { url ->
                LabeledSection("S'abonner") { TextButton(onClick = { openUrl(context, url) }) { Text("S'abonner sur le site") } }
            }
            PlanScreenLambda(0)()
            ManageSubscriptionCard(vm)
        }
    }
}

/** Pill switch between the monthly and the quarterly period; the quarterly half may show a discount. */
@Composable
fun DurationSelector(
    isQuarter: Boolean,
    discount: Int?,
    onSelect: (Boolean) -> Unit,
) {
    Row(
        Modifier
            .fillMaxWidth()
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(4.dp),
    ) {
        // False comes first, so the monthly half is always on the left.
        listOf(false, true).forEach { quarter ->
            val selected = quarter == isQuarter
            Row(
                Modifier
                    .weight(1f)
                    .clip(CircleShape)
                    .then(if (selected) Modifier.background(AccentBrush) else Modifier)
                    .clickable { onSelect(quarter) }
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    if (quarter) "3 mois" else "1 mois",
                    color = if (selected) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.SemiBold,
                )
                // The discount shows on the quarterly half whether or not it is selected, and a
                // null discount hides it. For example, 15 is shown as "−15 %" with a real minus
                // sign.
                if (quarter && discount != null) {
                    Text(
                        "\u2212$discount %",
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .clip(CircleShape)
                            .background(
                                if (selected) Color.White.copy(alpha = 0.22f) else ProAccent.copy(alpha = 0.2f),
                            )
                            .padding(horizontal = 6.dp, vertical = 1.dp),
                        color = if (selected) Color.White else discountColor(),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
    }
}

/** Shown while there is an active subscription, a pending checkout or a top-up link. */
@Composable
fun ManageSubscriptionCard(vm: SearchViewModel, modifier: Modifier = Modifier) {
    val subscription = vm.getSubscription()
    val active = subscription != null && subscription.isActive()
    val context = LocalContext.current
    // A top-up link is dropped while a checkout is pending, so openBilling then gets null.
    val topupUrl = vm.wallet.value?.topupUrl?.takeIf { !vm.hasPendingCheckout() }
    // The card is skipped only when all three reasons are absent; an inactive subscription alone
    // does not show it.
    if (!active && !vm.hasPendingCheckout() && topupUrl == null) return
    Surface(
        onClick = { vm.openBilling(context, active, topupUrl) },
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLowest,
        border = BorderStroke(
            1.dp,
            if (active) ProColor.copy(alpha = 0.6f) else MaterialTheme.colorScheme.outlineVariant,
        ),
    ) {
        // Without an active subscription the card pitches the plans (the way into them); with
        // one it names the plan.
        if (!active) PricingContent(0, subscription, false)
        else Text(
            subscription?.let { planLabel(it.planId) }.orEmpty(),
            modifier = Modifier.padding(20.dp),
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

@Composable
fun NoticeCard(text: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.secondaryContainer,
    ) {
        Text(text, modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.bodyMedium)
    }
}

/** "PRO" label whose font scales with [size], never below 9sp. */
@Composable
fun ProBadge(size: Int, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(6.dp)
    // Example: size 20 gives 11sp, while size 12 gives 6.6, which is raised to 9sp.
    val scaled = size * 0.55f
    Text(
        "PRO",
        modifier = modifier
            .semantics { contentDescription = "Pro" }
            .clip(shape)
            .background(ProBadgeBrush)
            .border(1.dp, ProColor.copy(alpha = 0.45f), shape)
            .padding(horizontal = 6.dp, vertical = 1.dp),
        color = ProColor,
        fontSize = (if (scaled < 9f) 9f else scaled).sp,
        fontWeight = FontWeight.ExtraBold,
        letterSpacing = 0.8.sp,
    )
}

/** Switches the status bar icons between light and dark while this is in the composition. */
@Composable
fun StatusBarIcons(lightIcons: Boolean) {
    val view = LocalView.current
    val darkTheme = isSystemInDarkTheme()
    // Rebuilt only when the view changes; it is null when the context chain has no Activity or the
    // Activity has no window, and every later step then does nothing.
    val controller = remember(view) {
        view.context.findActivity()?.window?.let { WindowInsetsControllerCompat(it, view) }
    }
    // Compose runs this effect before the SideEffect below on the first commit, so previous holds
    // the appearance from before this screen changed it. It is restored on disposal, or when the
    // controller changes.
    DisposableEffect(controller) {
        val previous = controller?.isAppearanceLightStatusBars
        onDispose {
            if (controller != null && previous != null) controller.isAppearanceLightStatusBars = previous
        }
    }
    SideEffect {
        // A light status bar appearance means dark icons. So icons are light when lightIcons is
        // set or the system theme is dark, and dark only for a collapsed header on a light theme.
        controller?.isAppearanceLightStatusBars = !lightIcons && !darkTheme
    }
}

@Composable
fun PendingCheckoutCard(vm: SearchViewModel) {
    // Draws nothing unless a checkout is pending, the same check that sets busy on the plan
    // buttons.
    if (!vm.hasPendingCheckout()) return
    // Tapping the spinner triggers another refresh of the pending checkout, on top of the one
    // PricingScreen does on entry.
    Surface(
        onClick = { vm.refreshPendingCheckout() },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.secondaryContainer,
    ) {
        Box(Modifier.padding(16.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(Modifier.size(24.dp))
        }
    }
}

/** Unwraps context wrappers until an [Activity] is found, or returns null. */
fun Context.findActivity(): Activity? {
    // Walks down baseContext links. It returns at the first Activity, and returns null as soon as
    // a context is neither an Activity nor a ContextWrapper.
    var context = this
    while (true) {
        if (context is Activity) return context
        if (context !is ContextWrapper) return null
        context = context.baseContext
    }
}
