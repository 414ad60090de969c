/*
 * Applies one filter change when invoked. The stored value either replaces the state, toggles
 * against it, or goes into a string set or a SearchFilters copy, and the integer given at
 * construction picks the rule. Each call reads the state afresh, so repeated calls on one instance
 * keep toggling.
 */
package app.listing

import app.collections.SetUtils
import app.state.MutableState2
import com.galmeno.yorognini.SearchFilters

/** Writes [normalize] into [field]; [runSearch] selects how the new value is formed. */
class FilterUpdateAction2 : () -> Unit {
    val field: MutableState2
    val normalize: String
    val runSearch: Int

    constructor(value: String, field: MutableState2, filters: Int) {
        this.field = field
        this.normalize = value
        this.runSearch = filters
    }
    override fun invoke() {
        when (this.runSearch) {
            0 -> this.field.setValue(this.normalize)
            1 -> this.field.setValue(this.normalize)
            // Toggles a single string. If the state is "a" and normalize is "a", the state becomes
            // ""; otherwise it becomes "a".
            2 -> this.field.setValue(if ((this.field.getValue() as String?) == this.normalize) "" else this.normalize)
            // Toggles set membership. With state {x, y} and normalize "y" the result is {x}; with
            // "z" it is {x, y, z}.
            3 -> this.field.setValue(if ((this.field.getValue() as Set<String>).contains(this.normalize)) SetUtils.removing(this.field.getValue() as Set<String>, this.normalize) else SetUtils.adding(this.field.getValue() as Set<String>, this.normalize))
            4 -> this.field.setValue(SetUtils.removing(this.field.getValue() as Set<String>, this.normalize))
            5 -> this.field.setValue(this.normalize)
            6 -> {
                val options = SearchFilterLists.options
                this.field.setValue((this.field.getValue() as SearchFilters).copy(category = this.normalize))
            }
            7 -> {
                val options = SearchFilterLists.options
                this.field.setValue((this.field.getValue() as SearchFilters).copy(sortOrder = this.normalize))
            }
            else -> this.field.setValue(this.normalize)
        }
    }
}
