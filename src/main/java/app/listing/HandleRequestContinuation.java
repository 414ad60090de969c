/*
 * Keeps what a suspended SearchViewModel.handleRequest call needs, and on resume stores the result
 * and calls that static method again with itself as the continuation.
 */
package app.listing;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspension state of SearchViewModel.handleRequest.
public final class HandleRequestContinuation extends ContinuationImpl {
    public SearchViewModel L$0;
    public Object L$1;
    public Object result;
    public int resumeLabel;
    public final SearchViewModel this$0;

    public HandleRequestContinuation(SearchViewModel searchViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = searchViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this object as resuming, so the re-entered call can tell it
        // from a first call; the request argument is passed as null.
        this.resumeLabel |= Integer.MIN_VALUE;
        return SearchViewModel.handleRequest(this.this$0, null, this);
    }
}
