/*
 * Continuation frame for PointsBillingManager.refreshPurchases. When resumed, it records the value
 * and re-enters refreshPurchases with itself.
 */
package app.listing;

import A4.c_2;

public final class RefreshPurchasesContinuation extends c_2 {
    public PointsBillingManager L$0;
    public Object result;
    public int label;
    public final PointsBillingManager outer;

    public RefreshPurchasesContinuation(PointsBillingManager pointsBillingManager, c_2 continuation) {
        super(continuation);
        this.outer = pointsBillingManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit is added, and the rest of label is kept.
        this.label |= Integer.MIN_VALUE;
        return this.outer.refreshPurchases(this);
    }
}
