/*
 * Draws the inside of an exposed dropdown menu box. It shows a text field anchored to the menu,
 * displaying labelProvider's text for selected, and a menu whose rows come from SettingsSection in
 * branch 0 over options. One expanded state is passed to the trailing icon, to the menu's open
 * flag and to its dismiss action, so all three follow the same value.
 */
package app.listing

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MenuAnchorType
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
class ExposedDropdownContent(
    private val labelProvider: (String) -> String,
    private val selected: String,
    private val label: String,
    private val expanded: MutableState<Boolean>,
    private val options: List<Any>,
    private val onSelect: (String) -> Unit,
) : (ExposedDropdownMenuBoxScope, Composer, Int) -> Unit {
    override fun invoke(scope: ExposedDropdownMenuBoxScope, composer: Composer, flags: Int) {
        // Marks whether the scope changed since the last composition
        val dirty = if ((flags and 6) == 0) {
            // When the caller has not supplied the scope's change bits, they are computed here.
            // Bit 8 chooses an identity check over an equality check, and the result adds 4 for
            // changed or 2 for unchanged.
            val scopeChanged = if ((flags and 8) == 0) composer.changed(scope) else composer.changedInstance(scope)
            flags or (if (scopeChanged) 4 else 2)
        } else {
            flags
        }
        // The body is skipped only when the flag bits mark the scope and the remaining input
        // unchanged and the composer allows skipping.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val s = labelProvider(selected)
            // menuAnchor exists only on the box scope, and PrimaryNotEditable marks the field as
            // an anchor that is not typed into.
            val anchor = with(scope) {
                Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryNotEditable)
            }
            composer.startReplaceableGroup(1879499095)
            // Both callbacks below are created on first composition and then reused without change
            // checks.
            var onValueChange = composer.rememberedValue()
            if (onValueChange == Composer.Empty) {
                onValueChange = ActionDispatcher(10)
                composer.updateRememberedValue(onValueChange)
            }
            val onValueChangeAction = onValueChange as (String) -> Unit
            composer.endReplaceableGroup()
            DropdownTextField(
                s, onValueChangeAction, anchor, false, true, null,
                composableLambda(631499692, FieldLabel(label, 10), composer), null, null,
                composableLambda(920345801, ExpandIcon(2, expanded), composer), null, false, null, null, null,
                false, 0, 0, null, null, composer, 806903856, 0, 8388008,
            )
            val isExpanded = expanded.value
            composer.startReplaceableGroup(1879509605)
            var onDismiss = composer.rememberedValue()
            if (onDismiss == Composer.Empty) {
                onDismiss = StateAction(15, expanded)
                composer.updateRememberedValue(onDismiss)
            }
            val onDismissAction = onDismiss as () -> Unit
            composer.endReplaceableGroup()
            scope.ExposedDropdownMenu(
                isExpanded, onDismissAction, null, null, false, null, 0L, 0.0f, 0.0f,
                composableLambda(-759916720, SettingsSection(options, onSelect, labelProvider, expanded, 0), composer),
                composer, 48, 6 or ((dirty shl 3) and 0x70),
            )
        }
    }
}
