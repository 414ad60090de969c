/*
 * Coroutine body that refreshes the account. create builds a fresh copy bound to the same
 * viewModel, and invoke runs it at once by calling invokeSuspend.
 */
package app.listing;

public final class ViewModelRefreshCoroutine extends A4.i_2 implements I4.e_2 {
    public final SearchViewModel viewModel;

    public ViewModelRefreshCoroutine(SearchViewModel homeViewModel, y4.c_2 continuation) {
        super(2, continuation);
        this.viewModel = homeViewModel;
    }

    @Override
    public final y4.c_2 create(Object obj, y4.c_2 continuation) {
        return new ViewModelRefreshCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ViewModelRefreshCoroutine viewModelRefreshCoroutine = (ViewModelRefreshCoroutine) create((T4.E_2) obj, (y4.c_2) obj2);
        u4.z_2 unit = u4.z_2.a;
        // The value from invokeSuspend is dropped. The body has no suspension point, so
        // refreshAccount has already been called by the time invoke returns.
        viewModelRefreshCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        z4.a_2 coroutineSingletons = z4.a_2.COROUTINE_SUSPENDED;
        f1.b_2.y(obj);
        this.viewModel.refreshAccount();
        return u4.z_2.a;
    }
}
