/*
 * One Comparator class whose mode picks the ordering: label length, or a fixed entry first or
 * last. Each mode casts both arguments to the type it expects, so an instance must only sort
 * elements of that type, or a ClassCastException follows.
 */
package app.api

class SortComparator<T>(private val mode: Int) : Comparator<T> {
    /**
     * compareValues puts false before true and 0 before 1, so in mode 1 the matching entry leads
     * and in mode 2 "other" trails; mode 0 passes b first to sort longest labels first.
     */
    override fun compare(
        a: T,
        b: T
    ): Int = when (mode) {
        // Libellés les plus longs d'abord.
        0 -> compareValues(
            ((b as Pair<*, *>).first as String).length,
            ((a as Pair<*, *>).first as String).length
        )
        // « District de Bamako » en tête.
        1 -> compareValues(
            (a as String) != "District de Bamako",
            (b as String) != "District de Bamako"
        )
        // « other » en dernier.
        else -> compareValues(
            if ((a as String) == "other") 1 else 0,
            if ((b as String) == "other") 1 else 0
        )
    }
}
