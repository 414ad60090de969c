/*
 * A serializable settings payload whose fields are both nullable and default to null when absent.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class SettingsRequest(
    val categories: Map<String, Boolean>? = null,
    val quietHours: Boolean? = null,
)
