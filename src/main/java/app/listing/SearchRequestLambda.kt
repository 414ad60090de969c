/*
 * Suspending lambda that returns the repository's getListing result for the stored query.
 */
package app.listing

class SearchRequestLambda(
    private val viewModel: SearchViewModel,
    private val query: String,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return viewModel.repository.getListing(query)
    }
}
