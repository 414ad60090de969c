package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/** An advertiser the user has hidden, with the time it was hidden. */
@Serializable
data class HiddenAdvertiser(val id: String, val name: String, val hiddenAt: String)
