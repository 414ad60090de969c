/*
 * A zero-argument function object that runs one of many view-model actions, chosen by an integer
 * kind, so one class can serve as many different callbacks. Most kinds push a screen or pop the
 * back stack. Others build billing helpers, open preference files or create Compose state and
 * return it. invoke returns whatever the chosen branch yields, so a caller must know which kind
 * gives a usable value. Kind 15 is reused inside kind 17, which passes it to the client it builds.
 */
package app.listing

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

class ViewModelAction(
    val viewModel: SearchViewModel,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val vm = viewModel
        return when (kind) {
            0 -> {
                val me = vm.currentUser
                // A complete profile leads to the new-listing form and an incomplete one to the
                // profile; a visitor with no user gets the sign-in screen carrying that
                // destination.
                val destination = if (me?.profileComplete == true) ListingFormRequest(null) else ShowProfileEvent
                if (vm.hasCurrentUser()) vm.pushScreen(destination)
                else vm.pushScreen(SignInRequest(destination))
            }

            1 -> vm.popBackStack()
            2 -> {
                // Kind 2 consumes a pending dismissed flag by clearing it and only popping;
                // otherwise the view model is reset before the pop.
                if (vm.passwordStep.value) {
                    vm.passwordStep.value = false; vm.popBackStack()
                } else {
                    vm.resetCodeStep(); vm.popBackStack()
                }
            }

            3 -> vm.popBackStack()
            4 -> vm.pushScreen(ShowWalletEvent)
            5 -> vm.pushScreen(ShowWalletEvent)
            // Re-applies the current filters without forcing a reload
            6 -> vm.launchBlock { vm.applyFilters(vm.getSearchFilters(), false) }
            7 -> vm.pushScreen(SignInRequest(null))
            8 -> vm.pushScreen(ShowProfileEvent)
            9 -> vm.pushScreen(ShowNotificationsEvent)
            10 -> vm.pushScreen(ShowSearchAlertsEvent)
            11 -> vm.pushScreen(ShowHiddenAdvertisersEvent)
            12 -> vm.pushScreen(SignInRequest(null))
            13 -> vm.pushScreen(SignInRequest(ListingFormRequest(null)))
            14 -> {
                val current = vm.currentUser
                val next = if (current?.profileComplete == true) ListingFormRequest(null)
                else ShowProfileEvent
                vm.pushScreen(next)
            }

            15 -> vm.refreshMe()
            // Whether the app was installed from Google Play
            16 -> {
                val context = vm.getApplication<Application>()
                // runCatching turns a failed lookup into null, which compares unequal, so the
                // result is false instead of a thrown error.
                runCatching {
                    // getInstallSourceInfo exists from API 30, so older devices fall back to the
                    // deprecated getInstallerPackageName.
                    if (Build.VERSION.SDK_INT >= 30) {
                        context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
                    } else {
                        @Suppress("DEPRECATION")
                        context.packageManager.getInstallerPackageName(context.packageName)
                    }
                }.getOrNull() == "com.android.vending"
            }

            // Kind 17 returns a new points billing manager and hands it a kind-15 action so it can
            // trigger refreshAccount.
            17 -> PointsBillingManager(
                vm.getApplication(),
                vm.viewModelScope,
                RepositoryCallCoroutine(vm, 0),
                ViewModelAction(vm, 15),
            )
            18 -> SubscriptionBillingManager(
                vm.getApplication(),
                vm.viewModelScope,
                RepositoryCallCoroutine(vm, 1),
                ViewModelCallback(vm, 5),
            )
            19 -> vm.reloadOrSignIn()
            20 -> NetworkRefreshCallback(vm)

            21 -> vm.getApplication<Application>().getSharedPreferences("favorites", Context.MODE_PRIVATE)
            22 -> vm.getApplication<Application>().getSharedPreferences("notifications", Context.MODE_PRIVATE)
            // Prefer the contact phone when it is set, else the account phone
            23 -> mutableStateOf(
                PhoneInput.parse(
                    vm.getCurrentUser()?.contactPhone?.takeIf { it.isNotBlank() } ?: vm.getCurrentUser()?.phone
                )
            )
            // This defaults to true when there is no user or the user's whatsapp value is null.
            24 -> mutableStateOf(vm.currentUser?.whatsapp ?: true)
            25 -> vm.popBackStack()
            26 -> vm.popBackStack()
            27 -> vm.pushScreen(ShowWalletEvent)
            28 -> vm.popBackStack()
            else -> {
                // Any kind not matched above, including negatives, clears the whole back stack and
                // then switches to the MINE tab.
                vm.backStack.clear()
                vm.setCurrentScreen(MainTab.MINE)
            }
        }
    }
}
