package com.galmeno.yorognini

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the signed-in user's token pair in the app's private SharedPreferences. No tokens stored
 * means no session.
 */
class AuthTokenStore(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("auth_tokens", Context.MODE_PRIVATE)

    fun loadTokens(): StoredTokens? {
        val access = prefs.getString("access_token", null) ?: return null
        val refresh = prefs.getString("refresh_token", null) ?: return null
        return StoredTokens(access, refresh)
    }

    fun saveTokens(tokens: StoredTokens) {
        prefs.edit()
            .putString("access_token", tokens.accessToken)
            .putString("refresh_token", tokens.refreshToken)
            .apply()
    }
}
