/*
 * Stores a freshly loaded wallet in the given state, then syncs remote data and reloads listings
 * when count is positive, in that order.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.Wallet
import kotlinx.coroutines.CoroutineScope

class RefreshWalletCoroutine(
    val viewModel: SearchViewModel,
    val count: Int,
    val limit: Int,
    val walletState: MutableState<Wallet?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val freshWallet = viewModel.runSafely(LoadWalletCoroutine(viewModel))
        walletState.value = freshWallet
        viewModel.reloadOrSignIn()
        if (count > 0) {
            viewModel.reloadAccount()
        }
        // Pop when the entry just below the current screen is a publish request
        if (count > limit && viewModel.backStack.getOrNull(viewModel.backStack.lastIndex - 1) is PublishRequest) viewModel.popBackStack()
    }
}
