/*
 * Asks the repository for the terms and ignores what it returns.
 */
package app.listing

suspend fun prefetch(viewModel: SearchViewModel) {
    viewModel.repository.fetchTerms()
}
