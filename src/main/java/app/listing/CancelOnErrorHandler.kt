/*
 * One-argument callback whose id picks what happens to target: store a Confirm in a MutableState,
 * dispose a handle, cancel a Job with the received error's message, or cancel an OkHttp call.
 * Target must have the type its id expects, or the cast throws.
 */
package app.listing

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import okhttp3.internal.connection.RealCall
import java.util.concurrent.CancellationException

class CancelOnErrorHandler(
    private val target: Any,
    private val id: Int
) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (id) {
            0 -> {
                (target as MutableState<Confirm?>).value = value as Confirm
            }

            1 -> {
                (target as DisposableHandle).dispose()
            }

            2 -> {
                // A null argument leaves the Job running; a non-null one must be a Throwable.
                if (value != null) {
                    (target as Job).cancel(CancellationException((value as Throwable).message))
                }
            }

            else -> {
                (target as RealCall).cancel()
            }
        }
    }
}
