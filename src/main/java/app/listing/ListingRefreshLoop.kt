/*
 * Runs refreshMe, then waits a minute, repeating forever.
 */
package app.listing

import kotlinx.coroutines.delay

/**
 * Refreshes the view model on entry and then once a minute, until the coroutine
 * running it is cancelled.
 */
internal class ListingRefreshLoop(private val viewModel: SearchViewModel) {
    suspend fun run() {
        while (true) {
            viewModel.refreshMe()
            // Cancelling the calling coroutine ends the loop at this suspension point.
            delay(60_000)
        }
    }
}
