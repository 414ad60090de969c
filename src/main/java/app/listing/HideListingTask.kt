/*
 * Hides the listing with the given id; a failure is posted as a message.
 */
package app.listing

class HideListingTask(
    private val viewModel: SearchViewModel,
    private val listingId: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.runWithErrorHandling(
            ViewModelCallback(viewModel, 2),
            { viewModel.repository.hideListing(listingId) }
        )
    }
}
