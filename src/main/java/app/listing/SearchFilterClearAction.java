/*
 * Clears search filters on one of two paths chosen by kind, touching both states it holds. Kind 0
 * rebuilds the filters keeping only the deal value and sets resetState to TRUE. Any other kind
 * calls SearchFilterScreen.setBooleanState on filtersState with false and clears resetState to
 * null.
 */
package app.listing;

import com.galmeno.yorognini.SearchFilters;

import java.util.List;

public final class SearchFilterClearAction implements I4.a_2 {
    public final int kind;
    public final M.b0_2 filtersState;
    public final M.b0_2 resetState;

    public SearchFilterClearAction(M.b0_2 mutableState2, M.b0_2 mutableState22, int i) {
        this.kind = i;
        this.filtersState = mutableState2;
        this.resetState = mutableState22;
    }

    @Override
    public final Object invoke() {
        u4.z_2 unit = u4.z_2.a;
        M.b0_2 mutableState2 = this.resetState;
        M.b0_2 mutableState22 = this.filtersState;
        switch (this.kind) {
            case 0:
                Object obj = SearchFilters.Companion;
                List list = SearchFilterComponentsKt.sortOptions;
                // deal must be read before setValue replaces the filters; reversing the order
                // would lose it.
                String str = ((SearchFilters) mutableState22.getValue()).deal;
                mutableState22.setValue(new SearchFilters(str, null, null, null, null, null, null, null, null, false, null, 4094));
                mutableState2.setValue(Boolean.TRUE);
                break;
            default:
                SearchFilterScreen.setBooleanState(mutableState22, false);
                mutableState2.setValue(null);
                break;
        }
        return unit;
    }
}
