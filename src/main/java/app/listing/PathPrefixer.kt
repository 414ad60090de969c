/*
 * Provides one callable object that serves either as a lazy-list key function or as a semantics
 * block, chosen by mode.
 */
package app.listing

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

/** Mode 0 prefixes an item key with [prefix]; any other mode marks the node as an image described by [prefix]. */
class PathPrefixer(private val prefix: String, private val mode: Int) : (Any?) -> Any {
    /**
     * Mode 0 needs a String argument, so prefix "Kayes" and argument "Kita" give "Kayes/Kita".
     * Other modes need a SemanticsPropertyReceiver and return Unit, and a wrong argument type
     * fails the cast.
     */
    override fun invoke(arg: Any?): Any = when (mode) {
        0 -> "$prefix/${arg as String}"
        else -> {
            val receiver = arg as SemanticsPropertyReceiver
            receiver.contentDescription = prefix
            receiver.role = Role.Image
            Unit
        }
    }
}
