/*
 * Loads notifications one page at a time, using the id of the last loaded item as the cursor.
 */
package app.listing

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galmeno.yorognini.AppNotification
import com.galmeno.yorognini.NotificationPage

/** Fetches one page of notifications via the repository, after the last loaded one unless [fresh]. */
internal suspend fun fetchNotificationsPage(
    viewModel: SearchViewModel,
    existing: SnapshotStateList<AppNotification>,
    fresh: Boolean
): NotificationPage? {
    val repository = viewModel.repository
    // A fresh load or an empty list passes a null cursor.
    val cursor = if (fresh) null else existing.lastOrNull()?.id
    return repository.fetchNotifications(cursor)
}
