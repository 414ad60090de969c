/*
 * Pairs a phone number with a code string, serialized under the keys phone and code.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class PhoneVerifyRequest(val phone: String, val code: String)
