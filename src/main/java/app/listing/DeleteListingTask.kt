/*
 * Deletes the listing with the given id through the view model's error handler, which stores a
 * failure in the error message.
 */
package app.listing

internal class DeleteListingTask(
    private val viewModel: SearchViewModel,
    private val listingId: String,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.runWithErrorHandling(
            onError = { viewModel.setErrorMessage(it) },
            block = {
                viewModel.repository.deleteListing(listingId)
            },
        )
    }
}
