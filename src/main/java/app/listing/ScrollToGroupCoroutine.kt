/*
 * Asks indexOfGroupRow for a target index from the communes, groupKeys, catalog, key and open groups,
 * then animates the lazy list there, suspending until the scroll animation finishes.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyListState
import com.galmeno.yorognini.Catalog
import kotlinx.coroutines.CoroutineScope

class ScrollToGroupCoroutine(
    val listState: LazyListState,
    val key: String,
    val openGroups: Set<String>,
    val communes: List<*>,
    val groupKeys: ArrayList<*>,
    val catalog: Catalog,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val targetIndex = indexOfGroupRow(communes, groupKeys, catalog, key, openGroups)
        listState.animateScrollToItem(targetIndex)
    }
}

/**
 * Index in the place tree (placeTreeContent) of the row of group [key]: row 0 is the whole
 * country, row 1 Bamako, followed by its communes when Bamako is open, then each region of
 * [groupKeys] followed by its cities when open ([openGroups]). 0 when [key] is no group.
 */
fun indexOfGroupRow(communes: List<*>, groupKeys: ArrayList<*>, catalog: Catalog, key: String, openGroups: Set<*>): Int {
    if (key == "District de Bamako") return 1
    var index = 2 + if ("District de Bamako" in openGroups) communes.size else 0
    for (region in groupKeys) {
        if (region == key) return index
        index += 1 + if (region in openGroups) catalog.regions[region]?.size ?: 0 else 0
    }
    return 0
}
