/*
 * Keeps the saved MutableValue and resumption state for ListingScreens.resetState. When resumed,
 * it calls resetState again with itself and null arguments.
 */
package app.listing;

public final class ResetContinuation extends coroutines.ContinuationStep {
    public runtime.MutableValue state;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit marks the call as a resumption.
        label |= 0x80000000;
        return ListingScreens.resetState(null, null, null, this);
    }

    public ResetContinuation(suspend.Resumption continuation) {
        super(continuation);
    }
}
