package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/** Request carrying a Google Play purchase token for a product. */
@Serializable
data class GooglePurchaseRequest(val productId: String, val purchaseToken: String)
