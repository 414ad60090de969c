/*
 * Resumption object for SearchViewModel.syncFavorites: invokeSuspend stores the resumed value, sets
 * the highest bit of label, and calls syncFavorites again with itself.
 */
package app.listing;

import java.util.Iterator;

public final class ViewModelSuspendContinuation extends A4.c_2 {
    public Object result;
    public final SearchViewModel owner;
    public int label;
    public SearchViewModel viewModel;
    public Iterator iterator;
    public long offset;

    public ViewModelSuspendContinuation(SearchViewModel homeViewModel, A4.c_2 continuation) {
        super(continuation);
        this.owner = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The lower bits survive the OR, e.g. 2 becomes Integer.MIN_VALUE + 2.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncFavorites(this);
    }
}
