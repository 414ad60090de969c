/*
 * Holds a store purchase check as a suspend function value, so a billing manager can be given the
 * points or the subscription check up front and invoke it later.
 */
package app.listing

/**
 * Suspend lambda that forwards its two strings (product id, purchase token) to the view model's
 * repository: [variant] 0 calls `submitGooglePurchase`, any other value `purchaseSubscription`.
 */
class RepositoryCallCoroutine(
    private val viewModel: SearchViewModel,
    private val variant: Int,
) : suspend (String, String) -> Any? {
    override suspend fun invoke(productId: String, purchaseToken: String): Any? = when (variant) {
        // Both strings are passed through in order, and the result comes back untyped.
        0 -> viewModel.repository.submitGooglePurchase(productId, purchaseToken)
        else -> viewModel.repository.purchaseSubscription(productId, purchaseToken)
    }
}
