/*
 * Suspend block that closes the listing through the repository; a failure is posted as a
 * message.
 */
package app.listing

class CloseListingTask(
    val viewModel: SearchViewModel,
    val listingId: String,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? =
        viewModel.runWithErrorHandling(ViewModelCallback(viewModel, 3)) { viewModel.repository.closeListing(listingId) }
}
