/*
 * Acknowledges one billing purchase as a suspend block. The acknowledge result itself is
 * never inspected.
 */
package app.listing

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope

/** Acknowledges [purchase] through the billing client. */
class AcknowledgePurchaseCoroutine : suspend (CoroutineScope) -> Unit {
    val billing: PointsBillingManager
    val purchase: Purchase
    constructor(billing: PointsBillingManager, purchase: Purchase) {
        this.billing = billing
        this.purchase = purchase
    }
    override suspend fun invoke(scope: CoroutineScope) {
        this.billing.acknowledge(this.purchase)
    }
}
