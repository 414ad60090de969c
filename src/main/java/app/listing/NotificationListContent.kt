/*
 * Fills a lazy list with one row per entry of notifications, keyed by notification id. While more
 * notifications exist on the server, it adds one trailing row that loads the next page when it
 * comes into view.
 */
package app.listing

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galmeno.yorognini.AppNotification

class NotificationListContent(
    private val notifications: SnapshotStateList<AppNotification>,
    private val now: Long,
    private val viewModel: SearchViewModel,
    private val hasMore: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // size is read once here, so the row count comes from notifications as it was when this builder
        // ran.
        val size = notifications.size
        lazyListScope.items(
            count = size,
            key = { index -> notifications[index].id },
            itemContent = { index -> NotificationItemContent(notifications, now, viewModel, notifications, index) },
        )
        if (hasMore.value) {
            lazyListScope.item {
                NotificationsNextPage(viewModel, notifications, hasMore, loading)
            }
        }
    }
}

/** A spinner row; each time it shows with a new list size, the page after the last row is loaded. */
@Composable
private fun NotificationsNextPage(
    viewModel: SearchViewModel,
    notifications: SnapshotStateList<AppNotification>,
    hasMore: MutableState<Boolean>,
    loading: MutableState<Boolean>,
) {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(24.dp))
    }
    LaunchedEffect(notifications.size) {
        loadNotificationPage(viewModel, notifications, hasMore, loading, false)
    }
}
