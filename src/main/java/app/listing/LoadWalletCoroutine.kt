/*
 * Suspending function object that fetches the current wallet from the view model's repository.
 */
package app.listing

import com.galmeno.yorognini.Wallet

class LoadWalletCoroutine(val viewModel: SearchViewModel) : suspend () -> Wallet {
    override suspend operator fun invoke(): Wallet {
        return viewModel.repository.fetchWallet()
    }
}
