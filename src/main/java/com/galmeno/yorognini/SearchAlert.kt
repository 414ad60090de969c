/*
 * A serializable record for a saved search alert, with a companion helper that normalizes filter
 * maps.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/**
 * A saved search alert: a set of filters with a label and its creation time.
 */
@Serializable
data class SearchAlert(
    val id: Long,
    val filters: Map<String, String>,
    val label: String,
    val createdAt: String,
) {
    /**
     * Example: {q=" shoe ", c="  "} becomes {q=shoe}; keys are never trimmed and keep their order.
     */
    companion object {
        /**
         * Trims every filter value and drops the ones that end up empty.
         */
        fun sanitizeFilters(raw: Map<String, String>): Map<String, String> =
            raw.mapValues { it.value.trim() }
                .filterValues { it.isNotEmpty() }
    }
}
