/*
 * Serializable record of profile fields; whatsapp is the only non-string field, and all are
 * required.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class ProfileInput(
  val displayName: String,
  val contactPhone: String,
  val whatsapp: Boolean,
  val accountType: String,
  val agencyName: String
)
