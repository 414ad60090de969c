/*
 * Applies one filter change when invoked. The stored value either replaces the state, toggles
 * against it, or goes into a string set or a SearchFilters copy, and the integer given at
 * construction picks the rule. Each call reads the state afresh, so repeated calls on one instance
 * keep toggling.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.SearchFilters

/** Writes [value] into [state]; [mode] selects how the new value is formed. */
class FilterChipClick : () -> Unit {
    val state: MutableState<Any?>
    val value: String
    val mode: Int

    constructor(value: String, state: MutableState<*>, mode: Int) {
        @Suppress("UNCHECKED_CAST")
        this.state = state as MutableState<Any?>
        this.value = value
        this.mode = mode
    }
    override fun invoke() {
        when (this.mode) {
            0 -> this.state.value = this.value
            1 -> this.state.value = this.value
            // Toggles a single string. If the state is "a" and value is "a", the state becomes
            // ""; otherwise it becomes "a".
            2 -> this.state.value = if ((this.state.value as String?) == this.value) "" else this.value
            // Toggles set membership. With state {x, y} and value "y" the result is {x}; with
            // "z" it is {x, y, z}.
            3 -> this.state.value = if ((this.state.value as Set<String>).contains(this.value)) this.state.value as Set<String> - this.value else this.state.value as Set<String> + this.value
            4 -> this.state.value = this.state.value as Set<String> - this.value
            5 -> this.state.value = this.value
            6 -> this.state.value = (this.state.value as SearchFilters).copy(kind = this.value)
            7 -> this.state.value = (this.state.value as SearchFilters).copy(sort = this.value)
            else -> this.state.value = this.value
        }
    }
}
