/*
 * Continuation frame for PointsBillingManager.queryPurchases. It keeps an Iterator in L$1 across
 * suspensions, and when resumed it stores the value and re-enters queryPurchases with itself.
 */
package app.listing;

import A4.c_2;

import java.util.Iterator;

public final class QueryPurchasesContinuation extends c_2 {
    public PointsBillingManager L$0;
    public Iterator L$1;
    public Object result;
    public int label;
    public final PointsBillingManager outer;

    public QueryPurchasesContinuation(PointsBillingManager pointsBillingManager, c_2 continuation) {
        super(continuation);
        this.outer = pointsBillingManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing keeps the low bits of label that queryPurchases stored.
        this.label |= Integer.MIN_VALUE;
        return this.outer.queryPurchases(this);
    }
}
