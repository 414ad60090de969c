/*
 * Packs three different lambdas into one class, and kind picks the branch that invoke runs. Each
 * secondary constructor fixes kind and places its arguments in target, callback and action. Kinds
 * 0 and 2 draw a composable and take the Composer as the first invoke argument. Kind 1 applies
 * search filters and takes SearchFilters and a Boolean.
 */
package app.listing

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.galmeno.yorognini.SearchFilters

// One class for three lambdas; kind selects which one this instance is.
class FilterActionLambda private constructor(
    val kind: Int,
    val target: Any,
    val callback: Any,
    val action: Any,
) : (Any?, Any?) -> Unit {

    constructor(viewModel: SearchViewModel, queryState: MutableState<String>, visibleState: MutableState<Boolean>) :
        this(1, viewModel, queryState, visibleState)

    /**
     * The ActionButton constructor stores onValueChange in callback and onClick in action, so the
     * else branch reads them back in that order.
     */
    constructor(label: String, onClick: () -> Unit, onValueChange: (String) -> Unit, changed: Int) :
        this(2, label, onValueChange, onClick)

    constructor(value: String, onValueChange: (String) -> Unit, modifier: Modifier, changed: Int) :
        this(0, value, onValueChange, modifier)

    override fun invoke(invoke: Any?, invoke2: Any?) {
        when (kind) {
            // The changed-flags value passed on is a constant run through updateChangedFlags. The
            // changed constructor argument is not stored.
            0 -> CodeField(target as String, callback as (String) -> Unit, action as Modifier, invoke as Composer, updateChangedFlags(3079))
            1 -> {
                val invoke = invoke as SearchFilters
                val invoke2 = invoke2 as Boolean
                val mutableState2 = callback as MutableState<String>
                // A true second argument clears the query box before filtering, so the search runs
                // with no text query.
                if (invoke2) mutableState2.value = ""
                // Trimming makes a blank box count as no query. "  shoes " becomes q = "shoes",
                // while "   " or a cleared box becomes q = null.
                val trim = mutableState2.value.trim()
                (target as SearchViewModel).applyFilters(
                    invoke.copy(q = if (trim.isEmpty()) null else trim),
                )
                (action as MutableState<Boolean>).value = false
                Unit
            }

            else -> ActionButton(target as String, action as () -> Unit, callback as (String) -> Unit, invoke as Composer, updateChangedFlags(49))
        }
        Unit
    }
}
