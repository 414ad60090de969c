/*
 * Serializable pair of a key string and its label string.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class Feature(val key: String,
                   val label: String
)
