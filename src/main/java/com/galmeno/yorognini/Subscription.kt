/*
 * Every field has a default, so decoding an empty object gives a free subscription. Only the plan
 * string decides whether it counts as paid, whatever the status, expiry or renewal values say.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/**
 * The subscription state of the user. `plan` defaults to "free"; "basic" and "pro"
 * count as paid plans. Plan [features] and the [listings] / [featured] allowances
 * default to their empty instances.
 */
@Serializable
data class Subscription(
    val plan: String = "free",
    val status: String? = null,
    val store: String? = null,
    val productId: String? = null,
    val expiresAt: String? = null,
    val autoRenew: Boolean? = null,
    val features: PlanFeatures = PlanFeatures(),
    val listings: ListingsAllowance = ListingsAllowance(),
    val featured: FeaturedAllowance = FeaturedAllowance(),
) {
    /**
     * A computed getter with no backing field, so it is never serialized. The match is exact and
     * case-sensitive, so "Pro" counts as unpaid.
     */
    val isPaid: Boolean get() = plan == "basic" || plan == "pro"
}
