/*
 * Draws the app's root screen from a SearchViewModel, plus a reusable row that pairs a label with
 * a switch. Until the catalog is loaded, only a centred placeholder is drawn. Once it is loaded, a
 * route-confirmation dialog and a notification-permission prompt are drawn whenever their
 * view-model values are set. Then the last back-stack entry picks a full screen, and an empty
 * stack falls back to the home scaffold with its bottom bar.
 */
package app.listing

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galmeno.yorognini.Costs

/**
 * The text column takes all the leftover width, so the switch keeps its natural size at the end of
 * the row. When enabled is false, only the switch is disabled and the texts stay the same.
 */
@Composable
fun labeledToggle(
    label: String, subtitle: String, checked: Boolean, enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
            Text(label, fontWeight = FontWeight.Medium)
            Text(
                subtitle,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Switch(
            checked = checked, onCheckedChange = onCheckedChange,
            enabled = enabled,
        )
    }
}

@Composable
fun renderContent(viewModel: SearchViewModel) {
    // System back is only intercepted while the stack has entries, so at the home screen back gets
    // its default handling instead of navigateBack.
    BackHandler(enabled = viewModel.backStack.isNotEmpty()) {
        viewModel.navigateBack()
    }
    when {
        viewModel.getCatalog() == null -> Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            if (viewModel.busy.value) ErrorState(
                "Pas de connexion",
                viewModel.getErrorMessage() ?: "Vérifiez votre connexion internet.",
                { RetryButton(viewModel) }
            )
            else CircularProgressIndicator()
        }

        else -> {
            val context = LocalContext.current
            // The dialog is composed for as long as pendingRoute holds a value, and the route is
            // passed to its title-free text and confirm button.
            viewModel.pendingRoute.value?.let { route ->
                AlertDialog(
                    onDismissRequest = { viewModel.dismissPendingRoute() },
                    confirmButton = { ConfirmRouteButton(viewModel, context, route) },
                    dismissButton = { DismissRouteButton(viewModel) },
                    title = { RouteDialogTitle() },
                    text = { RouteDialogText(route) },
                )
            }
            // The launcher is registered on every composition, before the prompt check, so the
            // same remembered launcher exists whenever requestNotificationPermission is called.
            // The user's grant or denial comes back through onNotificationPermissionResult.
            val launcher = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { granted -> viewModel.onNotificationPermissionResult(granted) }
            viewModel.notifyPrompt.value?.let { title ->
                val refresh = { viewModel.refreshAccount() }
                showPermissionPrompt(
                    title,
                    { viewModel.requestNotificationPermission(launcher) },
                    refresh
                )
            }
            // The last entry is the newest pushed screen. Object entries are matched by equality,
            // while class entries are matched by type and hand their payload to the screen.
            val top = viewModel.backStack.lastOrNull()
            if (top != null) when (top) {
                is NavigationEvent -> PhoneLoginContent(viewModel, top.id)
                ShowMenuEvent -> SearchAlertsSection(viewModel)
                is SignInRequired -> Content(viewModel, top.value)
                is PublishRequest -> publishOptions(viewModel, top.listingId)
                is ListingRef -> ListingDetail(
                    viewModel, top.ref,
                )

                NoOpEvent -> WalletScreen(viewModel)
                EmptyState -> ProfileScreen(viewModel)
                Help -> HiddenAdvertisersScreen(viewModel)
                ShowCartEvent -> NotificationsScreen(viewModel)
                ShowNotificationSettingsEvent -> NotificationSettingsScreen(viewModel)
            } else Scaffold(
                bottomBar = { BottomBar(viewModel) }
            ) { padding -> HomeContent(viewModel, padding) }
        }
    }
}

/**
 * A top-level val is created once when the file's class loads, and every caller shares that single
 * instance.
 */
val costs = Costs()

val NoOpNestedScroll = NoOpNestedScrollConnection()
