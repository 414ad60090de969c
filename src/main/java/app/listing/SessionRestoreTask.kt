/*
 * With no current user the call returns without loading anything.
 */
package app.listing

/** Loads the listings when a user is signed in. */
internal suspend fun SearchViewModel.restoreSession() {
    if (currentUser != null) reloadAccount()
}
