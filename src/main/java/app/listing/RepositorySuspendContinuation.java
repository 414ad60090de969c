/*
 * Resumption object for SubscriptionBillingClient.handlePurchase: invokeSuspend records the
 * resumed value, sets the highest bit of label, and calls handlePurchase(null, this). The first
 * argument is therefore null on every resumption.
 */
package app.listing;

public final class RepositorySuspendContinuation extends A4.c_2 {
    public Object result;
    public final SubscriptionBillingClient owner;
    public int label;
    public SubscriptionBillingClient client;

    public RepositorySuspendContinuation(SubscriptionBillingClient subscriptionBillingClient, A4.c_2 continuation) {
        super(continuation);
        this.owner = subscriptionBillingClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handlePurchase(null, this);
    }
}
