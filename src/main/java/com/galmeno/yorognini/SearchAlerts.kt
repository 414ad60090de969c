/*
 * Serializable holder of search alerts plus a max field defaulting to 10.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class SearchAlerts(
    val alerts: List<SearchAlert>,
    val max: Int = 10,
)
