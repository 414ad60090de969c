/*
 * Renders an editable text field anchored to an exposed dropdown menu of suggested strings, for
 * use inside an ExposedDropdownMenuBox. Typing reports the text through onValueChange and opens
 * the menu by setting dropdownState to true. Picking an item reports that item and closes the
 * menu, and a dismiss request only closes it. Whether the menu shows is read from the expanded
 * parameter, so the caller must keep expanded in step with dropdownState.
 */
package app.listing

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.PrimaryEditableDropdown(
    value: String,
    onValueChange: (String) -> Unit,
    supportingText: @Composable () -> Unit,
    isError: Boolean,
    expanded: Boolean,
    dropdownState: MutableState<Boolean>,
    items: List<String>,
) {
    // PrimaryEditable anchoring lets the field take keyboard input while the menu stays attached
    // below it.
    val modifier = Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryEditable)
    // Keyed on onValueChange, so a new callback from the caller rebuilds the wrapper rather than
    // leaving the first one in place.
    val onTextChange = remember(onValueChange) {
        { text: String ->
            onValueChange(text)
            dropdownState.value = true
        }
    }
    OutlinedTextField(
        value = value,
        onValueChange = onTextChange,
        modifier = modifier,
        label = { Text("Type") },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
        supportingText = supportingText,
        isError = isError,
        singleLine = true,
    )
    val onDismiss = remember { { dropdownState.value = false } }
    ExposedDropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismiss,
    ) {
        // An empty items list gives an open menu with no entries.
        items.forEach { item ->
            DropdownMenuItem(
                text = { Text(item) },
                onClick = {
                    onValueChange(item)
                    dropdownState.value = false
                },
            )
        }
    }
}
