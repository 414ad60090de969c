/*
 * Acknowledges one billing purchase as a suspend block with two state branches. The first call
 * starts acknowledge on the billing client and returns Unit at once if it does not suspend;
 * otherwise the resume enters label 1 and also returns Unit. The acknowledge result itself is
 * never inspected.
 */
package app.listing

import app.coroutines.SuspendLambdaBase
import com.android.billingclient.api.Purchase

/** Acknowledges [purchase] through the billing client. */
class AcknowledgePurchaseCoroutine : SuspendLambdaBase, (Any?, Any?) -> Any? {
    var label = 0
    val billing: SubscriptionBillingClient
    val purchase: Purchase
    constructor(billing: SubscriptionBillingClient, purchase: Purchase, completion: y4.c_2?) : super(2, completion) {
        this.billing = billing
        this.purchase = purchase
    }
    override fun create(value: Any?, completion: y4.c_2): y4.c_2 {
        return AcknowledgePurchaseCoroutine(this.billing, this.purchase, completion)
    }
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as T4.E_2, p2 as y4.c_2) as AcknowledgePurchaseCoroutine).invokeSuspend(Unit)
    }
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = z4.a_2.COROUTINE_SUSPENDED
        return when (this.label) {
            0 -> {
                f1.b_2.y(result)
                // Setting the label before the call sends a resume to the completion branch
                // instead of restarting the acknowledgement.
                this.label = 1
                if (this.billing.acknowledge(this.purchase, this) == suspended) {
                    return suspended
                }
                Unit
            }
            1 -> {
                f1.b_2.y(result)
                Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
