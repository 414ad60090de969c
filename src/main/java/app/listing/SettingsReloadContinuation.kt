/*
 * Coroutine block that treats the view model's prefsLoader value as a PurchaseFlow and restores
 * purchases with true.
 */
package app.listing

import kotlinx.coroutines.CoroutineScope

class SettingsReloadContinuation(
    val viewModel: SearchViewModel,
) : suspend CoroutineScope.() -> Unit {


    override suspend fun invoke(settingsReloadContinuation: CoroutineScope) {
        (viewModel.prefsLoader.value as PurchaseFlow).restorePurchases(true)
    }
}
