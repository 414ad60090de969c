/*
 * Performs a listing action through the nested repository; update is applied to the search state
 * only after that call returns without throwing.
 */
package app.listing

/**
 * Envoie l'action sur l'annonce au dépôt, puis applique la mise à jour.
 */
private class SaveListingAction(
        private val repository: SearchViewModel,
        private val listingId: String,
        private val token: String,
        private val update: (SearchState) -> Unit,
) {
    suspend operator fun invoke() {
        repository.repository.performListingAction(listingId, token)
        repository.applyAction(update)
    }
}
