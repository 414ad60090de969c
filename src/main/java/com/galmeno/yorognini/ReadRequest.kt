/*
 * Serializable body with an optional id list and an all flag, both null when omitted.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class ReadRequest(
    val ids: List<Long>? = null,
    val all: Boolean? = null
)
