/*
 * Scrolls the place tree to the row of the group (region or Bamako) that holds a place, and does
 * nothing when the place or its group label is null.
 */
package app.listing

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.api.Place
import com.galmeno.yorognini.Catalog

suspend fun scrollToPlaceGroup(
    place: Place?,
    listState: LazyListState,
    openGroups: MutableState<*>,
    communes: List<*>,
    groupKeys: ArrayList<*>,
    catalog: Catalog
) {
    if (place != null) {
        val groupKey = districtLabel(place)
        if (groupKey != null) {
            // The openGroups' value must be a Set, otherwise this cast throws.
            val opened = openGroups.value as Set<*>
            val index = indexOfGroupRow(communes, groupKeys, catalog, groupKey, opened)
            listState.scrollToItem(index)
        }
    }
}
