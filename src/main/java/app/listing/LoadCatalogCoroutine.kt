/*
 * Asks indexOfRegion for a target index from the items, results, catalog, query and selected ids,
 * then animates the lazy list there, suspending until the scroll animation finishes.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyListState
import com.galmeno.yorognini.Catalog
import kotlinx.coroutines.CoroutineScope

class LoadCatalogCoroutine(
    val listState: LazyListState,
    val query: String,
    val selectedIds: LinkedHashSet<Long>,
    val items: List<Any>,
    val results: ArrayList<Any>,
    val catalog: Catalog,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val targetIndex = indexOfRegion(items, results, catalog, query, selectedIds)
        listState.animateScrollToItem(targetIndex)
    }
}
