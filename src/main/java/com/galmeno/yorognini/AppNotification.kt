package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/**
 * One notification of the in-app list. [data] holds the same keys a push message carries
 * (screen, ref, searchId...), so opening it leads where the push would.
 */
@Serializable
data class AppNotification(
    val id: Long,
    val title: String,
    val message: String,
    val createdAt: String,
    val read: Boolean = false,
    val data: Map<String, String> = emptyMap(),
)
