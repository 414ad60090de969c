/*
 * Renders one notification row of a lazy list, followed by a divider. The row is picked by index
 * from the given list, and its action is built from the shared state list, that notification and
 * the view model.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope
import com.galmeno.yorognini.AppNotification
import kotlinx.coroutines.launch

@Composable
fun LazyItemScope.NotificationItemContent(
    notifications: List<AppNotification>,
    now: Long,
    viewModel: SearchViewModel,
    listState: SnapshotStateList<AppNotification>,
    index: Int
) {
    // index must lie within the list, or the lookup throws.
    val notification = notifications[index]
    // Keyed on the notification and the view model, so a reused row gets a fresh action, but a new
    // listState alone does not rebuild it.
    val clickAction = remember(notification, viewModel) { NotificationClickAction(listState, notification, viewModel) }

    NotificationItem(notification, now, clickAction)
    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
}

/**
 * Click on a notification row: an unread one is shown read at once and marked read on the server
 * (which also refreshes the badge); then the screen its data names is opened, as a push would.
 */
private class NotificationClickAction(
    private val listState: SnapshotStateList<AppNotification>,
    private val notification: AppNotification,
    private val viewModel: SearchViewModel,
) : () -> Unit {
    override fun invoke() {
        if (!notification.read) {
            val index = listState.indexOfFirst { it.id == notification.id }
            if (index >= 0) listState[index] = listState[index].copy(read = true)
            viewModel.viewModelScope.launch(block = MarkNotificationReadTask(viewModel, notification.id))
        }
        // Same rule as a push payload: only data naming a screen leads somewhere.
        if (notification.data["screen"] != null) viewModel.openNotificationData(notification.data)
    }
}
