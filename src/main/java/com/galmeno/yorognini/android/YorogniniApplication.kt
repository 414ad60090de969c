/*
 * Creates the process-wide ApiClient at startup, backed by an AuthTokenStore for this application,
 * and registers every channel in NotificationChannels.specs with the system. Other components
 * reach apiClient and onPushReceived through the application object, so apiClient must be set
 * before they read it.
 */
package com.galmeno.yorognini.android

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import app.api.ApiClient
import com.galmeno.yorognini.AuthTokenStore
import notifications.NotificationChannels

class YorogniniApplication constructor() : Application() {

    lateinit var apiClient: ApiClient
    /** Run by the messaging service for every push message received (set by SearchViewModel). */
    var onPushReceived: (() -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        apiClient = ApiClient(AuthTokenStore(this))
        val channels = NotificationChannels.specs
        getSystemService(NotificationManager::class.java)?.let {
            // Each spec is an id, name and importance triple, passed straight to the
            // NotificationChannel constructor.
            val notificationChannels = channels.map { channelSpec ->
                NotificationChannel(channelSpec.first, channelSpec.second, channelSpec.third)
            }
            it.createNotificationChannels(notificationChannels)
        }
    }
}
