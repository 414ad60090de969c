/*
 * Renders one lazy-list row for the region at `index`, marking it selected when its region equals
 * `selectedKey`, and passes `onSelect` on to `CountryItem`.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CountryRowRenderer(
    private val items: List<CountryEntry>,
    private val selectedKey: String,
    private val onSelect: (String) -> Unit,
    // Distinguishes the call sites using this renderer; both render the same row.
    private val kind: Int
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if `index` is outside `items`, so the list must be sized from `items`.
        val country = items[index]
        CountryItem(country, country.region == selectedKey) { onSelect(it.region) }
    }
}
