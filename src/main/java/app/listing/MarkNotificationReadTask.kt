/*
 * Marks one notification read and passes the returned unread count to setUnreadCount.
 */
package app.listing

import kotlinx.coroutines.CoroutineScope

class MarkNotificationReadTask(
    private val viewModel: SearchViewModel,
    private val notificationId: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A thrown failure or a null result leaves the count untouched.
        val result = runCatching {
            viewModel.repository.markNotificationsRead(listOf(notificationId))
        }
        result.getOrNull()?.let { viewModel.setUnreadCount(it) }
    }
}
