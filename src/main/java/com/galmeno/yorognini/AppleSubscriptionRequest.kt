package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/** `signedRenewalInfo` is optional. */
@Serializable
data class AppleSubscriptionRequest(
    val signedTransaction: String,
    val signedRenewalInfo: String? = null,
)
