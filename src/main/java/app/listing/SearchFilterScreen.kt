/*
 * Renders one of several home-screen pieces chosen by an integer index: a points label, a
 * full-width action button, a resend countdown, an unread count, a badge around that count, the
 * bottom navigation bar, or the scaffold hosting the selected tab. Some pieces call back into the
 * same function with another index, so the badge reuses the count text. All state comes from the
 * shared view model, including the sign-in flag, resendCountdown, the unread count and
 * selectedTab.
 */
package app.listing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.common.TabSelectAction

@Composable
fun HomeScreenContent(tabIndex: Int, viewModel: HomeViewModel) {
    // Any index other than 0 to 5, including negatives, falls through to the scaffold branch.
    when (tabIndex) {
        0 -> Text(
            if (viewModel.isSignedIn()) "Acheter des points" else "Obtenir des points",
            fontWeight = K0.j_2.f,
            textAlign = TextAlign.Center
        )
        1 -> {
            // Keyed on the view model, so the action is rebuilt only when a different view model
            // arrives.
            val onClick = remember(viewModel) { HomeAction(viewModel, 12) }
            Button(onClick = onClick, modifier = Modifier.fillMaxWidth(), content = HomeSingletons.itemButtonContent)
        }
        // Shows the seconds left while the countdown is positive; at zero or below it offers an
        // immediate resend.
        2 -> Text(
            if (viewModel.resendCountdown.value > 0)
                "Renvoyer le code dans ${viewModel.resendCountdown.value} s"
            else "Renvoyer le code"
        )
        // Counts above 99 are capped, so 150 shows 99+ while 99 shows 99.
        3 -> Text(
            if (viewModel.unreadCount() > 99) "99+"
            else viewModel.unreadCount().toString()
        )
        // With no unread items nothing is emitted, so the badge disappears entirely.
        4 -> if (viewModel.unreadCount() > 0) {
            Badge(containerColor = AppColors.accent, contentColor = AppColors.onAccent) {
                // Recursing with index 3 puts the capped count text inside the badge.
                HomeScreenContent(3, viewModel)
            }
        }
        5 -> NavigationBar {
            val tabs = listOf(
                HomeTab.HOME to S1.g_2.y(),
                HomeTab.FAVORITES to K4.a_2.w(),
                HomeTab.MINE to b2.a_2.K(),
                HomeTab.ACCOUNT to Icons.Filled.Person
            )
            // Items appear in the order of the list above, each marked selected when it equals
            // selectedTab.
            for ((tab, icon) in tabs) {
                val selected = viewModel.selectedTab.value == tab
                // Keyed per tab, so each item keeps its own action across recompositions.
                val onClick = remember(viewModel, tab) { TabSelectAction(11, viewModel, tab) }
                NavigationBarItem(
                    selected = selected,
                    onClick = onClick,
                    icon = { TabIcon(icon, tab) },
                    label = { TabLabel(tab) }
                )
            }
        }
        else -> Scaffold { padding ->
            Column(modifier = Modifier.padding(padding).consumeWindowInsets(padding)) {
                // Reading selectedTab here makes the page swap whenever that state changes.
                when (viewModel.selectedTab.value) {
                    HomeTab.HOME -> HomeTabScreen(viewModel)
                    HomeTab.FAVORITES -> FavoritesScreen(viewModel)
                    HomeTab.MINE -> MyListingsScreen(viewModel)
                    HomeTab.ACCOUNT -> AccountScreen(viewModel)
                }
            }
        }
    }
}
