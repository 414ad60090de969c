/*
 * Serializable listing-list wrapper whose listings key is required, having no default.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class ListingsResponse(val listings: List<Listing>)
