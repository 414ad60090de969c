/*
 * Puts a hidden listing back online: runs the show request for query through
 * runWithErrorHandling, which posts a failure as a message.
 */
package app.listing

class RefreshSearchAlerts(
    private val viewModel: SearchViewModel,
    private val query: String,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.runWithErrorHandling(
            SubscriptionCallback(viewModel, 0),
            SearchRequestLambda(viewModel, query),
        )
    }
}
