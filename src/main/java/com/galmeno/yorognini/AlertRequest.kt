package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/** Body of a new search alert: the search criteria as query parameters. */
@Serializable
data class AlertRequest(
    val criteria: Map<String, String>,
)
