/*
 * Serializable page of notifications, with a more-pages flag and an unread count.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPage(
    val notifications: List<AppNotification>,
    val hasMore: Boolean,
    val unread: Int
)
