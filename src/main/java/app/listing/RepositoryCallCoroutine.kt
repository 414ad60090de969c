/*
 * Holds a repository page load as a suspend function value, so a caller can pick the plain or
 * cached load up front and invoke it later.
 */
package app.listing

/**
 * Suspend lambda that forwards its two strings to the view model's repository:
 * [variant] 0 calls `loadPage`, any other value calls `loadPageCached`.
 */
internal class RepositoryCallCoroutine(
    private val viewModel: SearchViewModel,
    private val variant: Int,
) : suspend (String, String) -> Any? {
    override suspend fun invoke(arg1: String, arg2: String): Any? = when (variant) {
        // Both strings are passed through in order, and the result comes back untyped.
        0 -> viewModel.repository.loadPage(arg1, arg2)
        else -> viewModel.repository.loadPageCached(arg1, arg2)
    }
}
