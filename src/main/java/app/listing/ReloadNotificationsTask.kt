/*
 * Suspending call that ignores its scope and runs loadNotificationPage with the stored view model,
 * repository, both states and the flag true.
 */
package app.listing

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galmeno.yorognini.AppNotification
import kotlinx.coroutines.CoroutineScope

class ReloadNotificationsTask(
    val viewModel: SearchViewModel,
    val repository: SnapshotStateList<AppNotification>,
    val sheetState: MutableState<Boolean>,
    val pageState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadNotificationPage(this.viewModel, this.repository, this.sheetState, this.pageState, true)
    }
}
