/*
 * Suspending lambda that returns the repository's showListing result for the stored listing id.
 */
package app.listing

class ShowListingCall(
    private val viewModel: SearchViewModel,
    private val listingId: String,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return viewModel.repository.showListing(listingId)
    }
}
