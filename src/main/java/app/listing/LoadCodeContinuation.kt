/*
 * Suspend block that closes the listing with code through the repository.
 */
package app.listing

class LoadCodeContinuation(
    val viewModel: SearchViewModel,
    val code: String,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? =
        viewModel.repository.closeListing(code)
}
