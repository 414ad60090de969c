/*
 * Adapts SearchViewModel to a single-argument callback whose behaviour is fixed at construction by
 * kind. Each kind casts the untyped value to the type it expects, so a value of the wrong type
 * makes the cast throw.
 */
package app.listing

import com.galmeno.yorognini.Subscription

class ViewModelCallback(
    private val viewModel: SearchViewModel,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            // Kinds 0 to 4 share one behaviour: a non-null string is posted and null is ignored.
            0, 1, 2, 3, 4 -> {
                val message = value as String?
                if (message != null) {
                    viewModel.setToast(message)
                }
            }

            5 -> {
                val linked = value as Subscription
                // Put the linked subscription into the cached wallet and profile.
                viewModel.wallet.value = viewModel.wallet.value?.copy(subscription = linked)
                viewModel.setCurrentUser(viewModel.getCurrentUser()?.copy(subscription = linked))
                // The cached copies are updated before refresh, then the subscription is synced
                // separately in the view model's scope.
                viewModel.refreshAccount()
                viewModel.refreshWallet()
            }

            6 -> {
                viewModel.registered = value as Boolean
                viewModel.tokenRequested = false
            }

            7 -> viewModel.setErrorMessage(value as String?)

            else -> {
                // Any kind above 7 or below 0 lands here and expects a Boolean.
                val granted = value as Boolean
                viewModel.notifyPrompt.value = null
                if (granted) {
                    viewModel.registered = false
                    viewModel.registerPushToken()
                }
            }
        }
    }
}
