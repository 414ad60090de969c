/*
 * Serializable wrapper whose only field is a signed transaction string.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class ApplePurchaseRequest(
    val signedTransaction: String,
)
