/*
 * Two-mode action on a callback and a state. Kind 0 clears a string state to empty and then calls
 * the callback with TRUE. Any other kind passes the state's current SearchFilters to the callback.
 */
package app.listing;

import com.galmeno.yorognini.SearchFilters;

public final class ResetFilterAction implements I4.a_2 {
    public final int $switching_field;
    public final I4.c_2 f$0;
    public final M.b0_2 f$1;

    public ResetFilterAction(I4.c_2 callback, M.b0_2 state, int kind) {
        this.$switching_field = kind;
        this.f$0 = callback;
        this.f$1 = state;
    }

    @Override
    public final Object invoke() {
        switch (this.$switching_field) {
            case 0: {
                // The state is cleared before the callback runs, so a callback that reads it
                // already sees the empty string.
                this.f$1.setValue("");
                this.f$0.invoke(Boolean.TRUE);
                return u4.z_2.a;
            }
            default: {
                // Here the state must hold SearchFilters, or the cast throws ClassCastException.
                SearchFilters filters = (SearchFilters) this.f$1.getValue();
                this.f$0.invoke(filters);
                return u4.z_2.a;
            }
        }
    }
}
