/*
 * Defers a group toggle of the place tree: it captures the open groups, scope, catalog, key, group
 * keys, communes and list state, and on invoke hands them all to ComposeFormsKt.toggleGroup.
 */
package app.listing;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;

import com.galmeno.yorognini.Catalog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ToggleGroupAction implements Function0<Unit> {
    public final CoroutineScope scope;
    public final Catalog catalog;
    public final String key;
    public final ArrayList groupKeys;
    public final List communes;
    public final MutableState openGroups;
    public final LazyListState listState;

    /**
     * Parameters come in the same order that toggleGroup takes them, so keep the two in step
     * when changing either. The lists are held by reference, so changes made to them before invoke
     * are seen by the call.
     */
    public ToggleGroupAction(MutableState openGroups, CoroutineScope scope, Catalog catalog, String key, ArrayList groupKeys, List communes, LazyListState listState) {
        this.key = key;
        this.scope = scope;
        this.openGroups = openGroups;
        this.listState = listState;
        this.communes = communes;
        this.groupKeys = groupKeys;
        this.catalog = catalog;
    }

    @Override
    public final Unit invoke() {
        ComposeFormsKt.toggleGroup(this.openGroups, this.scope, this.catalog, this.key, this.groupKeys, this.communes, this.listState);
        return Unit.INSTANCE;
    }
}
