/*
 * Starts a ProfileSaveTask on scope each time it runs, handing it the view model, the featured
 * flag and six states. invoke returns right after launching and does not wait for the task.
 * Because the task receives the state objects rather than their current values, it reads them when
 * it runs, not when the action fired.
 */
package app.listing;

public final class LaunchFilterUpdatesAction implements I4.a_2 {
    public final Y4.c_2 scope;
    public final SearchViewModel viewModel;
    public final boolean featured;
    public final M.b0_2 minPriceState;
    public final M.b0_2 maxPriceState;
    public final M.b0_2 roomsState;
    public final M.b0_2 areaState;
    public final M.b0_2 typeState;
    public final M.b0_2 sortState;

    public LaunchFilterUpdatesAction(Y4.c_2 coroutineScope, SearchViewModel homeViewModel, boolean z, M.b0_2 mutableState2, M.b0_2 mutableState22, M.b0_2 mutableState23, M.b0_2 mutableState24, M.b0_2 mutableState25, M.b0_2 mutableState26) {
        this.scope = coroutineScope;
        this.viewModel = homeViewModel;
        this.featured = z;
        this.minPriceState = mutableState2;
        this.maxPriceState = mutableState22;
        this.roomsState = mutableState23;
        this.areaState = mutableState24;
        this.typeState = mutableState25;
        this.sortState = mutableState26;
    }

    @Override
    public final Object invoke() {
        T4.G.v(this.scope, null, new ProfileSaveTask(this.viewModel, this.featured, this.minPriceState, this.maxPriceState, this.roomsState, this.areaState, this.typeState, this.sortState, null), 3);
        return u4.z_2.a;
    }
}
