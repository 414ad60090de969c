/*
 * A serializable pair of token strings; decoding fails if either field is missing.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class StoredTokens(
    val accessToken: String,
    val refreshToken: String,
)
