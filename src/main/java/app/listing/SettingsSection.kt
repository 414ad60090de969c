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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import com.galmeno.yorognini.NotificationSettings
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
class SettingsSection(
    private val items: Any,
    private val onSelect: Any,
    private val content: Any,
    private val state: MutableState<*>,
    private val branch: Int,
) : (Any?, Composer, Int) -> Unit {
    /** Draws this content in the calling composable, as its lambda would be. */
    @Composable
    @JvmName("draw")
    operator fun invoke(scope: Any?) = invoke(scope, currentComposer, 0)

    override fun invoke(scope: Any?, composer: Composer, flags: Int) {
        if (branch == 0) {
            // When flags mark the inputs unchanged and the composer allows skipping, the previous
            // output is kept.
            if ((flags and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                for (item in items as List<*>) {
                    val labelOf = content as (Any?) -> Any?
                    val text: @Composable () -> Unit = { Text(labelOf(item).toString()) }
                    // The click lambda is remembered for each item and rebuilt only when the
                    // select function or the item instance changes, so a recomposition without
                    // changes reuses the same lambda.
                    composer.startReplaceableGroup(1380477461)
                    val select = onSelect as (Any?) -> Any?
                    val changed = composer.changed(select) or composer.changedInstance(item)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered == Composer.Empty) {
                        // A click passes the item on and closes the menu.
                        remembered = {
                            select(item)
                            (state as MutableState<Boolean>).value = false
                        }
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as () -> Any?
                    composer.endReplaceableGroup()
                    // Kotlin cannot pass the composer to a composable, so the row is a composable
                    // lambda invoked with it.
                    val row: @Composable () -> Unit = { DropdownMenuItem(text = text, onClick = { onClick() }) }
                    (row as (Composer, Int) -> Unit)(composer, 0)
                }
            }
        } else {
            if ((flags and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val settings = items as NotificationSettings
                val launchScope = onSelect as CoroutineScope
                val viewModel = content as SearchViewModel
                val settingsState = state as MutableState<NotificationSettings?>
                val card: @Composable () -> Unit = {
                    SectionCard {
                        val onToggle = remember(settings, launchScope, viewModel) { SettingsBuilder(settings, launchScope, settingsState, viewModel) }
                        labeledToggle(
                            "Heures calmes (22 h – 8 h)",
                            "La nuit, vos notifications attendent 8 h et arrivent en un seul message. La sécurité du compte n’attend jamais.",
                            settings.quietHours,
                            onCheckedChange = onToggle,
                        )
                    }
                }
                (card as (Composer, Int) -> Unit)(composer, 0)
            }
        }
    }
}
