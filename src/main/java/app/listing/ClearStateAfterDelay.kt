/*
 * A suspend block, run in a coroutine, that resets a shared state holder after a fixed pause.
 */
package app.listing

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits 5 seconds, then clears [state] by setting its value to null.
 */
internal class ClearStateAfterDelay(
    private val state: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The delay is in milliseconds; if the coroutine is cancelled while waiting, the state
        // keeps its value.
        delay(5000)
        state.value = null
    }
}
