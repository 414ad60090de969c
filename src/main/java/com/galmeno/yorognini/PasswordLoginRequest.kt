/*
 * Serializable pairing of phone and password strings for a password login.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class PasswordLoginRequest(val phone: String, val password: String)
