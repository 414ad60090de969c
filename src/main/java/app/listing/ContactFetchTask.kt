/*
 * Suspending action that fetches the contact for one listing while toggling loadingState, sending
 * any error message to errorState.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.Contact
import com.galmeno.yorognini.Listing
import kotlinx.coroutines.CoroutineScope

internal class ContactFetchTask(
    private val viewModel: SearchViewModel,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val listing: Listing,
    private val contactState: MutableState<Contact?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadingState.value = true
        // The assignment always happens, so whatever the wrapper returns, including null, replaces
        // any contact shown before.
        contactState.value = viewModel.runWithErrorHandling(
            { message: String? -> errorState.value = message },
            { viewModel.repository.fetchContact(listing.ref) },
        )
        loadingState.value = false
    }
}
