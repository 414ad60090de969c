/*
 * Two-mode action chosen by kind. Kind 0 passes the current SearchFilters and Boolean flag to
 * onApply. Any other kind passes the current string value together with a StateAction(11,
 * flagState).
 */
package app.listing;

import com.galmeno.yorognini.SearchFilters;

import java.util.List;

public final class FilterAction implements I4.a_2 {
    public final int $switching_field;
    public final I4.e_2 $onApply;
    public final M.b0_2 $valueState;
    public final M.b0_2 $flagState;

    public FilterAction(I4.e_2 onApply, M.b0_2 valueState, M.b0_2 flagState, int kind) {
        this.$switching_field = kind;
        this.$onApply = onApply;
        this.$valueState = valueState;
        this.$flagState = flagState;
    }

    @Override
    public final Object invoke() {
        I4.e_2 function2 = this.$onApply;
        M.b0_2 flagState = this.$flagState;
        M.R0_2 valueState = this.$valueState;
        switch (this.$switching_field) {
            case 0: {
                List sortOptions = SearchFilterComponentsKt.sortOptions;
                // In kind 0, valueState must hold SearchFilters and flagState a Boolean, or these
                // casts throw ClassCastException.
                SearchFilters filters = (SearchFilters) valueState.getValue();
                Boolean flag = (Boolean) flagState.getValue();
                function2.invoke(filters, flag);
                return u4.z_2.a;
            }
            default: {
                // Every kind other than 0 takes this path, so valueState must then hold a String.
                function2.invoke((String) valueState.getValue(), new StateAction(11, flagState));
                return u4.z_2.a;
            }
        }
    }
}
