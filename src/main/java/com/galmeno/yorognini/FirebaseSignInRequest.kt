package com.galmeno.yorognini

import kotlinx.serialization.Serializable

/** Sign-in request carrying a Firebase ID token and the terms acceptance flag. */
@Serializable
data class FirebaseSignInRequest(val idToken: String, val acceptTerms: Boolean)
