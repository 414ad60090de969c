/*
 * Keeps the resume point and last result for SearchViewModel.loadCurrentUser. invokeSuspend
 * records the value it is resumed with and calls loadCurrentUser again, passing itself.
 */
package app.listing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadCurrentUserContinuation extends ContinuationImpl {

    public int label;

    public Object result;

    public final SearchViewModel owner;

    public SearchViewModel savedOwner;

    public LoadCurrentUserContinuation(SearchViewModel owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flags the continuation as resumed before re-entering the suspending call
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadCurrentUser(this);
    }
}
