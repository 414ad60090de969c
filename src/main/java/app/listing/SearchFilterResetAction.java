/*
 * One action type serves many buttons: the kind chosen at construction decides what invoke writes
 * into the single state it holds, and invoke returns the same result object every time. Most kinds
 * store TRUE, FALSE or null. A few write through ComposeFormsKt.setFlag or
 * SearchFilterScreen.setBooleanState. Kind 5 increments a counter, kinds 17 and 18 replace the
 * filters with a copy, and kind 19 stores v4.u_2.a. Any kind above 28, or any negative kind,
 * stores FALSE.
 */
package app.listing;

import com.galmeno.yorognini.SearchFilters;

import java.util.List;

public final class SearchFilterResetAction implements I4.a_2 {
    public final int kind;
    public final M.b0_2 state;

    public SearchFilterResetAction(int i, M.b0_2 mutableState2) {
        this.kind = i;
        this.state = mutableState2;
    }

    @Override
    public final Object invoke() {
        u4.z_2 unit = u4.z_2.a;
        M.b0_2 mutableState2 = this.state;
        // Several kinds write the same value, but they stay separate because callers pass their
        // own kind numbers. Renumbering or merging cases would change what existing callers do.
        switch (this.kind) {
            case 0:
                mutableState2.setValue(Boolean.TRUE);
                break;
            case 1:
                mutableState2.setValue(Boolean.FALSE);
                break;
            case 2:
                mutableState2.setValue(Boolean.FALSE);
                break;
            case 3:
                mutableState2.setValue(Boolean.TRUE);
                break;
            case 4:
                mutableState2.setValue(null);
                break;
            case 5:
                // The state must hold a Number here; e.g. 3 becomes 4. A null value throws, and
                // Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
                mutableState2.setValue(Integer.valueOf(((Number) mutableState2.getValue()).intValue() + 1));
                break;
            case 6:
                mutableState2.setValue(Boolean.TRUE);
                break;
            case 7:
                mutableState2.setValue(Boolean.FALSE);
                break;
            case 8:
                mutableState2.setValue(null);
                break;
            case 9:
                ComposeFormsKt.setFlag(mutableState2, true);
                break;
            case 10:
                ComposeFormsKt.setFlag(mutableState2, false);
                break;
            case 11:
                mutableState2.setValue(Boolean.FALSE);
                break;
            case 12:
                ComposeFormsKt.setFlag(mutableState2, false);
                break;
            case 13:
                mutableState2.setValue(Boolean.FALSE);
                break;
            case 14:
            case 15:
                List list = SearchFilterComponentsKt.sortOptions;
                mutableState2.setValue(Boolean.FALSE);
                break;
            case 16:
                List list2 = SearchFilterComponentsKt.sortOptions;
                mutableState2.setValue(Boolean.TRUE);
                break;
            case 17:
                List list3 = SearchFilterComponentsKt.sortOptions;
                // Kinds 17 and 18 need the state to hold SearchFilters. The final int is the mask
                // that decides which fields of the current value are kept and which take the
                // passed null or false. The two kinds differ only in that mask (3839 here, 4093 in
                // kind 18).
                mutableState2.setValue(SearchFilters.copy$default((SearchFilters) mutableState2.getValue(), null, null, null, null, null, null, null, null, null, false, null, null, 3839));
                break;
            case 18:
                List list4 = SearchFilterComponentsKt.sortOptions;
                mutableState2.setValue(SearchFilters.copy$default((SearchFilters) mutableState2.getValue(), null, null, null, null, null, null, null, null, null, false, null, null, 4093));
                break;
            case 19:
                mutableState2.setValue(v4.u_2.a);
                break;
            case 20:
                mutableState2.setValue(Boolean.FALSE);
                break;
            case 21:
                mutableState2.setValue(Boolean.FALSE);
                break;
            case 22:
                // Kind 22 uses SearchFilterScreen.setBooleanState with true;
                // SearchFilterClearAction calls the same helper with false.
                SearchFilterScreen.setBooleanState(mutableState2, true);
                break;
            case 23:
                mutableState2.setValue(Boolean.TRUE);
                break;
            case 24:
                mutableState2.setValue(Boolean.FALSE);
                break;
            case 25:
            case 26:
                List list5 = SearchFilterScreen.sortOptions;
                mutableState2.setValue(Boolean.TRUE);
                break;
            case 27:
                mutableState2.setValue(Boolean.TRUE);
                break;
            case 28:
                mutableState2.setValue(Boolean.TRUE);
                break;
            default:
                mutableState2.setValue(Boolean.FALSE);
                break;
        }
        return unit;
    }
}
