/*
 * Suspend block that ignores its scope and asks the view model's pointsBilling to refresh purchases.
 */
package app.listing

import kotlinx.coroutines.CoroutineScope

class CatalogLoadContinuation(
    private val viewModel: SearchViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.pointsBilling.refreshPurchases()
    }
}
