/*
 * Fetches one listing by id through the view model's repository and reports the outcome
 * through three Compose states the caller owns: the listing, an error message, or a boolean flag.
 * Each call first clears the message and the flag, but it leaves resultState untouched on failure,
 * so a previously loaded listing stays shown.
 */
package app.listing

import androidx.compose.runtime.MutableState
import app.api.ApiException
import com.galmeno.yorognini.Listing
import java.util.concurrent.CancellationException

class ListingLoader(
    private val viewModel: SearchViewModel,
    private val listingId: Long,
    private val errorState: MutableState<String?>,
    private val httpErrorState: MutableState<Boolean>,
    private val resultState: MutableState<Listing?>
) {
    suspend fun load() {
        errorState.value = null
        httpErrorState.value = false
        try {
            resultState.value = viewModel.repository.getListing(listingId)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates; otherwise the generic Exception
            // branch below would swallow it.
            throw e
        } catch (e: ApiException) {
            // A zero code carries a message for the user; any other code only raises the flag.
            if (e.code == 0) errorState.value = e.message
            else httpErrorState.value = true
        } catch (e: Exception) {
            // Any non-API failure gets this fixed connectivity message.
            errorState.value = "Pas de connexion internet. Vérifiez vos données mobiles ou le Wi-Fi."
        }
    }
}
