/*
 * Runs phone verification as view-model action 3, so any failure goes through
 * runWithErrorHandling.
 */
package app.listing

/**
 * Starts phone-number verification for [phoneNumber], with failures handled by the view model.
 */
internal suspend fun SearchViewModel.loadStateCoroutine(phoneNumber: String) {
    runWithErrorHandling(
        SubscriptionCallback(this, 3),
        block = { startPhoneVerification(phoneNumber) },
    )
}
