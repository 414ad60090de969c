/*
 * Builds two Compose screens for one listing. publishOptions loads the listing and works out which
 * payment path applies: an already-paid rejected listing, a subscription slot, a free first
 * listing, or points. It then shows the plan choices, a terms checkbox, a buy-points card and the
 * action button. When an action result arrives, it swaps all of that for a confirmation. Its
 * remembered state holders are shared with helper composables, which read and write them.
 * publishScreen is a report dialog whose four slots all share the same sent, sending, reason,
 * details and error holders.
 */
package app.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.api.SubscriptionText
import com.galmeno.yorognini.Listing

/** Screen for publishing, renewing or relisting the listing [listingId]. */
@Composable
fun publishOptions(vm: SearchViewModel, listingId: String) {
    // The scope is handed to ProductSearchAction, so any coroutine it launches is cancelled when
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
        vm.setSelectedCountry.walletRefresh.intValue
    } else {
        0
    }
    // A change to either key cancels the running load and starts a new one with the same state
    // holders.
    LaunchedEffect(listingId, walletRefresh) {
        LoadSearchResultsAction(vm, messageText, listingId, loadedListing)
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

        // scrollState.value is the scroll offset in pixels and is 0 at the top, so the back arrow
        // appears only once the content has been scrolled.
        TopBar(
            title = title,
            showBack = scrollState.value > 0,
            onBack = { vm.goBack() }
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
                                && subscription.isPaid()
                                && (listing.coveredByPlan && listingIsPublished
                                || subscription.isPaid() && subscription.listings.remaining > 0)

                    // This is true exactly when a paid subscription exists but has no slot for
                    // this listing, so the "full" note appears and pricing falls through to
                    // points.
                    val subscriptionJustFilled =
                        !lockedListing
                                && !isFreeFirstListing
                                && subscription.isPaid()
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
                                SubscriptionPriceContent(subscription, listing, listingIsPublished)
                            }
                        }

                        else -> {

                            if (subscriptionJustFilled) {
                                val planLabel = SubscriptionText.planLabel(subscription.plan)

                                Text(
                                    text = "Votre formule $planLabel est complète (" +
                                            subscription.listings.total +
                                            " annonces en ligne) : cette annonce se publie avec des points." +
                                            " Retirez une annonce louée ou vendue pour" +
                                            " libérer une place.",
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }

                            Text(
                                text = "Vos points : ${formatAmount(pointsBalance)}",
                                fontWeight = FontWeight.SemiBold
                            )

                            // For published listings the "+ " marks that the days are added to the
                            // remaining time, which the later line states in words.
                            val prefix = if (listingIsPublished) "+ " else ""
                            // Only the 30-day option becomes free. The 90-day option still shows
                            // and costs price90.
                            val freeLabel = if (isFreeFirstListing) "offert (première annonce)" else formatAmount(price30)

                            val priceLabels = listOf(
                                "publish30" to "${prefix}30 jours · $freeLabel",
                                "publish90" to "${prefix}90 jours · ${formatAmount(price90)}"
                            )

                            // Every option shares selectedPlan, so choosing one recomposes cost,
                            // free and the explanatory line.
                            for ((plan, label) in priceLabels) {
                                LabeledSection {
                                    ListingContentLambda(plan, label, selectedPlan)
                                }
                            }
                        }
                    }

                    // When the subscription covers the listing, this line is skipped and only
                    // SubscriptionPriceContent describes the case.
                    if (!subscriptionCovers) {
                        val semanticsLine = when {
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
                            text = semanticsLine,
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

                    ErrorMessage(messageText.value)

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
                        showBuyCard(
                            currentPoints = user.points,
                            needed = cost,
                            signedIn = vm.isSignedIn(),
                            onBuy = { vm.openPointsPurchase() }
                        )
                    }

                    val busy = actionBusy.value
                    // Busy is not part of enabled; it is passed to ActionButton separately.
                    val buttonEnabled = !needsPurchase &&
                            (!needsTerms || termsAccepted.value)

                    // The handler is rebuilt only when one of the keyed values changes.
                    // selectedPlan, actionBusy, messageText and publishResult are passed as state
                    // holders rather than values, so they need not be keys.
                    val publishHandler = remember(scope, needsTerms, vm, listingId, subscriptionCovers) {
                        ProductSearchAction(
                            scope = scope,
                            needsTerms = needsTerms,
                            vm = vm,
                            actionBusy = actionBusy,
                            messageText = messageText,
                            listingId = listingId,
                            subscriptionCovers = subscriptionCovers,
                            selectedPlan = selectedPlan,
                            publishResult = publishResult,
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
                    if (!subscription.isPaid() && !isFreeFirstListing && !lockedListing) {

                        OptionalSection(vm)

                    }

                } else {

                    // The heading comes from the listing's status before the action, not from the
                    // returned listing.
                    val title = if (listingIsPublished) "Annonce prolongée" else "Votre annonce est en ligne !"
                    val renewedNote = if (published.coveredByPlan) ", renouvelée par votre abonnement" else ""
                    val reviewNote = if (published.pendingReview) ". Notre équipe la regarde dans les prochaines heures" else ""
                    // Only an explicit whatsApp == false ends the sentence with a period; any
                    // other value adds the WhatsApp mention.
                    InfoRow(
                        title = title,
                        text = "Visible jusqu'au ${formatDate(published.activeUntil)}" +
                                renewedNote + reviewNote +
                                ". Les personnes intéressées vous appellent" +
                                (if (published.whatsApp == false) "." else " ou vous écrivent sur WhatsApp."),
                        extraText = {
                            AlertBannerContent(vm, 5)
                        },
                    )
                }
            }
        }
    }
}

/** Dialog for reporting the listing [listingId] with one of the catalog's reasons. */
@Composable
fun publishScreen(
    vm: SearchViewModel,
    listingId: Long,
    onBuy: () -> Unit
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

    // onBuy serves as the dismiss callback and is also passed to both buttons. reportSent is
    // shared by all four slots, so after a send the title, body and buttons change together.
    AlertDialog(
        onDismissRequest = onBuy,
        confirmButton = {
            PublishButtonContent(onBuy, scope, vm, listingId, reportSent, reportSending, selectedReasonCode, reportError, reportDetails)
        },
        dismissButton = {
            DismissHandler(onBuy, reportSent)
        },
        title = {
            ReportDialogTitle(reportSent)
        },
        text = {
            CatalogListingScreen(reportSent, catalog, catalog.reportReasons, selectedReasonCode, reportDetails, reportError)
        }
    )
}
