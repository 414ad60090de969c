/*
 * Holds one listing as an immutable, serializable record that kotlinx.serialization builds from
 * encoded data and writes back, with nested Feature, Photo and Owner values. The fields before the
 * blank line describe the public listing; those after it are all nullable or defaulted, so input
 * can leave them out.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/**
 * In decoding, every field without a default, such as ref or priceFcfa, must be present or
 * decoding fails; defaulted fields like commune or features fall back to "" or an empty list when
 * absent.
 */
@Serializable data class Listing(
    @JvmField
    val ref: Long,
    val path: String,
    val url: String,
    val deal: String,
    val dealLabel: String,
    val kind: String,
    val kindLabel: String,
    val title: String,
    val description: String,
    val priceFcfa: Long,
    val pricePeriod: String,
    val negotiable: Boolean,
    val priceLabel: String,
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
    val features: List<Feature> = emptyList(),
    val featured: Boolean = false,
    val advertiserPro: Boolean = false,
    val publishedAt: String? = null,
    val hasPhone: Boolean = false,
    val hasWhatsapp: Boolean = false,
    @JvmField
    val photos: List<Photo> = emptyList(),
    val owner: Owner? = null,

    val id: String? = null,
    val status: String? = null,
    val rejectReason: String? = null,
    val paidPoints: Int? = null,
    val coveredByPlan: Boolean = false,
    val needsReview: Boolean = false,
    val includedInPlan: Boolean? = null,
    val contactPhone: String? = null,
    val whatsapp: Boolean? = null,
    val planDays: Int? = null,
    val activeUntil: String? = null,
    val featuredUntil: String? = null,
    val views: Int? = null,
    val contacts: Int? = null
)
