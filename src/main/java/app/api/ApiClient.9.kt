/*
 * Wraps a few REST calls against baseUrl through the injected Ktor HttpClient, each sending one
 * GET or POST and decoding a success body into a model type. All calls share one failure path: on
 * a non-2xx status the body is read as text and parsed, where possible, as a JSON object holding
 * "error" and "message" fields. These feed ErrorMessages.format, and an ApiException is thrown. A
 * 401 from any URL lacking "/api/auth/" also calls clearCredentials before the throw. hasSession
 * only consults the token store and sends no request.
 */
package app.api

import app.errors.ErrorMessages
import com.galmeno.yorognini.AuthTokenStore
import com.galmeno.yorognini.GooglePurchaseRequest
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.ReadRequest
import com.galmeno.yorognini.SubscriptionLink
import com.galmeno.yorognini.UnreadResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The json instance is used only to parse error bodies; success bodies go through the client's
 * body() decoding.
 */
class ApiClient(
    private val config: AuthTokenStore,
    private val baseUrl: String,
    private val json: Json,
    private val httpClient: HttpClient,
) {
    suspend fun hideListing(id: String): Listing {
        val resp = httpClient.post("$baseUrl/me/listings/$id/hide")

        if (!resp.status.isSuccess()) {
            // If reading the body fails, an empty string is used, so the parse below fails and
            // falls back too.
            val bodyText = runCatching { resp.bodyAsText() }.getOrDefault("")
            // jsonObject throws when the root is an array or primitive; runCatching turns that,
            // and malformed JSON, into null.
            val rootElement = runCatching { json.parseToJsonElement(bodyText).jsonObject }.getOrNull()
            // With no usable "error" field the code is built from the status, so a 503 with an
            // HTML body gives err "http_503" and msg null.
            val err = rootElement?.get("error")?.jsonPrimitive?.contentOrNull ?: ("http_" + resp.status.value)
            val msg = rootElement?.get("message")?.jsonPrimitive?.contentOrNull
            val message = ErrorMessages.format(resp.status.value, err, msg)
            // A 401 outside the auth endpoints means the stored session is no longer valid.
            if (resp.status.value == 401 && !resp.request.url.toString().contains("/api/auth/")) {
                clearCredentials()
            }
            throw ApiException(resp.status.value, err, message)
        }

        // Only reached for 2xx statuses, since every failure path above throws.
        return resp.body<Listing>()
    }

    fun hasSession(): Boolean {
        // True whenever any tokens are stored; their validity is not checked here.
        return config.loadTokens() != null
    }

    suspend fun purchaseSubscription(productId: String, purchaseToken: String): SubscriptionLink {
        // The JSON content type is set so setBody serializes the request object as JSON.
        val resp = httpClient.post("$baseUrl/me/subscriptions/google") {
            contentType(ContentType.Application.Json)
            setBody(GooglePurchaseRequest(productId = productId, purchaseToken = purchaseToken))
        }

        if (!resp.status.isSuccess()) {
            val bodyText = runCatching { resp.bodyAsText() }.getOrDefault("")
            val rootElement = runCatching { json.parseToJsonElement(bodyText).jsonObject }.getOrNull()
            val err = rootElement?.get("error")?.jsonPrimitive?.contentOrNull ?: ("http_" + resp.status.value)
            val msg = rootElement?.get("message")?.jsonPrimitive?.contentOrNull
            val message = ErrorMessages.format(resp.status.value, err, msg)
            // The check uses the final request URL, so it depends on the full path rather than on
            // baseUrl alone.
            if (resp.status.value == 401 && !resp.request.url.toString().contains("/api/auth/")) {
                clearCredentials()
            }
            throw ApiException(resp.status.value, err, message)
        }

        return resp.body<SubscriptionLink>()
    }

    /**
     * The id is interpolated directly into the path, as with hideListing's String id.
     */
    suspend fun getListing(id: Long): Listing {
        val resp = httpClient.get("$baseUrl/listings/$id")

        if (!resp.status.isSuccess()) {
            val bodyText = runCatching { resp.bodyAsText() }.getOrDefault("")
            val rootElement = runCatching { json.parseToJsonElement(bodyText).jsonObject }.getOrNull()
            val err = rootElement?.get("error")?.jsonPrimitive?.contentOrNull ?: ("http_" + resp.status.value)
            val msg = rootElement?.get("message")?.jsonPrimitive?.contentOrNull
            val message = ErrorMessages.format(resp.status.value, err, msg)
            if (resp.status.value == 401 && !resp.request.url.toString().contains("/api/auth/")) {
                clearCredentials()
            }
            throw ApiException(resp.status.value, err, message)
        }

        return resp.body<Listing>()
    }

    suspend fun markNotificationsRead(): Int {
        val resp = httpClient.post("$baseUrl/notifications/read") {
            contentType(ContentType.Application.Json)
            setBody(ReadRequest())
        }

        if (!resp.status.isSuccess()) {
            val bodyText = runCatching { resp.bodyAsText() }.getOrDefault("")
            val rootElement = runCatching { json.parseToJsonElement(bodyText).jsonObject }.getOrNull()
            val err = rootElement?.get("error")?.jsonPrimitive?.contentOrNull ?: ("http_" + resp.status.value)
            val msg = rootElement?.get("message")?.jsonPrimitive?.contentOrNull
            val message = ErrorMessages.format(resp.status.value, err, msg)
            if (resp.status.value == 401 && !resp.request.url.toString().contains("/api/auth/")) {
                clearCredentials()
            }
            throw ApiException(resp.status.value, err, message)
        }

        // Only the count field of the decoded UnreadResponse is returned to the caller.
        return resp.body<UnreadResponse>().count
    }

}
