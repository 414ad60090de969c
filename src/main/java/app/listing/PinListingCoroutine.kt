/*
 * Pins a listing in three steps. The listing is fetched inside the view model's runWithLoading, a
 * confirmation message is shown if a listing came back, and then the view model refreshes. Label 1
 * resumes with the fetched listing, and label 2 ends after the refresh.
 */
package app.listing

import app.coroutines.SuspendLambdaBase
import com.galmeno.yorognini.Listing

/** Features the listing, reports the outcome and then refreshes the view model. */
class PinListingCoroutine : SuspendLambdaBase, (Any?) -> Any? {
    var label = 0
    val repository: SearchViewModel
    val listingId: String

    constructor(repository: SearchViewModel, listingId: String, completion: y4.c_2?) : super(1, completion) {
        this.repository = repository
        this.listingId = listingId
    }

    override fun create(completion: y4.c_2): y4.c_2 {
        return PinListingCoroutine(this.repository, this.listingId, completion)
    }
    override fun invoke(p1: Any?): Any? {
        return (create(p1 as y4.c_2) as PinListingCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = z4.a_2.COROUTINE_SUSPENDED
        val repository = this.repository
        var outcome = result
        when (this.label) {
            0 -> {
                f1.b_2.y(result)
                val onStart = FilterUpdateAction2Unused(repository, 1)
                val fetchListing = FetchListingCoroutine(repository, this.listingId, null)
                this.label = 1
                // runWithLoading receives the FilterUpdateAction2Unused callback and the fetch
                // coroutine, and its result is treated as the listing below.
                outcome = repository.runWithLoading(onStart, fetchListing, this)
                if (outcome == suspended) {
                    return suspended
                }
            }
            1 -> {
                f1.b_2.y(result)
            }
            2 -> {
                f1.b_2.y(result)
                return Unit
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        val listing = outcome as Listing?
        if (listing != null) {
            // The message depends on subscriptionBoost being exactly true; false or null both give
            // the seven-day message.
            repository.showMessage(
                if (listing.subscriptionBoost == true) {
                    "Mise à la une offerte par votre abonnement."
                } else {
                    "Annonce mise à la une pour 7 jours."
                }
            )
        }
        // The refresh runs even when no listing was returned.
        this.label = 2
        if (repository.refresh(this) == suspended) {
            return suspended
        }
        return Unit
    }
}
