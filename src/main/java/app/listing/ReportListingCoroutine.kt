/*
 * Submits a listing report, raising loading around the call; errors go to errorMessage, and a
 * non-null result from runWithErrorHandling sets sent.
 */
package app.listing

import androidx.compose.runtime.MutableState

internal class ReportListingCoroutine(
    private val viewModel: SearchViewModel,
    private val loading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val listingId: Long,
    private val reason: String,
    private val details: MutableState<String>,
    private val sent: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        loading.value = true
        val result = viewModel.runWithErrorHandling({ errorMessage.value = it }) {
            viewModel.repository.reportListing(listingId, reason, details.value)
        }
        if (result != null) sent.value = true
        loading.value = false
    }
}
