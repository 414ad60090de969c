/*
 * Renders one lazy-list row for the category at the given index, with a
 * NotificationCategoryContent wrapped in a LabeledSection.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.actions.AdvertiserActions
import com.galmeno.yorognini.NotificationCategory
import com.galmeno.yorognini.NotificationSettings

class NotificationCategoryItem(
    private val categories: List<NotificationCategory>,
    private val settings: NotificationSettings,
    private val changeHandler: AdvertiserActions,
    private val viewModel: SearchViewModel,
    private val selectedState: MutableState<String?>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must lie within categories or this throws. The settings, handler, view model and
        // selectedState are shared by every row, so all rows read and change the same selection.
        val category = categories[index]
        LabeledSection {
            NotificationCategoryContent(viewModel, selectedState, changeHandler, category, settings)()
        }
    }
}
