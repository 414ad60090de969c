/*
 * Continuation frame for SearchViewModel.runSafely. When resumed, it stores the value and re-enters
 * runSafely with a null first argument and this frame.
 */
package app.listing;

import A4.c_2;

public final class RunSafelyContinuation extends c_2 {
    public SearchViewModel L$0;
    public Object result;
    public int label;
    public final SearchViewModel outer;

    public RunSafelyContinuation(SearchViewModel homeViewModel, c_2 continuation) {
        super(continuation);
        this.outer = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.runSafely(null, this);
    }
}
