/*
 * Accepts the terms through the repository (acceptTerms POSTs to /me/terms).
 */
package app.listing

suspend fun acceptTerms(viewModel: SearchViewModel) {
    viewModel.repository.acceptTerms()
}
