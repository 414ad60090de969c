/*
 * Returns the repository's answer for the query and a filter list reordered so the category leads.
 */
package app.listing

internal suspend fun SearchViewModel.filterListings(query: String, category: String, filters: ArrayList<Any?>): Any? {
    val repo = repository
    // The chosen entry goes first, followed by the remaining ones in their order.
    val first = listOf(category)
    // Drops only the first match; an absent category is still put in front, so the list grows by
    // one.
    val rest = filters - category
    return repo.submitPhotoOrder(query, first + rest)
}
