/*
 * Fills a lazy list with one row per notification of items, keyed by notification id. While more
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
    private val items: SnapshotStateList<AppNotification>,
    private val selectedId: Long,
    private val viewModel: SearchViewModel,
    private val hasMore: MutableState<Boolean>,
    private val loading: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazy: LazyListScope) {
        // size is read once here, so the row count comes from items as it was when this builder
        // ran.
        val size = items.size
        lazy.items(
            count = size,
            key = { index -> items[index].id },
            itemContent = { index -> NotificationItemContent(items, selectedId, viewModel, items, index) },
        )
        if (hasMore.value) {
            lazy.item {
                NotificationsNextPage(viewModel, items, hasMore, loading)
            }
        }
    }
}

/** A spinner row; each time it shows with a new list size, the page after the last row is loaded. */
@Composable
private fun NotificationsNextPage(
    viewModel: SearchViewModel,
    items: SnapshotStateList<AppNotification>,
    hasMore: MutableState<Boolean>,
    loading: MutableState<Boolean>,
) {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(24.dp))
    }
    LaunchedEffect(items.size) {
        loadNotificationPage(viewModel, items, hasMore, loading, false)
    }
}
