/*
 * Fetches the wallet and, on failure or null, keeps the old state. Otherwise it stores the result
 * and, if signed in, loads product details from its IDs.
 */
package app.listing

suspend fun SearchViewModel.syncWallet() {
    val fetched = runCatching { repository.fetchWallet() }.getOrNull() ?: return
    wallet.value = fetched
    if (isSignedIn()) settings.loadProducts(fetched.googlePacks.map { it.productId })
    if (isSignedIn()) purchases.value.queryProductDetails(fetched.subscriptionProducts.map { it.productId })
}
