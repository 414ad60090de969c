/*
 * Runs the listing request for query through runWithErrorHandling, paired with
 * dismissAction(viewModel, 0).
 */
package app.listing

class RefreshSearchAlerts(
    private val viewModel: SearchViewModel,
    private val query: String,
) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.runWithErrorHandling(
            dismissAction(viewModel, 0),
            SearchRequestLambda(viewModel, query),
        )
    }
}
