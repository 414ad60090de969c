/*
 * Serializable record pairing a product identifier string with an integer points count.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class ApplePack(
    val productId: String,
    val points: Int,
)
