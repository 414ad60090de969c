/*
 * Fetches the wallet and, on failure or null, keeps the old state. Otherwise it stores the result
 * and, on a Play install, loads the store details of its points packs and of the catalog's subscriptions.
 */
package app.listing

suspend fun SearchViewModel.syncWallet() {
    val fetched = runCatching { repository.fetchWallet() }.getOrNull() ?: return
    wallet.value = fetched
    if (isSignedIn()) pointsBilling.loadProducts(ArrayList(fetched.googlePacks.map { it.productId }))
    if (isSignedIn()) subscriptionBilling.queryProductDetails(ArrayList(getCatalog()?.subscriptionProducts.orEmpty().map { it.productId }))
}
