/*
 * Carries photo id strings as a list, whose order is kept when serialized.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class PhotoOrder(val photoIds: List<String>)
