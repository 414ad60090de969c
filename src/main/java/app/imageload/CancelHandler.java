/*
 * A context element under the given key that receives cancellation failures. onCancellation reads
 * the stored index and returns without using the throwable.
 */
package app.imageload;

public final class CancelHandler extends suspend.ContextElement implements jobs.FailureHandler {
    public final int index;

    public CancelHandler(suspend.ContextKey key, int index) {
        super(key);
        this.index = index;
    }

    private final void logFailure(Throwable e) {}

    private final void reportFailure(Throwable e) {}

    private final void recordFailure(Throwable e) {}

    @Override
    public final void onCancellation(Throwable e) {
        int index = this.index;
    }
}
