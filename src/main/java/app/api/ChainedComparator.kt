/*
 * Combines a primary comparison with a tie-break chosen by mode: a string sort key, a selected
 * photo, layout z-order or semantics id. Except in mode 1, the secondary rule runs only when the
 * delegate returns 0, so the delegate's order always wins. The one-argument constructor picks mode
 * 2.
 */
package app.api

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsNode
import app.search.PlaceSearchUtils
import com.galmeno.yorognini.Photo

class ChainedComparator<T>(
    private val delegate: Any,
    private val mode: Int
) : Comparator<T> {
    constructor(delegate: Comparator<*>) : this(delegate, 2)

    override fun compare(
        a: T,
        b: T
    ): Int = when (mode) {
        // The delegate's comparison comes first; only equal results fall back to each string's
        // sort key.
        0 -> {
            val byName = (delegate as SortComparator<T>).compare(a, b)
            if (byName != 0) byName
            else compareValues(
                PlaceSearchUtils.sortKey((a as String)),
                PlaceSearchUtils.sortKey((b as String))
            )
        }
        1 -> {
            // La photo sélectionnée passe en premier.
            val selected = delegate as M.b0_2
            // A photo whose id equals the delegate's value maps to 0 and sorts before all others,
            // which map to 1.
            compareValues(
                if ((a as Photo).id != selected.value as String) 1 else 0,
                if ((b as Photo).id != selected.value as String) 1 else 0
            )
        }
        2 -> {
            var result = (delegate as Comparator<T>).compare(a, b)
            if (result == 0) {
                // Ties are settled by layout z-order of the nodes behind each semantics node.
                result = LayoutNode.ZComparator.compare(
                    (a as SemanticsNode).layoutNode,
                    (b as SemanticsNode).layoutNode
                )
            }
            result
        }
        else -> {
            // Here the delegate must itself be a ChainedComparator; semantics id decides what it
            // leaves tied.
            val result = (delegate as ChainedComparator<T>).compare(a, b)
            if (result == 0) compareValues((a as SemanticsNode).id, (b as SemanticsNode).id) else result
        }
    }
}
