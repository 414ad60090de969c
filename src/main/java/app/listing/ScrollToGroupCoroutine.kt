/*
 * Asks indexOfRegion for a target index from the items, results, catalog, query and selected ids,
 * then animates the lazy list there, suspending until the scroll animation finishes.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyListState
import com.galmeno.yorognini.Catalog
import kotlinx.coroutines.CoroutineScope

class ScrollToGroupCoroutine(
    val listState: LazyListState,
    val query: String,
    val selectedIds: Set<String>,
    val items: List<*>,
    val results: ArrayList<*>,
    val catalog: Catalog,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val targetIndex = indexOfRegion(items, results, catalog, query, selectedIds)
        listState.animateScrollToItem(targetIndex)
    }
}

/**
 * Index in the place tree (districtListContent) of the row of group [query]: row 0 is the current
 * search, row 1 Bamako, followed by its quarters when Bamako is open, then each region of
 * [results] followed by its communes when open ([selectedIds]). 0 when [query] is no group.
 */
fun indexOfRegion(items: List<*>, results: ArrayList<*>, catalog: Catalog, query: String, selectedIds: Set<*>): Int {
    if (query == "District de Bamako") return 1
    var index = 2 + if ("District de Bamako" in selectedIds) items.size else 0
    for (region in results) {
        if (region == query) return index
        index += 1 + if (region in selectedIds) catalog.regions[region]?.size ?: 0 else 0
    }
    return 0
}
