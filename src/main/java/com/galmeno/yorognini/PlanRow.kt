/*
 * Serializable row holding a label plus free, basic and pro string values.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class PlanRow(val label: String, val free: String, val basic: String, val pro: String)
