/*
 * Holds one serializable page of Listing results, along with counts that describe the whole result
 * set.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class SearchResult(
    val total: Int,
    val page: Int,
    val pages: Int,
    val results: List<Listing>,
)
