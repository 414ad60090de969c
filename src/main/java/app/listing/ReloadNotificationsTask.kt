/*
 * Suspending call that ignores its scope and runs loadNotificationPage with the stored view model,
 * notifications, both states and the flag true.
 */
package app.listing

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galmeno.yorognini.AppNotification
import kotlinx.coroutines.CoroutineScope

class ReloadNotificationsTask(
    val viewModel: SearchViewModel,
    val notifications: SnapshotStateList<AppNotification>,
    val hasMore: MutableState<Boolean>,
    val loading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadNotificationPage(this.viewModel, this.notifications, this.hasMore, this.loading, true)
    }
}
