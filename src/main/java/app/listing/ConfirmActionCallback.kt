/*
 * Handles a confirmation by mode. Mode 0 submits the password in state when confirmed and
 * not loading. Other modes set state to true on confirm and otherwise pop the back stack.
 */
package app.listing

import androidx.compose.runtime.MutableState

class ConfirmActionCallback(
    val confirmed: Boolean,
    val viewModel: SearchViewModel,
    val state: MutableState<*>,
    val mode: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                if (confirmed && !viewModel.isLoading) {
                    val password = state.value as String
                    viewModel.savePassword(password)
                }
                Unit
            }
            else -> {
                if (confirmed) {
                    setBooleanState(state as MutableState<Boolean>, true)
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
