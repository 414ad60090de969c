/*
 * Returns whatever the view model repository's fetchCatalog call yields.
 */
package app.listing

internal class FetchCatalogCoroutine(private val viewModel: SearchViewModel) {
    suspend operator fun invoke() = viewModel.repository.fetchCatalog()
}
