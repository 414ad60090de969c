/*
 * Saves the state of a suspended SearchViewModel.refreshState call, which needs only the view
 * model in L$0, and calls that static method again with itself when resumed.
 */
package app.listing;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspension state of SearchViewModel.refreshState.
public final class RefreshStateContinuation extends ContinuationImpl {
    public SearchViewModel L$0;
    public Object result;
    public int resumeLabel;
    public final SearchViewModel this$0;

    public RefreshStateContinuation(SearchViewModel searchViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = searchViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells the re-entered call that this is a resumption.
        this.resumeLabel |= Integer.MIN_VALUE;
        return SearchViewModel.refreshState(this.this$0, this);
    }
}
