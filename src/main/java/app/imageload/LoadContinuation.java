/*
 * Keeps the locals of LoaderHandle.execute across a suspension. When resumed, it stores the result
 * and calls execute again with itself as the continuation.
 */
package app.imageload;

public final class LoadContinuation extends coroutines.ContinuationStep {
    public LoaderHandle loaded;
    public requests.LoadRequest request;
    public requests.LoadOptions config;
    public LoadSource source;
    public Layer layer;
    public Object result;
    public int state;
    /**
     * The handle whose execute is called again on each resumption.
     */
    public final LoaderHandle owner;

    public LoadContinuation(LoaderHandle owner, coroutines.ContinuationStep continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit marks the call as a resumption.
        state |= 0x80000000;
        return owner.execute(null, 0, this);
    }
}
