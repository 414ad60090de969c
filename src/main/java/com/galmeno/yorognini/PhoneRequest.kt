/*
 * Wraps one phone number string for kotlinx.serialization, encoded under the key phone.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class PhoneRequest(val phone: String)
