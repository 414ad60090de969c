/*
 * Serializable on/off record for one notification category; locked defaults to false when missing
 * from decoded input.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class NotificationCategory(
    val key: String,
    val label: String,
    val description: String,
    val enabled: Boolean,
    val locked: Boolean = false
)
