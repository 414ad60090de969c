/*
 * Marks one notification read and passes the returned unread count to setUnreadCount.
 */
package app.listing

import kotlinx.coroutines.CoroutineScope

class MarkNotificationReadTask(
    private val viewModel: SearchViewModel,
    private val alertId: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A thrown failure or a null result leaves the count untouched.
        val result = runCatching {
            viewModel.repository.markNotificationsRead(listOf(alertId))
        }
        result.getOrNull()?.let { viewModel.setUnreadCount(it) }
    }
}
