/*
 * Wraps a map from typed keys to values. Equality, hashing and text output all come from that map.
 */
package app.imageload

import support.Utilities

class Extras(
    val data: Map<Key<*>, Any>,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Extras) {
            return false
        }
        return data == other.data
    }

    override fun hashCode(): Int = data.hashCode()

    override fun toString(): String = "Extras(data=$data)"

    companion object {
        /**
         * One shared instance with no entries, exposed as a static field for Java callers.
         */
        @JvmField
        val EMPTY = Extras(Utilities.toImmutableMap(LinkedHashMap<Key<*>, Any>()))
    }
}
