/*
 * Fetches one listing through the view model's API as a suspendable function. The first call
 * starts getListing and either returns the listing directly or suspends; a later resume returns
 * the delivered result unchanged.
 */
package app.listing

import app.coroutines.SuspendLambdaBase

/** Loads the listing with [listingId]. */
class FetchListingCoroutine : SuspendLambdaBase, (Any?) -> Any? {
    val repository: SearchViewModel
    val listingId: String
    var label = 0
    constructor(repository: SearchViewModel, listingId: String, completion: y4.c_2?) : super(1, completion) {
        this.repository = repository
        this.listingId = listingId
    }
    override fun create(completion: y4.c_2): y4.c_2 {
        return FetchListingCoroutine(this.repository, this.listingId, completion)
    }
    override fun invoke(p1: Any?): Any? {
        return (create(p1 as y4.c_2) as FetchListingCoroutine).invokeSuspend(
            Unit
        )
    }
    override fun invokeSuspend(result: Any?): Any? {
        val suspended = z4.a_2.COROUTINE_SUSPENDED
        return when (this.label) {
            0 -> {
                f1.b_2.y(result)
                val c = this.repository.api
                // The label must change before getListing, because if that call suspends, the
                // resume re-enters invokeSuspend and must reach the second branch.
                this.label = 1
                val listing = c.getListing(this.listingId, this)
                if (listing != suspended) {
                    listing
                } else {
                    return suspended
                }
            }
            1 -> {
                f1.b_2.y(result)
                result
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
