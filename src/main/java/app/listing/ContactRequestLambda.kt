/*
 * Suspending action that publishes a listing with a phone number and a visibility flag, first
 * accepting the terms when that is required. Loading state is raised at the start and
 * lowered on both exit paths. Errors go to errorState, and when a listing comes back it is stored,
 * the listings are reloaded and a notification prompt is shown.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.Listing
import kotlinx.coroutines.CoroutineScope

internal class ContactRequestLambda(
    private val requiresLogin: Boolean,
    private val viewModel: SearchViewModel,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val phoneNumber: String,
    private val isPublic: Boolean,
    private val formState: MutableState<*>,
    private val listingState: MutableState<Listing?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadingState.value = true
        // When the terms still need accepting, they are accepted first (POST /me/terms); if that
        // fails, the action stops before anything is published.
        if (requiresLogin && viewModel.runWithErrorHandling({ message: String? -> errorState.value = message }) { prefetch(viewModel) } == null) {
            loadingState.value = false
            return
        }
        val listing = viewModel.runWithErrorHandling(
            { message: String? -> errorState.value = message },
            // The server decides whether the subscription covers the listing; the selected plan
            // is sent either way.
            { viewModel.repository.publishListing(phoneNumber, formState.value as String) },
        )
        if (listing != null) {
            listingState.value = listing
            viewModel.refreshListings()
            viewModel.maybeShowPrompt(
                "Soyez pr\u00e9venu quand quelqu\u2019un demande votre num\u00e9ro et avant que votre annonce expire.",
            )
        }
        loadingState.value = false
    }
}
