package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/**
 * Listing payload. Fields with defaults are optional when decoding and are
 * left out when encoding while they still hold their default value.
 */
@Serializable
data class ListingInput(
    val deal: String,
    val kind: String,
    val title: String,
    val description: String,
    val priceFcfa: Long,
    val pricePeriod: String,
    val negotiable: Boolean,
    val region: String,
    val city: String,
    val commune: String = "",
    val area: String,
    val address: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val rooms: Int? = null,
    val bathrooms: Int? = null,
    val surfaceM2: Int? = null,
    val furnished: Boolean = false,
    val features: List<String> = emptyList(),
    val contactPhone: String,
    val whatsapp: Boolean = true,
)
