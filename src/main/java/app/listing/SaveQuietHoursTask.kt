/*
 * Suspending call that sends the quietHours flag to the client as its quiet-hours setting and
 * returns the client's reply (the notification settings).
 */
package app.listing

class SaveQuietHoursTask(
    private val viewModel: SearchViewModel,
    private val quietHours: Boolean
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return viewModel.repository.setQuietHours(
            enabled = quietHours
        )
    }
}
