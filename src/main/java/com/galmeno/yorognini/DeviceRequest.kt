/*
 * Serializable request body pairing a token string with a platform string.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class DeviceRequest(
    val token: String,
    val platform: String
)
