/*
 * Passes value straight to the repository's setFlag and suspends until it returns.
 */
package app.listing

/**
 * Stores [value] in the repository.
 */
internal suspend fun SearchViewModel.saveStringCoroutine(value: String) {
    repository.setFlag(value)
}
