/*
 * Fills a lazy list with one row per entry of items, using keys and content types from the
 * factories built here. While expanded is true, it adds one trailing item that holds the filter
 * dropdown.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class AlertListContent2(
    private val items: SnapshotStateList<Any>,
    private val selectedId: Long,
    private val viewModel: SearchViewModel,
    private val expanded: MutableState<Boolean>,
    private val onDismiss: AdvertiserActions,
    private val query: MutableState<String>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazy: LazyListScope) {
        val keyFactory = ActionDispatcher(17)
        // size is read once here, so the row count comes from items as it was when this builder
        // ran.
        val size = items.size
        val itemFactory = ItemFactory(13, keyFactory, items)
        val itemProvider = ItemProvider(6, items)
        lazy.items(
            count = size,
            key = itemFactory,
            contentType = itemProvider,
            itemContent = NotificationItemContent(items, selectedId, viewModel, items),
        )
        if (expanded.value) {
            lazy.item {
                FilterDropdownContent(viewModel, query, expanded, items, onDismiss)
            }
        }
    }
}
