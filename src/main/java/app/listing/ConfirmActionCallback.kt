/*
 * Handles a confirmation by mode. Mode 0 submits the password in passwordState when confirmed and
 * not loading. Other modes set passwordState to true on confirm and otherwise pop the back stack.
 */
package app.listing

import androidx.compose.runtime.MutableState

class ConfirmActionCallback(
    val confirmed: Boolean,
    val viewModel: SearchViewModel,
    val passwordState: MutableState<*>,
    val mode: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                if (confirmed && !viewModel.isLoading) {
                    val password = passwordState.value as String
                    viewModel.savePassword(password)
                }
                Unit
            }
            else -> {
                if (confirmed) {
                    setBooleanState(passwordState as MutableState<Boolean>, true)
                    Unit
                } else {
                    // In this branch the result of popBackStack is returned; every other path
                    // returns Unit.
                    viewModel.popBackStack()
                }
            }
        }
    }
}
