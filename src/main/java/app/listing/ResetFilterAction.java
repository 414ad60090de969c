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
    public final int kind;
    public final Function1 callback;
    public final MutableState state;

    public ResetFilterAction(Function1 callback, MutableState state, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                // The state is cleared before the callback runs, so a callback that reads it
                // already sees the empty string.
                this.state.setValue("");
                this.callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            }
            default: {
                // Here the state must hold SearchFilters, or the cast throws ClassCastException.
                SearchFilters filters = (SearchFilters) this.state.getValue();
                this.callback.invoke(filters);
                return Unit.INSTANCE;
            }
        }
    }
}
