/*
 * Composable content lambda with two shapes, chosen by branch. Branch 0 renders one card per entry
 * of items, with each label drawn through content and each click routed through onSelect. Any
 * other branch treats its fields as notification settings, advertiser actions and a search view
 * model, and wraps them in a SectionCard. The fields are typed Any and are cast inside each
 * branch.
 */
package app.listing

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.NotificationSettings

class SettingsSection(
    private val items: Any,
    private val onSelect: Any,
    private val content: Any,
    private val state: MutableState<*>,
    private val branch: Int,
) : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, flags: Int) {
        if (branch == 0) {
            // When flags mark the inputs unchanged and the composer allows skipping, the previous
            // output is kept.
            if ((flags and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                for (item in items as List<*>) {
                    val labelOf = content as (Any?) -> Any?
                    val text = composableLambda(-149546947, OptionLabel(3, labelOf, item), composer)
                    // The click lambda is remembered for each item and rebuilt only when the
                    // select function or the item instance changes, so a recomposition without
                    // changes reuses the same lambda.
                    composer.startReplaceableGroup(1380477461)
                    val select = onSelect as (Any?) -> Any?
                    val changed = composer.changed(select) or composer.changedInstance(item)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered == Composer.Empty) {
                        remembered = ClickActions(select, item, state, 2)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as () -> Any?
                    composer.endReplaceableGroup()
                    CardComposable(text, onClick, null, null, null, false, null, null, composer, 6, 508)
                }
            }
        } else {
            if ((flags and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val settings = items as NotificationSettings
                val actions = onSelect as AdvertiserActions
                val viewModel = content as SearchViewModel
                SectionCard(
                    null,
                    null,
                    composableLambda(-942177148, UnitValue(settings, actions, viewModel, state), composer),
                    composer,
                    384,
                    3,
                )
            }
        }
    }
}
