/*
 * Serializable result carrying one integer, credited, which decoding requires because it has no
 * default.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseResponse(val credited: Int)
