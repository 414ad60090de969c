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
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
@Suppress("UNCHECKED_CAST")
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
            val selectedLabel = labelProvider(selected)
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
                onValueChange = app.api.ActionDispatcher<String, Unit>(10)
                composer.updateRememberedValue(onValueChange)
            }
            val onValueChangeAction = onValueChange as (String) -> Unit
            composer.endReplaceableGroup()
            // The read-only field ignores typed text. Kotlin cannot pass the composer to a
            // composable, so the field and the menu are composable lambdas invoked with it.
            val field: @Composable () -> Unit = {
                OutlinedTextField(
                    selectedLabel, onValueChangeAction, anchor, readOnly = true,
                    label = { Text(label) },
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
                    singleLine = true,
                )
            }
            (field as (Composer, Int) -> Unit)(composer, 0)
            val isExpanded = expanded.value
            composer.startReplaceableGroup(1879509605)
            var onDismiss = composer.rememberedValue()
            if (onDismiss == Composer.Empty) {
                onDismiss = { expanded.value = false }
                composer.updateRememberedValue(onDismiss)
            }
            val onDismissAction = onDismiss as () -> Unit
            composer.endReplaceableGroup()
            val menu: @Composable () -> Unit = {
                scope.ExposedDropdownMenu(isExpanded, onDismissAction) {
                    SettingsSection(options, onSelect, labelProvider, expanded, 0)(this)
                }
            }
            (menu as (Composer, Int) -> Unit)(composer, 0)
        }
    }
}
