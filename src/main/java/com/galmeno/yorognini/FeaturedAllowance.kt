package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/** Featured allowance: amount per period and how much of it remains. */
@Serializable
data class FeaturedAllowance(
    val perPeriod: Int = 0,
    val period: String? = null,
    val remaining: Int = 0,
    val resetsAt: String? = null
)
