/*
 * Calls mobile API endpoints under a configured base URL with a Ktor HttpClient and decodes
 * successful responses into catalog, alert, listing and contact models. Each call builds a URL,
 * sends one request and checks the status. On a non-2xx status it reads the body as a JSON error
 * envelope and builds an ApiException through ErrorMessages.build. Before that exception is
 * thrown, a 401 from a non-auth path calls clearCredentials.
 */
package app.api

import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.Contact
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.SearchAlerts
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.request
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * HTTP client for the mobile API.
 *
 * A 401 from any endpoint outside /api/auth/ clears the stored credentials.
 */
class ApiClient {
    private val baseUrl: String = ApiConfig.baseUrl
    /**
     * Callers can read the token but only code inside this class can assign it.
     */
    var token: String? = null
        private set

    val httpClient = HttpClient()
    /**
     * Here this Json instance only parses error bodies into a JSON tree; the success bodies go
     * through httpClient.body instead.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }

    /**
     * Sends a POST with no body and returns nothing, so success means only that throwIfFailed
     * returned without throwing.
     */
    suspend fun fetchTerms() {
        val url = "$baseUrl/me/terms"
        val response = httpClient.request(url) { method = HttpMethod.Post }
        throwIfFailed(response)
    }

    suspend fun fetchAlerts(): SearchAlerts {
        val url = "$baseUrl/alerts"
        val response = httpClient.get(url) { method = HttpMethod.Get }
        if (!response.status.isSuccess()) {
            // If the body cannot be read, the empty fallback makes the envelope lookup below come
            // back null instead of raising a second exception.
            val bodyText = runCatching { response.bodyAsText(Charsets.UTF_8) }.getOrDefault("")
            // A body that is not a JSON object, such as an HTML page or a JSON array, becomes null
            // through the safe cast.
            val envelope = runCatching { json.parseToJsonElement(bodyText) }.getOrNull() as? JsonObject
            // With no "error" field the code is derived from the status, so a bare 503 gives
            // "http_503".
            val code = envelope?.get("error")?.jsonPrimitive?.contentOrNull ?: "http_${response.status.value}"
            val msg = envelope?.get("message")?.jsonPrimitive?.contentOrNull
            val parsed = ErrorMessages.build(response.status.value, code, msg)
            // A 401 from /alerts clears the stored credentials before the throw, while a 401 whose
            // path contains /api/auth/ leaves them untouched.
            val isSessionExpired = response.status.value == 401 && !response.containsPath("/api/auth/")
            if (isSessionExpired) {
                clearCredentials()
            }
            // The exception keeps the raw status and code next to the built message, so callers
            // can branch on either one.
            throw ApiException(response.status.value, code, parsed)
        }
        // This line runs only after a 2xx status.
        return response.body<SearchAlerts>()
    }

    suspend fun fetchCatalog(): Catalog {
        val url = "$baseUrl/catalog"
        // Failure handling matches fetchAlerts, including clearing credentials on a non-auth 401.
        val response = httpClient.get(url) { method = HttpMethod.Get }
        if (!response.status.isSuccess()) {
            val bodyText = runCatching { response.bodyAsText(Charsets.UTF_8) }.getOrDefault("")
            val envelope = runCatching { json.parseToJsonElement(bodyText) }.getOrNull() as? JsonObject
            val code = envelope?.get("error")?.jsonPrimitive?.contentOrNull ?: "http_${response.status.value}"
            val msg = envelope?.get("message")?.jsonPrimitive?.contentOrNull
            val parsed = ErrorMessages.build(response.status.value, code, msg)
            val isSessionExpired = response.status.value == 401 && !response.containsPath("/api/auth/")
            if (isSessionExpired) {
                clearCredentials()
            }
            throw ApiException(response.status.value, code, parsed)
        }
        return response.body<Catalog>()
    }

    suspend fun closeListing(id: String): Listing {
        // The id goes into the path exactly as given, and the request is a bodiless POST.
        val url = "$baseUrl/me/listings/$id/close"
        val response = httpClient.request(url) { method = HttpMethod.Post }
        if (!response.status.isSuccess()) {
            val bodyText = runCatching { response.bodyAsText(Charsets.UTF_8) }.getOrDefault("")
            val envelope = runCatching { json.parseToJsonElement(bodyText) }.getOrNull() as? JsonObject
            val code = envelope?.get("error")?.jsonPrimitive?.contentOrNull ?: "http_${response.status.value}"
            val msg = envelope?.get("message")?.jsonPrimitive?.contentOrNull
            val parsed = ErrorMessages.build(response.status.value, code, msg)
            val isSessionExpired = response.status.value == 401 && !response.containsPath("/api/auth/")
            if (isSessionExpired) {
                clearCredentials()
            }
            throw ApiException(response.status.value, code, parsed)
        }
        // On success the server's updated listing is decoded and returned.
        return response.body<Listing>()
    }

    suspend fun fetchContact(id: Long): Contact {
        // The numeric id forms the path, and the request is a bodiless POST.
        val url = "$baseUrl/listings/$id/contact"
        val response = httpClient.request(url) { method = HttpMethod.Post }
        if (!response.status.isSuccess()) {
            val bodyText = runCatching { response.bodyAsText(Charsets.UTF_8) }.getOrDefault("")
            val envelope = runCatching { json.parseToJsonElement(bodyText) }.getOrNull() as? JsonObject
            val code = envelope?.get("error")?.jsonPrimitive?.contentOrNull ?: "http_${response.status.value}"
            val msg = envelope?.get("message")?.jsonPrimitive?.contentOrNull
            val parsed = ErrorMessages.build(response.status.value, code, msg)
            // As above, only a 401 outside /api/auth/ clears credentials. Every other failure just
            // throws.
            val isSessionExpired = response.status.value == 401 && !response.containsPath("/api/auth/")
            if (isSessionExpired) {
                clearCredentials()
            }
            throw ApiException(response.status.value, code, parsed)
        }
        return response.body<Contact>()
    }

}
