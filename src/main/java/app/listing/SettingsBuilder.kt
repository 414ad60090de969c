/*
 * Supplies the two callbacks of a notification settings screen. The two constructors take the same
 * types in a different order, and the one called fixes the mode. Settings, scope, viewModel,
 * settingsState builds the list; settings, scope, state, vm gives the toggle handler.
 * The list callback adds a header, one item per notification category and a closing settings
 * section, in that order. The toggle updates the shared settings state at once and launches a
 * coroutine to save the change.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.NotificationSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Mode 0 fills the notification settings list; mode 1 applies a new quiet-hours flag and saves it. */
class SettingsBuilder : (Any?) -> Unit {
    val mode: Int
    val settings: NotificationSettings
    val scope: CoroutineScope
    val settingsState: MutableState<NotificationSettings?>
    val viewModel: SearchViewModel

    constructor(
        settings: NotificationSettings,
        scope: CoroutineScope,
        viewModel: SearchViewModel,
        settingsState: MutableState<NotificationSettings?>
    ) {
        this.mode = 0
        this.settings = settings
        this.scope = scope
        this.viewModel = viewModel
        this.settingsState = settingsState
    }

    constructor(
        settings: NotificationSettings,
        scope: CoroutineScope,
        state: MutableState<NotificationSettings?>,
        vm: SearchViewModel
    ) {
        this.mode = 1
        this.settings = settings
        this.scope = scope
        this.settingsState = state
        this.viewModel = vm
    }
    override fun invoke(arg: Any?) {
        when (this.mode) {
            0 -> {
                val lazyListScope = arg as LazyListScope
                lazyListScope.item {
                    Text(
                        "Choisissez les notifications que vous recevez.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                val settings = this.settings
                val notificationCategories = settings.categories
                val size = notificationCategories.size
                // Categories are keyed by their key, over the same list whose size is passed to
                // items.
                val categoryItem = NotificationCategoryItem(
                    notificationCategories,
                    settings,
                    this.scope,
                    this.viewModel,
                    this.settingsState
                )
                lazyListScope.items(
                    size,
                    key = { index -> notificationCategories[index].key },
                    itemContent = { index -> categoryItem(this, index) }
                )
                val section = SettingsSection(
                    settings,
                    this.scope,
                    this.viewModel,
                    this.settingsState,
                    1
                )
                lazyListScope.item { section(this) }
            }
            else -> {
                val isChecked = arg as Boolean
                val notificationSettings = this.settings
                // The state is replaced before the save is launched, so the switch shows the new
                // value at once. A failed save puts the pre-change settings back.
                val updatedSettings = notificationSettings.copy(quietHours = isChecked)
                this.settingsState.value = updatedSettings
                this.scope.launch {
                    settingsState.value = viewModel.runSafely(SaveQuietHoursTask(viewModel, isChecked)) as NotificationSettings?
                        ?: notificationSettings
                }
            }
        }
    }
}
