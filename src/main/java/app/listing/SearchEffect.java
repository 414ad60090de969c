/*
 * Puts the captured state for three handlers behind one Function0, with the constructor that was
 * used setting the mode. Mode 0 clears the search text and results, updates focus, and applies
 * filters rebuilt around the selected place. Mode 1 launches a LoadListingBlock in the captured
 * scope. Mode 2 passes region selection to ListingScreens.selectRegion. The fields are typed
 * Object so one class can hold each mode's argument types, and invoke casts them back by mode.
 */
package app.listing;

import com.galmeno.yorognini.Catalog;
import com.galmeno.yorognini.Listing;
import com.galmeno.yorognini.SearchFilters;

import java.util.ArrayList;
import java.util.List;

public final class SearchEffect implements functions.Function0 {
    public final int mode;
    public final Object viewModel;
    public final Object state;
    public final runtime.MutableValue catalog;
    public final Object scope;
    public final Object listing;
    public final Object payload;

    public SearchEffect(jobs.Scope scope, SearchViewModel viewModel, runtime.MutableValue state, runtime.MutableValue catalog, Listing listing, runtime.MutableValue payload) {
        mode = 1;
        this.scope = scope;
        this.viewModel = viewModel;
        // The state argument is stored in the catalog field and the catalog argument in the state
        // field; invoke's mode 1 reads them back in that same order.
        this.catalog = state;
        this.state = catalog;
        this.listing = listing;
        this.payload = payload;
    }

    public SearchEffect(scopes.ScopeHandle scope, runtime.MutableValue state, layout.VisibilityState viewModel, List listing, ArrayList payload, Catalog catalog) {
        // Mode 2 stores the MutableValue in the field named catalog and the Catalog in the field
        // named state.
        mode = 2;
        this.scope = scope;
        this.catalog = state;
        this.viewModel = viewModel;
        this.listing = listing;
        this.payload = payload;
        this.state = catalog;
    }

    public SearchEffect(focusing.FocusController scope, SearchViewModel viewModel, SearchFilters listing, places.PlaceSelection payload, runtime.MutableValue state, runtime.MutableValue catalog) {
        mode = 0;
        this.scope = scope;
        this.viewModel = viewModel;
        this.listing = listing;
        this.payload = payload;
        this.catalog = state;
        this.state = catalog;
    }

    @Override
    public final Object invoke() {
        base.UnitValue unit = base.UnitValue.INSTANCE;
        Object listing = this.listing;
        Object viewModel = this.viewModel;
        Object state = this.state;
        Object payload = this.payload;
        Object scope = this.scope;
        switch (this.mode) {
            case 0:
                {
                    List empty = SearchDefaults.items;
                    // The MutableValue passed to this constructor as state is cleared to an empty
                    // string, and the one passed as catalog is set to the empty list.
                    catalog.setValue("");
                    collections.EmptyListValue emptyList = collections.EmptyListValue.INSTANCE;
                    ((runtime.MutableValue) state).setValue(emptyList);
                    ((androidx.compose.ui.focus.b_2) (focusing.FocusController) scope).a(8, false, true);
                    // The selected place is merged into the captured filters before the masked
                    // copy below.
                    app.api.Place place = ((places.PlaceSelection) payload).place;
                    // Mask 3071 keeps every field except the eleventh, which becomes false.
                    SearchFilters filters = SearchFilters.copyDefault(filtering.FilterUtils.withPlace((SearchFilters) listing, place), null, null, null, null,
                            null, null, null, null, null, false, null, null, 3071);
                    ((SearchViewModel) viewModel).applyFilters(filters);
                    return unit;
                }
            case 1:
                {
                    Listing listingValue = (Listing) listing;
                    runtime.MutableValue loading = (runtime.MutableValue) payload;
                    SearchViewModel vm = (SearchViewModel) viewModel;
                    runtime.MutableValue catalogState = catalog;
                    runtime.MutableValue stateValue = (runtime.MutableValue) state;
                    // The block receives the view model, then the constructor's state and catalog
                    // arguments in that order, then the listing and the loading value.
                    LoadListingBlock block = new LoadListingBlock(vm, catalogState, stateValue, listingValue, loading, null);
                    jobs.Launcher.launch((jobs.Scope) scope, null, block, 3);
                    return unit;
                }
            default:
                {
                    scopes.ScopeHandle sc = (scopes.ScopeHandle) scope;
                    ArrayList list = (ArrayList) payload;
                    Catalog catalogValue = (Catalog) state;
                    runtime.MutableValue stateValue = catalog;
                    layout.VisibilityState visible = (layout.VisibilityState) viewModel;
                    // Passes a fixed region name with the captured list, listing and visibility
                    // state. In this mode the state field holds the Catalog and the catalog field
                    // holds the MutableValue.
                    ListingScreens.selectRegion(stateValue, sc, catalogValue, "District de Bamako", list, (List) listing, visible);
                    return unit;
                }
        }
    }
}
