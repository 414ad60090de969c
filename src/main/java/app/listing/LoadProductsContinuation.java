/*
 * Continuation frame for the suspending PointsBillingManager.loadProducts call. On each resume it
 * stores the delivered value and re-enters loadProducts, passing itself as the frame.
 */
package app.listing;

import A4.c_2;

public final class LoadProductsContinuation extends c_2 {
    public PointsBillingManager L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final PointsBillingManager outer;

    public LoadProductsContinuation(PointsBillingManager pointsBillingManager, c_2 continuation) {
        super(continuation);
        this.outer = pointsBillingManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit is ORed in rather than assigned, so the lower bits of label keep whatever
        // value loadProducts last stored.
        this.label |= Integer.MIN_VALUE;
        return this.outer.loadProducts(null, this);
    }
}
