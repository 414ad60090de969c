/*
 * Two-mode action on a callback and a state. Kind 0 clears a string state to empty and then calls
 * the callback with TRUE. Any other kind passes the state's current SearchFilters to the callback.
 */
package app.listing;

import androidx.compose.runtime.MutableState;

import com.galmeno.yorognini.SearchFilters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResetFilterAction implements Function0<Unit> {
    public final int $switching_field;
    public final Function1 f$0;
    public final MutableState f$1;

    public ResetFilterAction(Function1 callback, MutableState state, int kind) {
        this.$switching_field = kind;
        this.f$0 = callback;
        this.f$1 = state;
    }

    @Override
    public final Unit invoke() {
        switch (this.$switching_field) {
            case 0: {
                // The state is cleared before the callback runs, so a callback that reads it
                // already sees the empty string.
                this.f$1.setValue("");
                this.f$0.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            default: {
                // Here the state must hold SearchFilters, or the cast throws ClassCastException.
                SearchFilters filters = (SearchFilters) this.f$1.getValue();
                this.f$0.invoke(filters);
                return Unit.INSTANCE;
            }
        }
    }
}
