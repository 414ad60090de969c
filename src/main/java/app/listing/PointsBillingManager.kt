/*
 * Sells one-time point packs through Play Billing and sends each completed purchase to the server,
 * which reports how many points it credits. Store callbacks reach onPurchasesUpdated, which
 * launches handlePurchase on the given scope. loadProducts fetches and sorts the catalog, then
 * refreshPurchases re-checks purchases the store still lists. UI reads the MutableState fields,
 * and every purchase path ends by clearing purchaseInProgress.
 */
package app.listing

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

//  --- Points store (Play Billing, one-time purchases). ---

// Owns the BillingClient lifecycle; credits points once the purchase is verified by the server.

class PointsBillingManager(
    application: Application,
    val scope: CoroutineScope,
    val repository: RepositoryCallCoroutine,
    val onPointsAdded: () -> Any?,
) : PurchasesUpdatedListener {
    /**
     * Product details sorted by price. Once this list is not empty, loadProducts does not query
     * again.
     */
    val purchasesState: MutableState<List<ProductDetails>> = mutableStateOf(emptyList<ProductDetails>())
    /**
     * Set to true after a load attempt ends, even if billing never connected, so the UI can stop
     * waiting.
     */
    val loadedState: MutableState<Boolean> = mutableStateOf(false)
    val messageState: MutableState<String?> = mutableStateOf<String?>(null)
    /**
     * The product id being bought, set by launchPurchase. Clearing it tells the UI that no purchase is
     * being processed.
     */
    val purchaseInProgress: MutableState<String?> = mutableStateOf<String?>(null)
    /**
     * Counts successful credits, not points. A 500-point pack raises this value by 1.
     */
    val pointsCount: MutableIntState = mutableIntStateOf(0)
    /**
     * The client reports to this object as its listener. Pending purchases for one-time products
     * are enabled, which is why handlePurchase can see the PENDING state.
     */
    val billingClient: BillingClient = BillingClient.newBuilder(application.applicationContext)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()
    /**
     * Plain flag used by refreshPurchases so that two store queries never run at once.
     */
    var queryInProgress = false

    override fun onPurchasesUpdated(
        result: BillingResult,
        list: List<Purchase>?,
    ) {
        // Any outcome except OK ends the purchase flow here. For OK, the flow ends after
        // handlePurchase has checked each purchase.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            purchaseInProgress.value = null
        }
        when (result.responseCode) {
            // Each purchase is verified in its own coroutine, so one slow server call does not
            // hold up the others. A null list launches nothing.
            BillingClient.BillingResponseCode.OK -> list.orEmpty().forEach { transaction -> scope.launch { handlePurchase(transaction) } }
            BillingClient.BillingResponseCode.USER_CANCELED -> Unit
            // An already owned item means an earlier purchase was never completed. Re-querying the
            // store runs it through handlePurchase again.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> scope.launch { refreshPurchases() }
            else -> showMessage("Achat impossible pour le moment. Réessayez plus tard.")
        }
    }

    /**
     * If the client is not ready, this suspends until the BillingClientStateListener given to
     * startConnection resumes it. ResumeOnSetup decides the Boolean and reacts to cancellation.
     */
    suspend fun awaitBillingReady(): Boolean {
        if (billingClient.isReady) return true
        return suspendCancellableCoroutine { continuation ->
            billingClient.startConnection(ResumeOnSetup(continuation))
        }
    }

    suspend fun handlePurchase(purchase: Purchase) {
        // A pending payment cannot be credited yet. The message tells the user, and the purchase
        // is later picked up by a store re-query.
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            showMessage("Paiement en attente : vos points seront ajoutés dès sa validation.")
            purchaseInProgress.value = null
            return
        }
        // Other states, such as unspecified, return here without a message and leave
        // purchaseInProgress unchanged, as does a purchase with no product id.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        val productId = purchase.products.firstOrNull() ?: return
        // The server checks the token and returns the points it credits. A result of 0 or less
        // shows nothing, and a thrown error shows its own message or the fallback text.
        runCatching { repository(productId, purchase.purchaseToken) as Int }
            .onSuccess { points ->
                if (points > 0) {
                    showMessage("+$points points ajoutés. Merci !")
                    pointsCount.value += 1
                    onPointsAdded()
                }
            }
            .onFailure { error ->
                showMessage(error.message ?: "Vos points seront ajoutés à la prochaine ouverture de l'application.")
            }
        // Reached after both success and failure, so the purchase flow always ends after a
        // verification attempt.
        purchaseInProgress.value = null
    }

    suspend fun loadProducts(productIds: ArrayList<String>) {
        // An empty id list or a catalog already loaded returns at once and leaves loadedState
        // unchanged.
        if (productIds.isEmpty() || purchasesState.value.isNotEmpty()) return
        if (!awaitBillingReady()) {
            loadedState.value = true
            return
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(
            productIds.map { productId ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            },
        ).build()
        val result = billingClient.queryProductDetails(params)
        // Prices are sorted in ascending micros, so 990000 comes before 4990000. Products with no
        // one-time offer have a null key and sort first.
        purchasesState.value = result.productDetailsList.orEmpty().sortedBy { details -> details.oneTimePurchaseOfferDetails?.priceAmountMicros }
        // Refreshes purchases before marking the load done, so unfinished earlier purchases are
        // credited as the store opens.
        refreshPurchases()
        loadedState.value = true
    }

    // Re-verifies any open store purchases.

    suspend fun queryPurchases() {
        if (!awaitBillingReady()) return
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        // Purchases are handled one by one, so each server check finishes before the next begins.
        billingClient.queryPurchasesAsync(params).purchasesList.forEach { transaction ->
            handlePurchase(transaction)
        }
    }

    /**
     * Opens the Play purchase sheet for [product] on behalf of [accountId]. Its outcome reaches
     * onPurchasesUpdated; a flow that cannot start ends the purchase at once.
     */
    fun launchPurchase(activity: Activity, accountId: String, product: ProductDetails) {
        purchaseInProgress.value = product.productId
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build()),
            )
            .setObfuscatedAccountId(accountId)
            .build()
        val result = billingClient.launchBillingFlow(activity, params)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) purchaseInProgress.value = null
    }

    suspend fun acknowledge(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(params)
    }

    fun showMessage(message: String) {
        messageState.value = message
    }

    suspend fun refreshPurchases() {
        if (queryInProgress) return
        queryInProgress = true
        try {
            // The finally block resets the flag even when the query throws or is cancelled.
            // Otherwise every later refresh would return at once.
            queryPurchases()
        } finally {
            queryInProgress = false
        }
    }
}

/** Resumes the waiting call once: true when setup answered OK, false on a disconnect first. */
class ResumeOnSetup(
    private val continuation: CancellableContinuation<Boolean>,
) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // Later calls, or a cancelled wait, are dropped: resuming twice would throw.
        val ok = result.responseCode == BillingClient.BillingResponseCode.OK
        if (continuation.isActive) continuation.resume(ok)
    }

    override fun onBillingServiceDisconnected() {
        if (continuation.isActive) continuation.resume(false)
    }
}
