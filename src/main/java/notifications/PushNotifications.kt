/*
 * What the app shares about push messages: the data keys it copies from a message into the
 * activity's intent, whether the phone lets it post notifications, and the scope that background
 * push work (token registration) runs in.
 */
package notifications

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object PushNotifications {
    /** Push data keys read by MainActivity.handleExtras and SearchViewModel.openNotificationData. */
    val extraKeys: Iterable<String> = listOf("screen", "ref", "nid", "searchId")

    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Notifications are on for the app and, from Android 13, the permission is granted. */
    @JvmStatic
    fun canNotify(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled() &&
            (Build.VERSION.SDK_INT < 33 ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)

    @JvmStatic
    fun isEnabled(context: Context): Boolean = canNotify(context)
}
