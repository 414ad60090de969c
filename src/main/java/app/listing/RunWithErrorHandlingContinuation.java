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
    public final SearchViewModel owner;

    public RunWithErrorHandlingContinuation(SearchViewModel owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags the re-entry as a resumption; both real arguments are passed
        // as null.
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.runWithErrorHandling(null, null, this);
    }
}
