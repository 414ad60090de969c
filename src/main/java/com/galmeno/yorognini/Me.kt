/*
 * Serializable account record in which only userId is required; absent properties decode to their
 * defaults.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/**
 * Defaults are mostly false, empty or zero, except whatsapp and termsAccepted, which default to
 * true, and accountType, which defaults to owner.
 */
@Serializable
data class Me(
    val userId: String,
    val phone: String? = null,
    val hasPassword: Boolean = false,
    val displayName: String = "",
    val contactPhone: String = "",
    val whatsapp: Boolean = true,
    val accountType: String = "owner",
    val agencyName: String = "",
    val verified: Boolean = false,
    val points: Int = 0,
    val freeListingAvailable: Boolean = false,
    val profileComplete: Boolean = false,
    val termsAccepted: Boolean = true,
    val subscription: Subscription = Subscription(),
)
