/*
 * Serializable pair of city and region strings, both required when decoded.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class QuickCity(val city: String, val region: String)
