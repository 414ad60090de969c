/*
 * Routes one untyped value into shared Compose state, with kind chosen once at construction.
 */
package app.listing

import androidx.compose.runtime.MutableState
import app.api.Place
import com.galmeno.yorognini.SearchFilters

// Search state callback: kind 0 sets the query, 1 applies the chosen filters, else picks a place.
internal class SearchCallback(private val kind: Int, private val valueState: androidx.compose.runtime.MutableState<Any?>, private val flagState: androidx.compose.runtime.MutableState<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // The flag is cleared to an empty string only when the normalized text differs from
            // "bamako".
            0 -> { val text = value as String; valueState.value = text; if (normalizeSearchText(text) != "bamako") { flagState.value = "" } }
            // A value of the wrong type makes these casts throw ClassCastException.
            1 -> { valueState.value = value as SearchFilters; flagState.value = false }
            else -> { valueState.value = value as Place; setBooleanState(flagState as MutableState<Boolean>, true) }
        }
    }
}
