/*
 * Passes a purchase to the billing manager for a check whose messages the user sees.
 */
package app.listing

import com.android.billingclient.api.Purchase

suspend fun PurchaseAcknowledgement(manager: SubscriptionBillingManager, purchase: Purchase) {
    manager.handlePurchase(purchase, silent = false)
}
