/*
 * One no-argument click handler for several search screen controls, chosen by kind. valueState
 * holds a String for kind 0 and a Boolean flag for most other kinds. Each branch changes that
 * state and then calls the view model.
 */
package app.listing

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.data.VerifyCodeRequest
import kotlinx.coroutines.launch

class SearchScreenAction(
    val viewModel: SearchViewModel,
    val valueState: MutableState<Any?>,
    val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 submits a code. The cast needs valueState to hold a String, and trimming
                // removes stray spaces from a pasted code.
                val code = (valueState.value as String).trim()
                val sessionId = viewModel.codeSessionId
                // With no code session there is nothing to check against, so an expiry error is
                // shown and no request is sent.
                if (sessionId == null) {
                    viewModel.setErrorMessage("Ce code a expiré. Demandez un nouveau code.")
                } else {
                    // The request pairs the session with the code and leaves the two middle fields
                    // null.
                    val request = VerifyCodeRequest(sessionId, code, null, null, true)
                    viewModel.viewModelScope.launch(block = VerifyCodeCoroutine(viewModel, request))
                }
            }
            1 -> {
                valueState.value = ""
                viewModel.resetCodeStep()
            }
            2 -> {
                // Kinds 2 and 3 set the flag to false or true and clear any error message shown
                // with it.
                valueState.value = false
                viewModel.setErrorMessage(null)
            }
            3 -> {
                valueState.value = true
                viewModel.setErrorMessage(null)
            }
            4 -> {
                // The flag is cleared before navigating back, so the state is already reset when
                // the previous screen shows.
                setFlag(valueState, false)
                viewModel.popBackStack()
            }
            5, 6 -> resetSearch(viewModel, valueState)
            7 -> {
                valueState.value = false
                viewModel.pushScreen(ShowSearchAlertsEvent)
            }
            else -> {
                // The last branch hides its flag first and launches deletion only if the view
                // model finds a matching alert. If none is found, nothing else happens.
                valueState.value = false
                viewModel.findMatchingAlert()?.let { existing ->
                    viewModel.viewModelScope.launch(block = DeleteAlertCoroutine(viewModel, existing))
                }
            }
        }
    }
}
