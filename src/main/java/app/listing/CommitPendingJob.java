/*
 * Starts a search through the view model when the pending flag is set and items holds at least one
 * entry. invoke builds a fresh job with create and runs invokeSuspend on it.
 */
package app.listing;

import java.util.List;

public final class CommitPendingJob extends A4.i_2 implements I4.e_2 {

    public final W.r_2 items;

    public final SearchViewModel viewModel;

    public final M.R0_2 pendingState;

    public CommitPendingJob(W.r_2 items, SearchViewModel viewModel, M.R0_2 pendingState, y4.c_2 completion) {
        super(2, completion);
        this.items = items;
        this.viewModel = viewModel;
        this.pendingState = pendingState;
    }

    @Override
    public final y4.c_2 create(Object value, y4.c_2 completion) {
        return new CommitPendingJob(this.items, this.viewModel, this.pendingState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CommitPendingJob) create((T4.E_2) scope, (y4.c_2) continuation)).invokeSuspend(u4.z_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        z4.a_2 suspended = z4.a_2.COROUTINE_SUSPENDED;
        f1.b_2.y(result);
        List list = SearchFilterScreen.sortOptions;
        Boolean bool = (Boolean) this.pendingState.getValue();
        // Both conditions must hold, so a true flag with empty items does nothing, and neither
        // does a non-empty list with a false flag. Unboxing the flag throws if pendingState holds
        // null.
        if (bool && !this.items.isEmpty()) {
            this.viewModel.loadNextPage();
        }
        return u4.z_2.a;
    }
}
