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
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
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
        val content: @Composable () -> Unit = { Content(scope) }
        // At run time a composable lambda takes the composer and the changed flags.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun Content(scope: ExposedDropdownMenuBoxScope) {
        val s = labelProvider(selected)
        // menuAnchor exists only on the box scope, and PrimaryNotEditable marks the field as
        // an anchor that is not typed into.
        val anchor = with(scope) {
            Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryNotEditable)
        }
        // Both callbacks below are created on first composition and then reused without change
        // checks; the read-only field ignores typed text.
        val onValueChangeAction = remember { app.api.ActionDispatcher<String, Unit>(10) }
        OutlinedTextField(
            s, onValueChangeAction, anchor, readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
            singleLine = true,
        )
        val onDismissAction = remember { { expanded.value = false } }
        scope.ExposedDropdownMenu(expanded.value, onDismissAction) {
            SettingsSection(options, onSelect, labelProvider, expanded, 0)(this)
        }
    }
}
