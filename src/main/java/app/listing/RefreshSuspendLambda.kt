/*
 * Suspending function of a CoroutineScope that asks the view model's points billing object to
 * refresh its purchases.
 */
package app.listing

import kotlinx.coroutines.CoroutineScope

class RefreshSuspendLambda(private val viewModel: SearchViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.pointsBilling.refreshPurchases()
    }
}
