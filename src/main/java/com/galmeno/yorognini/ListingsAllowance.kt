/*
 * Serializable listing allowance counts, each defaulting to zero when absent.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class ListingsAllowance(
    val included: Int = 0,
    val used: Int = 0,
    val remaining: Int = 0,
)
