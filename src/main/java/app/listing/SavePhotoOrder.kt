/*
 * Submits a listing's photo order with the chosen cover photo first and returns the repository's
 * updated listing.
 */
package app.listing

import com.galmeno.yorognini.Listing

internal suspend fun SearchViewModel.savePhotoOrder(listingId: String, coverId: String, photoIds: ArrayList<String>): Listing {
    // The chosen entry goes first, followed by the remaining ones in their order.
    val first = listOf(coverId)
    // Drops only the first match; an absent cover is still put in front, so the list grows by
    // one.
    val rest = photoIds - coverId
    return repository.submitPhotoOrder(listingId, ArrayList(first + rest))
}
