/*
 * Signs out on the server, then clears every piece of per-user state in the view model and
 * returns to the home tab.
 */
package app.listing

internal class SignOutTask(
    private val viewModel: SearchViewModel
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.repository.logout()
        viewModel.setCurrentUser(null)
        viewModel.wallet.value = null
        viewModel.selectedSection.value = null
        viewModel.setUnreadCount(0)
        viewModel.searchAlerts.clear()
        viewModel.registered = false
        viewModel.favoriteIds.clear()
        // The back stack is emptied before the screen switch, so the home tab starts with no
        // history.
        viewModel.backStack.clear()
        viewModel.setCurrentScreen(MainTab.HOME)
    }
}
