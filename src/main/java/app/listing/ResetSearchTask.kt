/*
 * Saves a search query through the view model's error handler, passing it a block that clears the
 * error message.
 */
package app.listing

internal class ResetSearchTask(
    private val viewModel: SearchViewModel,
    private val query: String,
) {
    suspend operator fun invoke() {
        viewModel.runWithErrorHandling(
            block = { viewModel.setErrorMessage(null) },
            action = {
                viewModel.saveSearchQuery(query)
            },
        )
    }
}
