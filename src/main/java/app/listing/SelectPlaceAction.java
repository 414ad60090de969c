/*
 * Wraps ComposeFormsKt.selectPlace for a captured place and MutableState as a no-argument
 * callback.
 */
package app.listing;

import androidx.compose.runtime.MutableState;

import app.api.Place;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectPlaceAction implements Function0 {
    public final int index;
    public final Place place;
    public final MutableState state;

    public SelectPlaceAction(Place place, MutableState state, int index) {
        this.index = index;
        this.place = place;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so the index never changes behaviour; the state and
        // place are the ones given at construction.
        switch (this.index) {
            case 0:
                ComposeFormsKt.selectPlace(this.state, this.place);
                return Unit.INSTANCE;
            default:
                ComposeFormsKt.selectPlace(this.state, this.place);
                return Unit.INSTANCE;
        }
    }
}
