/*
 * Suspend block that closes the listing with code through the repository; a failure is posted as a
 * message.
 */
package app.listing

class LoadCodeContinuation(
    val viewModel: SearchViewModel,
    val code: String,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? =
        viewModel.runWithErrorHandling(SubscriptionCallback(viewModel, 3)) { viewModel.repository.closeListing(code) }
}
