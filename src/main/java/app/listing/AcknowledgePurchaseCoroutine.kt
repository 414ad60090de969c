/*
 * Acknowledges one billing purchase as a suspend block. The acknowledge result itself is never
 * inspected.
 */
package app.listing

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope

/** Acknowledges [purchase] through the billing client. */
class AcknowledgePurchaseCoroutine(
    val billing: PointsBillingManager,
    val purchase: Purchase,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        billing.acknowledge(purchase)
    }
}
