/*
 * Fetches listings from the repository, passing the query as the title.
 */
package app.listing

internal class QuerySearchTask(
    private val viewModel: SearchViewModel,
    private val query: String,
) {
    suspend operator fun invoke(): QueryResult = viewModel.repository.getListings(title = query)
}
