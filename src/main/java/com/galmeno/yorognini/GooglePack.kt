package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/** One Google Play point pack. */
@Serializable
data class GooglePack(val productId: String, val points: Int)
