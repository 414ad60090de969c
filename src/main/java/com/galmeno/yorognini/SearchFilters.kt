/*
 * Holds a listing search's criteria and turns them into a query-parameter map; location lists go
 * out as comma-joined values, which splitCsv can parse back into lists.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class SearchFilters(
    val deal: String? = null,
    val kind: String? = null,
    val regions: List<String> = emptyList(),
    val cities: List<String> = emptyList(),
    val communes: List<String> = emptyList(),
    val areas: List<String> = emptyList(),
    val min: Long? = null,
    val max: Long? = null,
    val rooms: Int? = null,
    val furnished: Boolean = false,
    val q: String? = null,
    val sort: String = "recent"
) {
    /**
     * True when any of the four location lists has an entry, even a blank one, because only
     * emptiness is checked.
     */
    val hasLocations: Boolean get() =
        regions.isNotEmpty() || cities.isNotEmpty() || communes.isNotEmpty() || areas.isNotEmpty()

    /**
     * A key is added only for a set, non-blank value; each list drops blank entries first and is
     * skipped if nothing remains, so regions ["a", ""] yields region=a.
     */
    fun toQueryParams(): Map<String, String> = buildMap {
        deal?.takeIf { it.isNotBlank() }?.let { put("deal", it) }
        kind?.takeIf { it.isNotBlank() }?.let { put("kind", it) }
        regions.filter { it.isNotBlank() }.takeIf { it.isNotEmpty() }
            ?.let { put("region", it.joinToString(",")) }
        cities.filter { it.isNotBlank() }.takeIf { it.isNotEmpty() }
            ?.let { put("city", it.joinToString(",")) }
        communes.filter { it.isNotBlank() }.takeIf { it.isNotEmpty() }
            ?.let { put("commune", it.joinToString(",")) }
        areas.filter { it.isNotBlank() }.takeIf { it.isNotEmpty() }
            ?.let { put("area", it.joinToString(",")) }
        min?.let { put("min", it.toString()) }
        max?.let { put("max", it.toString()) }
        rooms?.let { put("rooms", it.toString()) }
        // When false, no key is added rather than "0".
        if (furnished) put("furnished", "1")
        q?.takeIf { it.isNotBlank() }?.let { put("q", it) }
    }

    /** The criteria of a search alert: the same map as the search's query parameters. */
    fun toCriteria(): Map<String, String> = toQueryParams()

    /**
     * Clears only the four location lists and keeps every other field.
     */
    fun reset() = copy(regions = emptyList(), cities = emptyList(), communes = emptyList(), areas = emptyList())

    companion object {
        // Example: " a, ,b" gives ["a", "b"]; null or empty input gives an empty list.
        fun splitCsv(s: String?): List<String> =
            s?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
    }
}
