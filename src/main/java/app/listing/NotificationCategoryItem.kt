/*
 * Renders one lazy-list row for the category at the given index: its switch, wrapped in a
 * LabeledSection.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.galmeno.yorognini.NotificationCategory
import com.galmeno.yorognini.NotificationSettings
import kotlinx.coroutines.CoroutineScope

class NotificationCategoryItem(
    private val categories: List<NotificationCategory>,
    private val settings: NotificationSettings,
    private val scope: CoroutineScope,
    private val viewModel: SearchViewModel,
    private val settingsState: MutableState<NotificationSettings?>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must lie within categories or this throws. The settings, scope, view model and
        // settingsState are shared by every row, so all rows read and change the same settings.
        val category = categories[index]
        LabeledSection {
            // A locked category shows its value with the switch disabled.
            val onToggle = remember(settings, category, scope, viewModel) {
                NotificationToggleHandler(viewModel, settingsState, scope, category, settings)
            }
            labeledToggle(category.label, category.description, category.enabled, enabled = !category.locked, onCheckedChange = onToggle)
        }
    }
}
