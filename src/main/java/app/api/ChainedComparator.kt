/*
 * Combines a primary comparison with a tie-break chosen by mode: in mode 0 the string sort key
 * runs only when the delegate returns 0, so the delegate's order always wins; mode 1 puts the
 * selected photo first.
 */
package app.api

import androidx.compose.runtime.State
import app.search.PlaceSearchUtils
import com.galmeno.yorognini.Photo

class ChainedComparator<T>(
    private val delegate: Any,
    private val mode: Int
) : Comparator<T> {
    override fun compare(
        a: T,
        b: T
    ): Int = when (mode) {
        // The delegate's comparison comes first; only equal results fall back to each string's
        // sort key.
        0 -> {
            val primary = (delegate as SortComparator<T>).compare(a, b)
            if (primary != 0) primary
            else compareValues(
                PlaceSearchUtils.sortKey((a as String)),
                PlaceSearchUtils.sortKey((b as String))
            )
        }
        else -> {
            // La photo sélectionnée passe en premier.
            val selected = delegate as State<*>
            // A photo whose id equals the delegate's value maps to 0 and sorts before all others,
            // which map to 1.
            compareValues(
                if ((a as Photo).id != selected.value as String) 1 else 0,
                if ((b as Photo).id != selected.value as String) 1 else 0
            )
        }
    }
}
