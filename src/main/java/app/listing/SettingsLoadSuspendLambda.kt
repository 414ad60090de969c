/*
 * Suspending function that asks the view model's points billing object to re-check the store's
 * purchases (skipped while a check runs), each time it is invoked.
 */
package app.listing

import kotlinx.coroutines.CoroutineScope

class SettingsLoadSuspendLambda(
    private val viewModel: SearchViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.pointsBilling.refreshPurchases()
    }
}
