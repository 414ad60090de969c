/*
 * One Comparator class whose mode picks the ordering: label length, a fixed entry first or last,
 * rank, a (major, minor) pair key or a key field. Each mode casts both arguments to the type it
 * expects, so an instance must only sort elements of that type, or a ClassCastException follows.
 */
package app.api

import com.google.android.gms.common.internal.Preconditions
import keyed.KeyedItem
import pairs.IntPairKey
import ranking.RankedEntry
import util.RememberedValueFactory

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
        2 -> compareValues(
            if ((a as String) == "other") 1 else 0,
            if ((b as String) == "other") 1 else 0
        )
        // Arguments are swapped, so a higher rank sorts first.
        3 -> compareValues((b as RankedEntry).rank, (a as RankedEntry).rank)
        // This mode never returns a result; every call throws the exception built from b.
        4 -> throw RememberedValueFactory.unexpectedValue(b)
        5 -> {
            val left = a as IntPairKey
            val right = b as IntPairKey
            Preconditions.checkNotNull(left)
            Preconditions.checkNotNull(right)
            // Ordre lexicographique sur (major, minor).
            if (left.major != right.major) {
                if (left.major >= right.major) 1 else -1
            } else if (left.minor == right.minor) {
                0
            } else if (left.minor >= right.minor) {
                1
            } else {
                -1
            }
        }
        else -> compareValues((a as KeyedItem).key, (b as KeyedItem).key)
    }
}
