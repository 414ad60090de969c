/*
 * Serializable notification preferences: the category list, with quietHours defaulting to true
 * when absent.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class NotificationSettings(
    val categories: List<NotificationCategory>,
    val quietHours: Boolean = true
)
