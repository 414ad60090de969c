/*
 * Suspending call that sends the refresh flag to the client as the quiet-hours setting and
 * returns the client's reply (the notification settings).
 */
package app.listing

class ToggleSuspendLambda(
    private val viewModel: SearchViewModel,
    private val refresh: Boolean
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return viewModel.repository.updateNotifications(
            enabled = refresh
        )
    }
}
