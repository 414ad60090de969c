/*
 * Connects to Google Play Billing, loads subscription product details, and turns purchases into
 * backend-verified subscriptions held as Compose state for the UI. Purchases reach handlePurchase
 * either from Play's purchase listener or from restorePurchases, which queries the subscriptions
 * already owned. Both paths share the processingTokens set, so a token is verified by one caller
 * at a time. Every Play call first waits on awaitBillingReady. queryProductDetails is expected to
 * run first: it fills productDetails for findOffer and then starts a silent restore.
 */
package app.listing

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.api.ApiException
import app.api.SubscriptionText
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.galmeno.yorognini.SubscriptionLink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlin.coroutines.resume

/**
 * Google Play Billing for subscriptions: loads product details, verifies
 * purchases with the backend and restores purchases already owned on Play.
 */
class SubscriptionBillingManager(
    application: Application,
    private val scope: CoroutineScope,
    private val verifier: RepositoryCallCoroutine,
    private val onSubscribed: ViewModelCallback,
) : PurchasesUpdatedListener {
    /**
     * Registering this object as the listener sends every purchase result to onPurchasesUpdated.
     * Enabling pending purchases lets Play deliver PENDING purchases, which handlePurchase reports
     * through purchasePending.
     */
    private val billingClient: BillingClient =
        BillingClient.newBuilder(application.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()

    /** productId → ProductDetails, filled by queryProductDetails. */
    var productDetails by mutableStateOf<Map<String, ProductDetails>>(emptyMap()); private set
    /**
     * Set to true after the first query attempt even when Play could not be reached, so the UI
     * stops waiting either way.
     */
    var productsLoaded by mutableStateOf(false); private set
    /**
     * Holds the single message shown to the user, success notices included; showMessage overwrites
     * or clears it.
     */
    var errorMessage by mutableStateOf<String?>(null); private set
    /** True while a user-initiated restore is running. */
    var restoreInProgress by mutableStateOf(false); private set
    /** True while a subscription purchase waits for payment. */
    var purchasePending by mutableStateOf(false)
        private set

    /** Purchase tokens currently being verified. */
    private val processingTokens = LinkedHashSet<String>()

    /**
     * Each purchase is verified in its own coroutine on scope, so a slow backend call for one does
     * not delay the others; a null list with OK does nothing.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.forEach { purchase ->
                scope.launch { handlePurchase(purchase, silent = false) }
            }

            // Cancelling leaves errorMessage untouched.
            BillingClient.BillingResponseCode.USER_CANCELED -> Unit
            // Already owned: run a silent restore.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ->
                scope.launch { restorePurchases(userInitiated = false) }

            else -> errorMessage = "L'abonnement n'a pas pu être lancé. Réessayez dans un instant."
        }
    }

    /**
     * Returns at once when already connected; otherwise suspends until setup finishes and returns
     * whether it answered OK, with a disconnect before setup giving false.
     */
    private suspend fun awaitBillingReady(): Boolean {
        if (billingClient.isReady) return true
        return suspendCancellableCoroutine { cont ->
            billingClient.startConnection(
                object : BillingClientStateListener {
                    override fun onBillingSetupFinished(result: BillingResult) {
                        // The listener can fire again later, for instance a disconnect after a
                        // successful setup; resuming a finished continuation would throw, so these
                        // later calls are dropped.
                        if (cont.isActive) {
                            cont.resume(result.responseCode == BillingClient.BillingResponseCode.OK)
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        if (cont.isActive) cont.resume(false)
                    }
                },
            )
        }
    }

    /**
     * Verifies a purchase with the backend. Purchases of other products are
     * ignored. Returns true when the verified subscription is linked and paid.
     */
    suspend fun handlePurchase(purchase: Purchase, silent: Boolean): Boolean {
        // Only the first product matching one of the two subscription prefixes is verified; a
        // purchase of anything else returns false without touching state.
        val productId = purchase.products.firstOrNull {
            it.startsWith("com.example.yorognini.basic.") ||
                it.startsWith("com.example.yorognini.pro.")
        } ?: return false

        // A pending payment is not sent to the backend: it only raises purchasePending and, for a
        // user-visible call, explains the wait.
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            purchasePending = true
            if (!silent) errorMessage = "Paiement en attente : votre abonnement commencera dès sa validation par Google Play."
            return false
        }
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return false
        val token = purchase.purchaseToken

        // The same token may arrive from the listener and from a restore;
        // it is verified by one caller at a time.
        if (!processingTokens.add(token)) return false
        try {
        // runCatching keeps a failing backend call from escaping, so exactly one of info and err
        // below is non-null.
        val result = runCatching { verifier(productId, token) as SubscriptionLink }
        val info = result.getOrNull()
        if (info != null) {
            purchasePending = false
            val sub = info.subscription
            // onSubscribed receives the subscription even when it is not linked or not paid; only
            // the return value and the message depend on those flags.
            onSubscribed(sub)
            if (!silent) {
                errorMessage = if (info.linked && sub.isPaid) {
                    "Bienvenue dans Yorognini ${SubscriptionText.planLabel(sub.plan)} ! Votre abonnement est actif : publiez vos annonces sans points."
                } else {
                    "Cet achat n'a pas activé d'abonnement. Si vous avez été débité, contactez-nous depuis Compte > Aide."
                }
            }
        }
        val err = result.exceptionOrNull()
        if (err != null) {
            val reason = (err as? ApiException)?.reason
            // The backend may also report a pending purchase, which raises purchasePending here
            // just as a PENDING Play state does.
            if (reason == "purchase_pending") {
                purchasePending = true
            }
            // Silent passes only report errors that carry a reason other than network or timeout.
            if (!silent || (reason != null && reason != "network" && reason != "timeout")) {
                errorMessage = err.message
                    ?: "Votre abonnement sera activé à la prochaine ouverture de l'application."
            }
        }
        // A duplicate token, a pending purchase or a failed verification gives false here.
        return info?.linked == true && info.subscription.isPaid
        } finally {
            // Removing the token even on failure lets a later listener event or restore retry the
            // same purchase.
            processingTokens.remove(token)
        }
    }


    suspend fun queryProductDetails(productIds: ArrayList<String>) {
        // Runs once: an empty id list or details already loaded skip both the query and the silent
        // restore below.
        if (productIds.isEmpty() || productDetails.isNotEmpty()) return
        if (awaitBillingReady()) {
            val products = productIds.map { id ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            val result = billingClient.queryProductDetails(params)
            // Ids Play does not know are absent from the map, so findOffer returns null for them.
            productDetails = (result.productDetailsList ?: emptyList()).associateBy { it.productId }
        }
        productsLoaded = true
        // Silent restore of purchases already owned on Play.
        restorePurchases(userInitiated = false)
    }

    /** Prefers the base plan offer (no offer id); the price comes from its last pricing phase. */
    fun findOffer(productId: String): SubscriptionPrice? {
        val offers = productDetails[productId]?.subscriptionOfferDetails ?: return null
        // For example, offers with ids intro and null pick the null one; with only intro, intro is
        // used. The last pricing phase follows any trial or introductory phase, and
        // priceAmountMicros counts millionths of the currency unit, so 4990000 means 4.99.
        val offer = offers.firstOrNull { it.offerId == null } ?: offers.firstOrNull() ?: return null
        val phase = offer.pricingPhases.pricingPhaseList.lastOrNull() ?: return null
        return SubscriptionPrice(phase.formattedPrice, phase.priceAmountMicros, offer.offerToken)
    }

    /**
     * Opens the Play purchase sheet for [productId] with the offer findOffer picks; its outcome
     * reaches onPurchasesUpdated. An id without loaded details does nothing.
     */
    fun subscribe(activity: Activity, productId: String) {
        val details = productDetails[productId] ?: return
        val offer = findOffer(productId) ?: return
        val product = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details)
            .setOfferToken(offer.offerToken)
            .build()
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product)).build()
        billingClient.launchBillingFlow(activity, params)
    }

    fun showMessage(message: String?) {
        errorMessage = message
    }

    /**
     * Replaced on every restore that reaches Play, keeping only purchases in PURCHASED state and
     * leaving out pending ones.
     */
    var restoredPurchases: List<Purchase> = emptyList()
        private set
    private val restoreMutex = Mutex()

    /**
     * Queries the subscriptions owned on Google Play and verifies each one
     * with the backend. Only one restore runs at a time; a call made while
     * another is running returns at once.
     */
    suspend fun restorePurchases(userInitiated: Boolean) {
        // tryLock fails before the try block, so a skipped call neither unlocks the mutex held by
        // the running restore nor resets restoreInProgress.
        if (!restoreMutex.tryLock()) return
        if (userInitiated) {
            restoreInProgress = true
            errorMessage = null
        }
        try {
            // Silent restores give up without a message when Play is unreachable.
            if (!awaitBillingReady()) {
                if (userInitiated) errorMessage = "Google Play ne répond pas. Vérifiez votre connexion et réessayez."
                return
            }
            val purchases = billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
            ).purchasesList
            restoredPurchases = purchases
                .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
            // Computed from Play's states before verification; handlePurchase may then change it,
            // true for a pending backend reply and false after a successful verification.
            purchasePending = purchases.any { it.purchaseState == Purchase.PurchaseState.PENDING }
            var restoredActive = false
            // Purchases are verified one after another; a user-initiated restore lets
            // handlePurchase show its messages, while a silent one suppresses most of them.
            purchases.forEach { purchase ->
                if (handlePurchase(purchase, silent = !userInitiated)) restoredActive = true
            }
            // The nothing-to-restore text appears only when no earlier step set a message, such as
            // a pending notice or backend error; an active restore always replaces any message
            // with the confirmation.
            if (userInitiated && !restoredActive && !purchasePending && errorMessage == null) {
                errorMessage = "Aucun abonnement Google Play à restaurer sur ce compte."
            } else if (userInitiated && restoredActive) {
                errorMessage = "Votre abonnement est rétabli."
            }
        } finally {
            // Reset even for silent restores; since the mutex admits one restore at a time, no
            // user-initiated run can still be active.
            restoreInProgress = false
            restoreMutex.unlock()
        }
    }

}
