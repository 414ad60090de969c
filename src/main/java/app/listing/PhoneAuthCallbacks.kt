/*
 * Turns Firebase phone-auth callbacks into SearchViewModel state. Automatic verification signs in
 * on viewModelScope. A failure clears loading and shows a user message. A sent code stores the
 * verification id and resend token on the view model, then restarts the code timer job.
 */
package app.listing

import androidx.lifecycle.viewModelScope
import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import kotlinx.coroutines.launch

/**
 * Forwards the phone-auth callbacks for [phone] to the view model.
 */
class PhoneAuthCallbacks(
    private val viewModel: SearchViewModel,
    private val phone: String,
) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        // Sign-in suspends, so it is launched in viewModelScope rather than run on the callback
        // thread.
        viewModel.viewModelScope.launch { viewModel.signInWithCredential(credential) }
    }

    override fun onVerificationFailed(e: FirebaseException) {
        viewModel.setLoading(false)
        viewModel.setErrorMessage(toUserMessage(e))
    }

    override fun onCodeSent(
        verificationId: String,
        token: PhoneAuthProvider.ForceResendingToken,
    ) {
        // The id and token stay on the view model for the calls that follow.
        viewModel.verificationId = verificationId
        viewModel.resendToken = token
        viewModel.verificationPhone.value = phone
        viewModel.setLoading(false)
        // Only one job runs after a code was sent; a new code restarts it.
        viewModel.codeTimerJob?.cancel(null)
        // The job is stored so that the next onCodeSent can cancel it.
        viewModel.codeTimerJob =
            viewModel.viewModelScope.launch {
                viewModel.runCodeTimer()
            }
    }
}
