/*
 * Renders two stacked password fields bound to caller-owned states and submits from the confirm
 * field's Done action. The submission passes the current password and validState's value to
 * onSubmit, and only while isEnabled is true. The mismatch hint appears under the confirm field
 * whenever the caller sets hasMismatch.
 */
package app.listing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

@Composable
private fun PasswordConfirmForm(
    isEnabled: Boolean,
    onSubmit: (String, Boolean) -> Unit,
    hasMismatch: Boolean,
    passwordState: MutableState<String>,
    confirmState: MutableState<String>,
    validState: MutableState<Boolean>
) {
    // Keyed on isEnabled and onSubmit, so the lambda is rebuilt when either changes; the states
    // are read at click time, so typing needs no new lambda.
    val onSubmitClick = remember(isEnabled, onSubmit) { { if (isEnabled) onSubmit(passwordState.value, validState.value) } }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        PasswordField(passwordState.value, { passwordState.value = it }, "Mot de passe",
            imeAction = ImeAction.Next, supportingText = "Au moins 8 caractères")
        PasswordField(confirmState.value, { confirmState.value = it }, "Confirmer",
            supportingText = if (hasMismatch) "Les deux mots de passe sont différents" else null,
            onAction = onSubmitClick)
    }
}
