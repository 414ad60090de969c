/*
 * Puts a hidden listing back online: runs the show request for listingId through
 * runWithErrorHandling, which posts a failure as a message.
 */
package app.listing

class ShowListingTask(
    private val viewModel: SearchViewModel,
    private val listingId: String,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.runWithErrorHandling(
            ViewModelCallback(viewModel, 0),
            ShowListingCall(viewModel, listingId),
        )
    }
}
