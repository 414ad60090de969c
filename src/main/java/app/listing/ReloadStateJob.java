/*
 * Re-applies the view model's current search filters. invoke builds a fresh job through create,
 * passing on the continuation, and then runs invokeSuspend on that copy.
 */
package app.listing;

public final class ReloadStateJob extends A4.i_2 implements I4.e_2 {

    public final SearchViewModel viewModel;

    public ReloadStateJob(SearchViewModel viewModel, y4.c_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final y4.c_2 create(Object value, y4.c_2 completion) {
        return new ReloadStateJob(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReloadStateJob) create((T4.E_2) scope, (y4.c_2) continuation)).invokeSuspend(u4.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        z4.a_2 suspended = z4.a_2.COROUTINE_SUSPENDED;
        f1.b_2.y(result);
        SearchViewModel homeViewModel = this.viewModel;
        // Feeds the filters back unchanged with false. ScreenActions mode 3 makes the same call
        // with true.
        homeViewModel.applyFilters(homeViewModel.getSearchFilters(), false);
        return u4.z_2.a;
    }
}
