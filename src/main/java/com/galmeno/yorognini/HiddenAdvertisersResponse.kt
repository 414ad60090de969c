package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/**
 * Wrapper object holding the list of hidden advertisers under `advertisers`.
 */
@Serializable
data class HiddenAdvertisersResponse(
    val advertisers: List<HiddenAdvertiser>,
)
