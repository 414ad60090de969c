/*
 * Hands the notification list and both flags to loadNotificationPage, with the view model itself
 * first and false last, so the page after the last one shown is loaded.
 */
package app.listing

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.galmeno.yorognini.AppNotification

internal suspend fun SearchViewModel.loadNextNotificationPage(notifications: SnapshotStateList<AppNotification>, hasMore: MutableState<Boolean>, loading: MutableState<Boolean>) {
    loadNotificationPage(this, notifications, hasMore, loading, false)
}
