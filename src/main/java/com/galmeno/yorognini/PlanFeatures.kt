/*
 * Holds plan counts, an optional period and a badge flag; defaults let decoding succeed when keys
 * are missing.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class PlanFeatures(
    val includedListings: Int = 0,
    val featuredPerPeriod: Int = 0,
    val featuredPeriod: String? = null,
    val proBadge: Boolean = false,
)
