/*
 * Runs a suspend block on the view model's loading and error state, clearing any old error first
 * and resetting loading in the finally, whatever the outcome.
 */
package app.listing

import app.api.ApiException
import java.util.concurrent.CancellationException

internal class LoadingErrorRunner(
    private val viewModel: SearchViewModel,
    private val block: suspend () -> Unit,
) {
    suspend operator fun invoke() {
        viewModel.setLoading(true)
        viewModel.setErrorMessage(null)
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so that cancellation is not reported below as a connectivity error.
            throw e
        } catch (error: ApiException) {
            // Show the error's own message.
            viewModel.setErrorMessage(error.message)
        } catch (_: Exception) {
            // Any other failure is reported as a connectivity problem.
            viewModel.setErrorMessage("Pas de connexion internet. Vérifiez vos données mobiles ou le Wi-Fi.")
        } finally {
            viewModel.setLoading(false)
        }
    }
}
