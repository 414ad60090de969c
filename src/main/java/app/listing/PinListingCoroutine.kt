/*
 * Pins a listing in three steps. The listing is featured while the view model shows its loading
 * state, a confirmation message is shown if a listing came back, and then the view model refreshes
 * the own listings.
 */
package app.listing

/** Features the listing, reports the outcome and then refreshes the view model. */
class PinListingCoroutine(
    val viewModel: SearchViewModel,
    val listingId: String,
) : suspend () -> Unit {

    override suspend fun invoke() {
        viewModel.setLoading(true)
        // Failures go to the view model's error message and give a null listing.
        val listing = viewModel.runSafely(FeatureListingTask(viewModel, this.listingId))
        viewModel.setLoading(false)
        if (listing != null) {
            // The message depends on includedInPlan being exactly true; false or null both give
            // the seven-day message.
            viewModel.setToast(
                if (listing.includedInPlan == true) {
                    "Mise à la une offerte par votre abonnement."
                } else {
                    "Annonce mise à la une pour 7 jours."
                }
            )
        }
        // The refresh runs even when no listing was returned.
        viewModel.refreshListings()
    }
}
