/*
 * Serializable contact record; whatsapp defaults to null, so input may omit it.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class Contact(
    val phone: String,
    val tel: String,
    val whatsapp: String? = null
)
