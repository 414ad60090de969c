/*
 * Holds three serializable integer costs; the secondary constructor fills them with fixed values.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class Costs(
    val publish30: Int,
    val publish90: Int,
    val feature7: Int
) {
    // Default values; the serialized form still requires all three fields
    constructor() : this(20, 50, 25)
}
