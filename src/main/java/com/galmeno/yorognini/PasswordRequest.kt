/*
 * Carries a single password string, serialized with kotlinx.serialization under the key password.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class PasswordRequest(val password: String)
