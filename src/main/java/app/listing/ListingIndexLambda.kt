/*
 * Indexes one list element and discards it, so apart from the list read's bounds check the call
 * always yields null.
 */
package app.listing

/**
 * Reads the item at the given index of [items] and returns null.
 * Every [kind] behaves the same way.
 */
internal class ListingIndexLambda(
    private val kind: Int,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = when (kind) {
        // Any index outside 0 until items.size throws from this read before null is returned.
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 -> { items[index]; null }
        else -> { items[index]; null }
    }
}
