/*
 * Runs a permission check each time the lifecycle reaches RESUMED and writes the outcome to shared
 * state.
 */
package app.listing

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class ObserveLifecycleTask(
    private val lifecycle: Lifecycle,
    private val context: Context,
    private val hasPermission: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // repeatOnLifecycle suspends until the lifecycle is destroyed. It cancels the check
        // whenever the state falls below RESUMED.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            PermissionCheckJob(context, hasPermission)()
        }
    }
}
