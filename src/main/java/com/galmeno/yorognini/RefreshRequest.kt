/*
 * Serializable request body carrying one required refresh token string.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class RefreshRequest(val refreshToken: String)
