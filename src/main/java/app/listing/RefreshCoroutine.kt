/*
 * Wraps an interactive purchase restore as a suspendable callable object.
 */
package app.listing

internal class RefreshCoroutine(private val billing: SubscriptionBillingManager) {
    suspend operator fun invoke() {
        billing.restorePurchases(userInitiated = true)
    }
}
