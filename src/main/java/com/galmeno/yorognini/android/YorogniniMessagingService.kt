/*
 * Turns incoming Firebase messages that carry a notification into local notifications that reopen
 * MainActivity, with whitelisted data keys copied in as extras. It also sends a refreshed push
 * token when a session exists. A missing title, body or channel falls back to a fixed default, and
 * unknown channel ids map to listings.
 */
package com.galmeno.yorognini.android

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.galmeno.yorognini.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.launch
import notifications.NotificationChannels
import notifications.PushNotifications

class YorogniniMessagingService constructor() : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val app = application as YorogniniApplication
        // Runs the application's push hook, if one is set, before the message is handled.
        app.onPushReceived?.invoke()
        val notification: RemoteMessage.Notification? = message.notification
        if (notification != null) {
            var title: String? = notification.title
            if (title == null) {
                title = "Yorognini"
            }
            var body: String? = notification.body
            if (body == null) {
                body = ""
            }
            var channelId: String? = notification.channelId
            if (channelId == null) {
                channelId = "listings"
            }
            val data: Map<String, String> = message.data
            if (PushNotifications.canNotify(this)) {
                // The id comes from the tag, else the nid data value, else the title. Equal
                // strings hash alike, so a newer message replaces the shown notification that has
                // the same id.
                var notificationKey: String? = notification.tag
                if (notificationKey == null) {
                    notificationKey = data["nid"]
                    if (notificationKey == null) {
                        notificationKey = title
                    }
                }
                val notificationId: Int = notificationKey.hashCode()
                // SINGLE_TOP with CLEAR_TOP hands the intent to an existing MainActivity through
                // onNewIntent, where handleExtras reads the same keys copied here.
                val intent = Intent(this, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                for (key in PushNotifications.extraKeys) {
                    val value = data[key]
                    if (value != null) {
                        intent.putExtra(key, value)
                    }
                }
                // Using notificationId as the request code keeps one PendingIntent per
                // notification id, so different notifications do not share extras.
                val pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

                val builder = NotificationCompat.Builder(this, if (NotificationChannels.ids.contains(channelId)) channelId else "listings")
                builder.setSmallIcon(R.drawable.ic_notification)
                builder.setColor(ContextCompat.getColor(this, R.color.notification_accent))
                builder.setContentTitle(title)
                builder.setContentText(body)
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
                builder.setAutoCancel(true)
                builder.setContentIntent(pendingIntent)
                val builtNotification = builder.build()
                // A failure to post the notification is ignored.
                runCatching {
                    NotificationManagerCompat.from(this).notify(notificationId, builtNotification)
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        val app = application as YorogniniApplication
        if (!app.apiClient.hasSession()) {
            return
        }
        // Registration runs asynchronously in PushNotifications.scope, so onNewToken returns
        // without waiting for it.
        PushNotifications.scope.launch {
            app.apiClient.registerDevice(token, "android")
        }
    }
}
