/*
 * Starts a listing load for the given query and discards whatever it returns.
 */
package app.listing

class DelayedLoadContinuation(
    private val viewModel: SearchViewModel,
    private val query: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.loadListings(
            SubscriptionCallback(viewModel, 2),
            RegionLookup(viewModel, query, null)
        )
    }
}
