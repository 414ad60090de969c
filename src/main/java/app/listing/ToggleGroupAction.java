/*
 * Defers a selection toggle: it captures the state, advertiser actions, catalog, key, new and old
 * lists and visibility state, and on invoke hands them all to ComposeFormsKt.toggleGroup.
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
    public final CoroutineScope $actions;
    public final Catalog $category;
    public final String $key;
    public final ArrayList $new;
    public final List $old;
    public final MutableState $state$delegate;
    public final LazyListState $visibility;

    /**
     * Parameters come in the same order that toggleGroup takes them, so keep the two in step
     * when changing either. The lists are held by reference, so changes made to them before invoke
     * are seen by the call.
     */
    public ToggleGroupAction(MutableState mutableState, CoroutineScope advertiserActions, Catalog catalog, String str, ArrayList arrayList, List list, LazyListState visibilityState) {
        this.$key = str;
        this.$actions = advertiserActions;
        this.$state$delegate = mutableState;
        this.$visibility = visibilityState;
        this.$old = list;
        this.$new = arrayList;
        this.$category = catalog;
    }

    @Override
    public final Unit invoke() {
        ComposeFormsKt.toggleGroup(this.$state$delegate, this.$actions, this.$category, this.$key, this.$new, this.$old, this.$visibility);
        return Unit.INSTANCE;
    }
}
