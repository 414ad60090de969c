/*
 * Wraps a Ktor HTTP client for per-user endpoints under baseUrl: favorites, hidden advertisers,
 * and a POST to a listing's feature path. Each call sends its request, sends any non-success
 * response through throwApiError, and otherwise decodes the body into the expected type.
 * throwApiError turns error bodies into ApiException. On a 401 from a path outside /api/auth/, it
 * first calls clearCredentials, which wipes the stored preferences and the bearer provider's
 * cached token.
 */
package app.api

import app.errors.formatErrorMessage
import com.galmeno.yorognini.AuthTokenStore
import com.galmeno.yorognini.FavoritesResponse
import com.galmeno.yorognini.HiddenAdvertiser
import com.galmeno.yorognini.HiddenAdvertisersResponse
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.RefRequest
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ApiClient(
    val config: AuthTokenStore,
    val baseUrl: String,
    val json: Json,
    val httpClient: HttpClient
) {
    var token: String? = null

    // On success the body is consumed as JSON; otherwise the error body is parsed and an ApiException is thrown.
    suspend fun throwApiError(response: HttpResponse) {
        if (response.status.isSuccess()) {
            response.body<JsonElement>()
            return
        }
        // If the body can't be read or isn't a JSON object, body is null. Then error falls back to
        // the status code, for example "http_503", and message to null.
        val text = runCatching { response.bodyAsText(Charsets.UTF_8) }.getOrDefault("")
        val body = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull()
        val error = body?.get("error")?.jsonPrimitive?.contentOrNull ?: "http_${response.status.value}"
        val message = body?.get("message")?.jsonPrimitive?.contentOrNull
        val fullMessage = formatErrorMessage(response.status.value, error, message)
        // A 401 outside the auth endpoints means the stored session is no longer valid.
        if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
            clearCredentials()
        }
        throw ApiException(response.status.value, error, fullMessage)
    }


    suspend fun getFavorites(): List<Listing> {
        val response = httpClient.get("$baseUrl/me/favorites")
        if (!response.status.isSuccess()) throwApiError(response)
        return response.body<FavoritesResponse>().favorites
    }


    suspend fun getListing2(id: String): Listing {
        // Despite the getter-style name, this POSTs to the listing's feature path and decodes the
        // reply as a Listing.
        val response = httpClient.post("$baseUrl/me/listings/$id/feature")
        if (!response.status.isSuccess()) throwApiError(response)
        return response.body()
    }


    fun clearCredentials() {
        config.prefs.edit().clear().apply()
        // Ktor's bearer provider keeps loaded tokens in memory, so clearing only the preferences
        // would leave the old token on later requests.
        httpClient.authProviders.filterIsInstance<BearerAuthProvider>().firstOrNull()?.clearToken()
    }

    suspend fun getHiddenAdvertisers(): List<HiddenAdvertiser> {
        val response = httpClient.get("$baseUrl/me/hidden-advertisers")
        if (!response.status.isSuccess()) throwApiError(response)
        return response.body<HiddenAdvertisersResponse>().advertisers
    }


    suspend fun hideAdvertiser(userId: Long) {
        val response = httpClient.put("$baseUrl/me/hidden-advertisers") {
            contentType(ContentType.Application.Json)
            setBody(RefRequest(userId))
        }
        // This is called on every response, so on success it only consumes the JSON body and
        // returns. Failures surface as ApiException.
        throwApiError(response)
    }

}
