/*
 * Wraps a Ktor client over OkHttp that exchanges JSON with the backend at baseUrl and attaches
 * bearer tokens read from AuthTokenStore. The sign-in methods post credentials, and on success
 * storeTokens saves the returned pair and empties the bearer provider's cache, so the next request
 * loads the new tokens from the store. Every other call shares the same client, so it carries
 * whatever tokens were saved last. Any non-success status ends in throwApiError, which turns the
 * error body into an ApiException. logout reads the stored tokens before clearing local
 * credentials, because the refresh token is still needed for the server call.
 */
package app.api

import android.content.Context
import com.galmeno.yorognini.AuthTokenStore
import com.galmeno.yorognini.FirebaseSignInRequest
import com.galmeno.yorognini.PasswordLoginRequest
import com.galmeno.yorognini.RefreshRequest
import com.galmeno.yorognini.StoredTokens
import com.galmeno.yorognini.TokenResponse
import com.galmeno.yorognini.UnreadResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.authProvider
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ApiClient(appContext: Context, private val baseUrl: String) {
    val config: AuthTokenStore = AuthTokenStore(appContext)

    /**
     * When this is set, logout first tries to unregister the device with it, and any failure there
     * is swallowed.
     */
    var deviceToken: String? = null

    /**
     * Decoding skips unknown keys and falls back to property defaults for nulls or unknown enum
     * values. Encoding writes default values but leaves out null properties.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        encodeDefaults = true
        explicitNulls = false
    }

    private val httpClient = HttpClient(OkHttp) {
        install(ContentNegotiation) { json(json) }
        install(Auth) {
            bearer {
                // The provider caches the result of this block, so it runs again only after
                // clearToken. When nothing is stored, it returns null.
                loadTokens {
                    config.loadTokens()?.let { BearerTokens(it.accessToken, it.refreshToken) }
                }
            }
        }
    }

    suspend fun signInWithFirebase(firebaseIdToken: String, acceptTerms: Boolean) {
        val response = httpClient.post("$baseUrl/auth/firebase") {
            contentType(ContentType.Application.Json)
            setBody(FirebaseSignInRequest(firebaseIdToken, acceptTerms))
        }
        // On failure, throwApiError returns Nothing, so control never continues past this branch.
        if (response.status.isSuccess()) {
            val tokenResponse = response.body<TokenResponse>()
            storeTokens(tokenResponse)
        } else {
            throwApiError(response)
        }
    }

    suspend fun loginWithPassword(phoneNumber: String, password: String) {
        val response = httpClient.post("$baseUrl/auth/login") {
            contentType(ContentType.Application.Json)
            // Only the phone number is trimmed. The password is sent exactly as typed.
            setBody(PasswordLoginRequest(phoneNumber.trim(), password))
        }
        if (response.status.isSuccess()) {
            val tokenResponse = response.body<TokenResponse>()
            storeTokens(tokenResponse)
        } else {
            throwApiError(response)
        }
    }

    suspend fun logout() {
        deviceToken?.let { token ->
            runCatching { unregisterDevice(token) }
        }
        // The tokens are read before clearCredentials so the refresh token survives for the server
        // call. When none are stored, nothing is posted.
        val tokens = config.loadTokens()
        clearCredentials()
        if (tokens == null) return

        // The server-side logout is best effort; local credentials are already gone.
        runCatching {
            httpClient.post(baseUrl + "/auth/logout") {
                contentType(ContentType.Application.Json)
                setBody(RefreshRequest(tokens.refreshToken))
            }
        }
    }

    /**
     * The tokens are saved before the cache is cleared, so the provider's next loadTokens call
     * reads the new pair.
     */
    private fun storeTokens(response: TokenResponse) {
        config.saveTokens(StoredTokens(response.accessToken, response.refreshToken))
        // Drop the bearer provider's cached tokens so the new ones are loaded.
        httpClient.authProvider<BearerAuthProvider>()?.clearToken()
    }

    suspend fun unhideAdvertiser(advertiserId: String) {
        // Checking the status is left to checkResponse.
        val response = httpClient.delete("$baseUrl/me/hidden-advertisers/$advertiserId")
        checkResponse(response)
    }

    /**
     * A non-success status throws before any attempt to decode the body.
     */
    suspend fun fetchUnreadCount(): Int {
        val response = httpClient.get("$baseUrl/notifications/unread")
        if (!response.status.isSuccess()) {
            throwApiError(response)
        }
        return response.body<UnreadResponse>().count
    }

    // Reads the error body ({"error": ..., "message": ...}) and throws it as an ApiException.
    // A 401 outside the auth endpoints also clears the stored session.
    private suspend fun throwApiError(response: HttpResponse): Nothing {
        // Failures in reading or parsing fall back to empty text and a null body, so a non-JSON
        // error page still produces an exception.
        val text = runCatching { response.bodyAsText() }.getOrDefault("")
        val body = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull()
        // For example, a 404 with an empty body gives the error http_404 and a null message, so
        // fullMessage reads "HTTP 404 http_404: null".
        val error = body?.get("error")?.jsonPrimitive?.contentOrNull
            ?: "http_${response.status.value}"
        val status = response.status.value
        val message = body?.get("message")?.jsonPrimitive?.contentOrNull
        val fullMessage = "HTTP $status $error: $message"
        // The URL tested here belongs to the request that produced this response.
        if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
            clearCredentials()
        }
        throw ApiException(response.status.value, error, fullMessage)
    }

}
