/*
 * Runs phone verification through runWithErrorHandling; a failure is posted as a message.
 */
package app.listing

/**
 * Starts phone-number verification for [phoneNumber], with failures handled by the view model.
 */
internal suspend fun SearchViewModel.startPhoneVerificationReportingErrors(phoneNumber: String) {
    runWithErrorHandling(
        ViewModelCallback(this, 3),
        block = { startPhoneVerification(phoneNumber) },
    )
}
