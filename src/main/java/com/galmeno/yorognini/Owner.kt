/*
 * Serializable owner profile; pro defaults to false when the field is missing.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class Owner(val name: String, val type: String, val verified: Boolean, val memberSince: String, val pro: Boolean = false)
