/*
 * Counts resendCountdown down from 60 to 1, one step per second, then sets it to 0.
 */
package app.listing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.runResendCountdown(viewModel: SearchViewModel) {
    for (second in 60 downTo 1) {
        viewModel.resendCountdown.value = second
        delay(1000L)
    }
    viewModel.resendCountdown.value = 0
}
