/*
 * Saves the state of a suspended SearchViewModel.runWithErrorHandling call, with a Function1 slot
 * in L$1, and re-enters that instance method on the captured view model when resumed.
 */
package app.listing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

// Suspension state of SearchViewModel.runWithErrorHandling.
public final class RunWithErrorHandlingContinuation extends ContinuationImpl {
    public SearchViewModel L$0;
    public Function1 L$1;
    public Object result;
    public int resumeLabel;
    public final SearchViewModel this$0;

    public RunWithErrorHandlingContinuation(SearchViewModel searchViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = searchViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags the re-entry as a resumption; both real arguments are passed
        // as null.
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.this$0.runWithErrorHandling(null, null, this);
    }
}
