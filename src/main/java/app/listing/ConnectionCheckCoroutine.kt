/*
 * Runs a suspend block on the view model's loading and error state, clearing any old error first
 * and resetting loading in the finally, whatever the outcome.
 */
package app.listing

import app.api.ApiException
import java.util.concurrent.CancellationException

internal class ConnectionCheckCoroutine(
    private val state: SearchViewModel,
    private val block: suspend () -> Unit,
) {
    suspend operator fun invoke() {
        state.setLoading(true)
        state.setErrorMessage(null)
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so that cancellation is not reported below as a connectivity error.
            throw e
        } catch (error: ApiException) {
            // Show the error's own message.
            state.setErrorMessage(error.message)
        } catch (_: Exception) {
            // Any other failure is reported as a connectivity problem.
            state.setErrorMessage("Pas de connexion internet. Vérifiez vos données mobiles ou le Wi-Fi.")
        } finally {
            state.setLoading(false)
        }
    }
}
