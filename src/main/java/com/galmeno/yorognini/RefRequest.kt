/*
 * Serializable request body carrying one required numeric ref value.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class RefRequest(val ref: Long)
