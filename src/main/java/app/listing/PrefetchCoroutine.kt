/*
 * Accepts the terms through the repository (fetchTerms POSTs to /me/terms).
 */
package app.listing

suspend fun prefetch(viewModel: SearchViewModel) {
    viewModel.repository.fetchTerms()
}
