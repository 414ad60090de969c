/*
 * Resumption object for SearchViewModel.reloadAccount: invokeSuspend stores the resumed value in
 * result2, sets the highest bit of label, and calls reloadAccount with itself. The result and
 * viewModel fields are not written here.
 */
package app.listing;

public final class SuspendFetchContinuation extends A4.c_2 {
    public Object result;
    public Object result2;
    public final SearchViewModel viewModel2;
    public int label;
    public SearchViewModel viewModel;

    public SuspendFetchContinuation(SearchViewModel homeViewModel, A4.c_2 continuation) {
        super(continuation);
        this.viewModel2 = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result2 = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel2.reloadAccount(this);
    }
}
