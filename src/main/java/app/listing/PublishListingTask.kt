/*
 * Suspending action that publishes the listing with listingId on the selected plan, first
 * accepting the terms when that is required. Loading state is raised at the start and
 * lowered on both exit paths. Errors go to errorState, and when a listing comes back it is stored,
 * the listings are reloaded and a notification prompt is shown.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.Listing
import kotlinx.coroutines.CoroutineScope

internal class PublishListingTask(
    private val needsTerms: Boolean,
    private val viewModel: SearchViewModel,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val listingId: String,
    private val subscriptionCovers: Boolean,
    private val selectedPlan: MutableState<*>,
    private val publishResult: MutableState<Listing?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadingState.value = true
        // When the terms still need accepting, they are accepted first (POST /me/terms); if that
        // fails, the action stops before anything is published.
        if (needsTerms && viewModel.runWithErrorHandling({ message: String? -> errorState.value = message }) { acceptTerms(viewModel) } == null) {
            loadingState.value = false
            return
        }
        val listing = viewModel.runWithErrorHandling(
            { message: String? -> errorState.value = message },
            // The server decides whether the subscription covers the listing; the selected plan
            // is sent either way.
            { viewModel.repository.publishListing(listingId, selectedPlan.value as String) },
        )
        if (listing != null) {
            publishResult.value = listing
            viewModel.refreshListings()
            viewModel.maybeShowPrompt(
                "Soyez pr\u00e9venu quand quelqu\u2019un demande votre num\u00e9ro et avant que votre annonce expire.",
            )
        }
        loadingState.value = false
    }
}
