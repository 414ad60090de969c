/*
 * Composable content with two shapes, chosen by branch. Branch 0 renders one menu item per entry
 * of items, with each label drawn through content and each click routed through onSelect. Any
 * other branch treats its fields as notification settings, a coroutine scope and a search view
 * model, and wraps them in a SectionCard. The fields are typed Any and are cast inside each
 * branch.
 */
package app.listing

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.galmeno.yorognini.NotificationSettings
import kotlinx.coroutines.CoroutineScope

class SettingsSection(
    private val items: Any,
    private val onSelect: Any,
    private val content: Any,
    private val state: MutableState<*>,
    private val branch: Int,
) {
    @Composable
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(scope: Any?) {
        if (branch == 0) {
            for (item in items as List<*>) {
                val labelOf = content as (Any?) -> Any?
                // The click lambda is remembered for each item and rebuilt only when the select
                // function or the item instance changes, so a recomposition without changes
                // reuses the same lambda. A click passes the item on and closes the menu.
                val select = onSelect as (Any?) -> Any?
                val onClick = remember(select, item) {
                    {
                        select(item)
                        (state as MutableState<Boolean>).value = false
                    }
                }
                DropdownMenuItem(text = { Text(labelOf(item).toString()) }, onClick = onClick)
            }
        } else {
            val settings = items as NotificationSettings
            val actions = onSelect as CoroutineScope
            val viewModel = content as SearchViewModel
            val settingsState = state as MutableState<NotificationSettings?>
            SectionCard {
                val onToggle = remember(settings, actions, viewModel) { SettingsBuilder(settings, actions, settingsState, viewModel) }
                labeledToggle(
                    "Heures calmes (22 h – 8 h)",
                    "La nuit, vos notifications attendent 8 h et arrivent en un seul message. La sécurité du compte n’attend jamais.",
                    settings.quietHours,
                    onCheckedChange = onToggle,
                )
            }
        }
    }
}
