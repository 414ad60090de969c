/*
 * Passes a purchase to the billing manager without requiring a match to the active base plan.
 */
package app.listing

import com.android.billingclient.api.Purchase

suspend fun PurchaseAcknowledgement(manager: SubscriptionBillingManager, purchase: Purchase) {
    manager.handlePurchase(purchase, matchActiveBasePlan = false)
}
