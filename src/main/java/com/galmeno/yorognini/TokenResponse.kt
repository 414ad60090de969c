package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/** The token pair the sign-in and refresh endpoints return. */
@Serializable
data class TokenResponse(
    val accessToken: String,
    val refreshToken: String,
)
