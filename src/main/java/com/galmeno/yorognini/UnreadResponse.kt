package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/** The unread notification count; the service sends it as both `count` and `unread`. */
@Serializable
data class UnreadResponse(
    val count: Int = 0,
    val unread: Int = 0,
)
