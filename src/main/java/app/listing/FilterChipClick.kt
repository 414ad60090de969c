/*
 * Applies one filter change when invoked. The stored value either replaces the state, toggles
 * against it, or goes into a string set or a SearchFilters copy, and the integer given at
 * construction picks the rule. Each call reads the state afresh, so repeated calls on one instance
 * keep toggling.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.SearchFilters

/** Writes [normalize] into [field]; [runSearch] selects how the new value is formed. */
class FilterChipClick : () -> Unit {
    val field: MutableState<Any?>
    val normalize: String
    val runSearch: Int

    constructor(value: String, field: MutableState<*>, filters: Int) {
        @Suppress("UNCHECKED_CAST")
        this.field = field as MutableState<Any?>
        this.normalize = value
        this.runSearch = filters
    }
    override fun invoke() {
        when (this.runSearch) {
            0 -> this.field.value = this.normalize
            1 -> this.field.value = this.normalize
            // Toggles a single string. If the state is "a" and normalize is "a", the state becomes
            // ""; otherwise it becomes "a".
            2 -> this.field.value = if ((this.field.value as String?) == this.normalize) "" else this.normalize
            // Toggles set membership. With state {x, y} and normalize "y" the result is {x}; with
            // "z" it is {x, y, z}.
            3 -> this.field.value = if ((this.field.value as Set<String>).contains(this.normalize)) this.field.value as Set<String> - this.normalize else this.field.value as Set<String> + this.normalize
            4 -> this.field.value = this.field.value as Set<String> - this.normalize
            5 -> this.field.value = this.normalize
            6 -> this.field.value = (this.field.value as SearchFilters).copy(kind = this.normalize)
            7 -> this.field.value = (this.field.value as SearchFilters).copy(sort = this.normalize)
            else -> this.field.value = this.normalize
        }
    }
}
