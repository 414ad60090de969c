/*
 * Steps run in order: onDone fires only after the update and the reload both finish.
 */
package app.listing

/**
 * Updates the repository with [value], reloads the view model, then calls [onDone].
 */
internal suspend fun SearchViewModel.runAfterCoroutine(
    value: String,
    onDone: () -> Unit,
) {
    repository.updateValue(value)
    reload()
    onDone()
}
