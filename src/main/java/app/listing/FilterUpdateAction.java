/*
 * Builds no-argument callbacks that change the place filter held in a MutableState: mode 0
 * removes the captured place, and any other mode selects it through ComposeFormsKt.selectPlace.
 */
package app.listing;

import androidx.compose.runtime.MutableState;

import app.api.Place;
import app.search.PlaceSearchUtils;
import com.galmeno.yorognini.SearchFilters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FilterUpdateAction implements Function0<Unit> {
    public final int mode;
    public final Place place;
    public final MutableState state;

    public FilterUpdateAction(Place place, MutableState state, int mode) {
        this.mode = mode;
        this.place = place;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                // Reads the current value, which must be a SearchFilters or the cast fails. It
                // then writes back whatever PlaceSearchUtils.removePlaceFilter returns for it and
                // this place, so observers of the state see one update.
                this.state.setValue(PlaceSearchUtils.removePlaceFilter((SearchFilters) this.state.getValue(), this.place));
                return Unit.INSTANCE;
            case 1:
                ComposeFormsKt.selectPlace(this.state, this.place);
                return Unit.INSTANCE;
            default:
                ComposeFormsKt.selectPlace(this.state, this.place);
                return Unit.INSTANCE;
        }
    }
}
