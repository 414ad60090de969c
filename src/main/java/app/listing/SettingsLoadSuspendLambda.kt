/*
 * Suspending function that refreshes the current billing state value without forcing it, each time
 * it is invoked.
 */
package app.listing

import kotlinx.coroutines.CoroutineScope

class SettingsLoadSuspendLambda(
    private val viewModel: SearchViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.billingState.value.refresh(force = false)
    }
}
