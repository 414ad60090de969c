/*
 * Submits a listing's photo order with the chosen cover photo first and returns the repository's
 * updated listing.
 */
package app.listing

import com.galmeno.yorognini.Listing

internal suspend fun SearchViewModel.savePhotoOrder(query: String, category: String, filters: ArrayList<String>): Listing {
    val repo = repository
    // The chosen entry goes first, followed by the remaining ones in their order.
    val first = listOf(category)
    // Drops only the first match; an absent category is still put in front, so the list grows by
    // one.
    val rest = filters - category
    return repo.submitPhotoOrder(query, ArrayList(first + rest))
}
