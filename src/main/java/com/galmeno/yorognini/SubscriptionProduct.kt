package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/** A store subscription product of the catalog and the plan it gives. */
@Serializable
data class SubscriptionProduct(
    val productId: String,
    val plan: String,
)
