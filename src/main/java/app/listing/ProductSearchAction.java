/*
 * Click action that builds a ContactRequestLambda from the enabled flag, view model, query,
 * expanded flag and four states, then hands it to T4.G.v on the Y4.c_2 scope. A new lambda is
 * created on every invoke. The states passed are the caller's own holders, not copies, so the
 * lambda reads and writes what the screen shows.
 */
package app.listing;

public final class ProductSearchAction implements I4.a_2 {
    public final Y4.c_2 $scope;
    public final boolean $enabled;
    public final SearchViewModel $viewModel;
    public final M.b0_2 $queryState;
    public final M.b0_2 $sortState;
    public final String $query;
    public final boolean $expanded;
    public final M.b0_2 $pageState;
    public final M.b0_2 $resultState;

    public ProductSearchAction(Y4.c_2 coroutineScope, boolean enabled, SearchViewModel homeViewModel, M.b0_2 queryState, M.b0_2 sortState, String query, boolean expanded, M.b0_2 pageState, M.b0_2 resultState) {
        this.$scope = coroutineScope;
        this.$enabled = enabled;
        this.$viewModel = homeViewModel;
        this.$queryState = queryState;
        this.$sortState = sortState;
        this.$query = query;
        this.$expanded = expanded;
        this.$pageState = pageState;
        this.$resultState = resultState;
    }

    @Override
    public final Object invoke() {
        ContactRequestLambda request = new ContactRequestLambda(this.$enabled, this.$viewModel, this.$queryState, this.$sortState, this.$query, this.$expanded, this.$pageState, this.$resultState, null);
        T4.G.v(this.$scope, null, request, 3);
        return u4.z_2.a;
    }
}
