/*
 * Signs in with a Firebase credential, waits for the user's ID token and exchanges it through the
 * repository, passing whether the terms were accepted. On success it moves pending data into
 * screenAfterPassword, resets the view model, reloads listings and shows the password step. Loading and
 * error state bracket the sequence, and the Firebase session is signed out in every outcome.
 */
package app.listing

import app.api.ApiException
import app.tasks.TaskResultListener
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.CancellationException

class SignInCoroutine(val viewModel: SearchViewModel, val credential: AuthCredential) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.setLoading(true)
        viewModel.setErrorMessage(null)
        val firebase = FirebaseAuth.getInstance()
        try {
            val signInTask = firebase.signInWithCredential(credential)
            // Bridges the Play Services task to the coroutine; the listener resumes the
            // continuation when the task completes.
            val authResult = suspendCancellableCoroutine<AuthResult> { continuation ->
                signInTask.addOnCompleteListener(TaskResultListener(continuation))
            }
            // A null user or token throws IllegalStateException, which the generic handler turns
            // into a user message.
            val user = authResult.user
                ?: error("no Firebase user")
            val tokenTask = user.getIdToken(false)
            val tokenResult = suspendCancellableCoroutine<GetTokenResult> { continuation ->
                tokenTask.addOnCompleteListener(TaskResultListener(continuation))
            }
            val token = tokenResult.token
                ?: error("no Firebase ID token")
            viewModel.repository.signInWithFirebase(token, viewModel.acceptTermsOnSignIn)
            viewModel.screenAfterPassword = viewModel.signInTarget
            viewModel.cancelVerification()
            viewModel.reloadAccount()
            viewModel.passwordStep.value = true
        } catch (error: CancellationException) {
            // Rethrown so cancellation ends the coroutine rather than appearing as an error.
            throw error
        } catch (error: ApiException) {
            viewModel.setErrorMessage(error.message)
        } catch (error: Exception) {
            viewModel.setErrorMessage(toUserMessage(error))
        } finally {
            firebase.signOut()
            viewModel.setLoading(false)
        }
    }
}
