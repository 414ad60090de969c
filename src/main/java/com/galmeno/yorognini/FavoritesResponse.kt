/*
 * Serializable response wrapping a list of Listing values under the favorites key.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class FavoritesResponse(val favorites: List<Listing>)
