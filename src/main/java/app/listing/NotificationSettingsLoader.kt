/*
 * Loads notification settings through viewModel.runSafely and writes the result, which may be
 * null, into the given state.
 */
package app.listing

import androidx.compose.runtime.MutableState
import com.galmeno.yorognini.NotificationSettings
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.NotificationSettingsLoader(
    viewModel: SearchViewModel,
    target: MutableState<NotificationSettings?>,
) {
    target.value = viewModel.runSafely { viewModel.repository.fetchNotificationSettings() }
}
