/*
 * Suspending call that sends the refresh flag to the client as the notifications opt-in and
 * returns the client's reply.
 */
package app.listing

class ToggleSuspendLambda(
    private val viewModel: SearchViewModel,
    private val refresh: Boolean
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return viewModel.client.updateNotifications(
            optedIn = refresh
        )
    }
}
