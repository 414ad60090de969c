/*
 * Submits a listing report, raising loading around the call; the callback writes dataState, and a
 * non-null result from runWithErrorHandling sets hasError.
 */
package app.listing

import androidx.compose.runtime.MutableState

internal class SubmitCoroutine(
    private val viewModel: SearchViewModel,
    private val loading: MutableState<Boolean>,
    private val dataState: MutableState<String?>,
    private val regionId: Long,
    private val query: String,
    private val errorState: MutableState<String>,
    private val hasError: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        loading.value = true
        val res = viewModel.runWithErrorHandling({ dataState.value = it }) {
            viewModel.repository.reportListing(regionId, query, errorState.value)
        }
        if (res != null) hasError.value = true
        loading.value = false
    }
}
