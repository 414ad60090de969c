/*
 * Resumption object for HomeViewModel.loadListings: invokeSuspend stores the resumed value in
 * result2, sets the highest bit of label, and calls loadListings with itself. The result and
 * viewModel fields are not written here.
 */
package app.listing;

public final class SuspendFetchContinuation extends A4.c_2 {
    public Object result;
    public Object result2;
    public final HomeViewModel viewModel2;
    public int label;
    public HomeViewModel viewModel;

    public SuspendFetchContinuation(HomeViewModel homeViewModel, A4.c_2 continuation) {
        super(continuation);
        this.viewModel2 = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result2 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel2.loadListings(this);
    }
}
