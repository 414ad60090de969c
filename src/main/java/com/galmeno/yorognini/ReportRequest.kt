/*
 * Serializable request body with a required reason and details text.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class ReportRequest(
    val reason: String,
    val details: String
)
