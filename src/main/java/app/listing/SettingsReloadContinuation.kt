/*
 * Coroutine block that asks the view model's subscription billing object for a user-initiated
 * restore of purchases.
 */
package app.listing

import kotlinx.coroutines.CoroutineScope

class SettingsReloadContinuation(
    val viewModel: SearchViewModel,
) : suspend (CoroutineScope) -> Unit {


    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.subscriptionBilling.restorePurchases(true)
    }
}
