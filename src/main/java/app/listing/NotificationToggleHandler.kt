/*
 * Handles a switch change for one notification category. It rebuilds the category list with that
 * category's enabled flag set to the new value and shows it at once through settingsState. It then
 * launches the persisting call on the given scope; a failed call puts back the snapshot taken
 * before the change.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.NotificationCategory
import com.galmeno.yorognini.NotificationSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotificationToggleHandler(
    private val viewModel: SearchViewModel,
    private val settingsState: MutableState<NotificationSettings?>,
    private val scope: CoroutineScope,
    private val category: NotificationCategory,
    private val settings: NotificationSettings
) : (Boolean) -> Unit {
    override operator fun invoke(enabled: Boolean) {
        // Matches by key, so only the toggled category changes and its label, description and
        // locked flag are carried over; if no key matches, the list comes out unchanged.
        var next = settings.categories.map { c ->
            if (c.key == category.key) NotificationCategory(
                key = c.key,
                label = c.label,
                description = c.description,
                enabled = enabled,
                locked = c.locked
            ) else c
        }
        // Update the UI optimistically, then persist in the background.
        settingsState.value = settings.copy(categories = next)
        scope.launch {
            settingsState.value = viewModel.runSafely {
                viewModel.repository.updateNotificationSetting(category.key, enabled)
            } ?: settings
        }
        return Unit
    }
}
