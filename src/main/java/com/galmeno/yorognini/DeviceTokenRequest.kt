/*
 * Serializable request body carrying only a token string, without any platform field.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class DeviceTokenRequest(
    val token: String
)
