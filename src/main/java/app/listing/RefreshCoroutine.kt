/*
 * Wraps an interactive purchase restore as a suspendable callable object.
 */
package app.listing

internal class RefreshCoroutine(private val viewModel: SubscriptionBillingManager) {
    suspend operator fun invoke() {
        viewModel.restorePurchases(userInitiated = true)
    }
}
