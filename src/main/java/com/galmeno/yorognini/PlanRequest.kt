/*
 * Serializable holder for one plan string, which must be present when decoded.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class PlanRequest(val plan: String)
