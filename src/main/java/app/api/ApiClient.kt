/*
 * Wraps the service's notification, listing-publish and purchase endpoints, decoding 2xx replies
 * into typed models and turning every other reply into an ApiException. Each method sends one
 * request through the shared httpClient and returns the decoded body on success. Otherwise it
 * reads the body as a JSON object, takes its "error" and "message" fields, and passes them with
 * the status to ErrorMessages.interpret. A 401 from any URL without "/api/auth/" calls
 * clearCredentials before the throw.
 */
package app.api

import app.errors.ErrorMessages
import com.galmeno.yorognini.AuthTokenStore
import com.galmeno.yorognini.GooglePurchaseRequest
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.NotificationPage
import com.galmeno.yorognini.NotificationSettings
import com.galmeno.yorognini.PlanRequest
import com.galmeno.yorognini.PurchaseResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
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

class ApiClient(
    private val config: AuthTokenStore,
) {
    var token: String? = null
    private val baseUrl = "https://service.example".trimEnd('/') + "/api"
    /**
     * This one instance is used both for decoding responses in the client and for parsing error
     * bodies, so both follow the same settings.
     */
    private val json = Json(builderAction = ActionDispatcher.builderAction)
    private val httpClient = HttpClient(J3.h_2.a) {
        install(P3.h_2.b) {}
        install(S3.h_2.c) { json(json) }
        install(P3.Z_2.b) {}
        install(P3.B_2.b) {}
        // Inside the builder `this` is the client config, so the qualified this@ApiClient is
        // needed to hand this wrapper to ActionDispatcher.installAuth.
        install(Auth, ActionDispatcher.installAuth(this@ApiClient))
    }

    suspend fun fetchNotificationSettings(): NotificationSettings {
        val response = httpClient.get("$baseUrl/notifications/settings")
        if (response.status.isSuccess()) return response.body<NotificationSettings>()
        // If reading the body fails, the empty string that takes its place fails to parse and
        // leaves root null.
        val body = runCatching { response.bodyAsText() }.getOrDefault("")
        // Root is also null when the body is valid JSON but not an object, such as an array,
        // because jsonObject throws inside runCatching.
        val root = runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull()
        val status = response.status.value
        // With no usable "error" field the code is built from the status, so a 503 gives
        // "http_503".
        val code = root?.get("error")?.jsonPrimitive?.contentOrNull
            ?: "http_$status"
        // The message may stay null; ErrorMessages.interpret receives it as is.
        val message = root?.get("message")?.jsonPrimitive?.contentOrNull
        val text = ErrorMessages.interpret(status, code, message)
        // An unauthorized reply outside the auth endpoints ends the session.
        if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
            clearCredentials()
        }
        // This is thrown only after any credential clearing has run, and it carries the raw status
        // and code next to the interpreted text.
        throw ApiException(response.status.value, code, text)
    }

    suspend fun fetchNotifications(before: Long?): NotificationPage {
        val response = httpClient.get("$baseUrl/notifications") {
            // Ktor's parameter skips a null value, so a call with before = null sends no "before"
            // query parameter.
            parameter("before", before)
        }
        if (response.status.isSuccess()) return response.body<NotificationPage>()
        val body = runCatching { response.bodyAsText() }.getOrDefault("")
        val root = runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull()
        val status = response.status.value
        val code = root?.get("error")?.jsonPrimitive?.contentOrNull
            ?: "http_$status"
        val message = root?.get("message")?.jsonPrimitive?.contentOrNull
        val text = ErrorMessages.interpret(status, code, message)
        // The URL check means a 401 from an auth endpoint is still thrown but leaves the
        // credentials untouched.
        if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
            clearCredentials()
        }
        throw ApiException(response.status.value, code, text)
    }

    suspend fun publishListing(id: String, plan: String): Listing {
        val response = httpClient.post("$baseUrl/me/listings/$id/publish") {
            contentType(ContentType.Application.Json)
            // The JSON content type is set before the body, so the PlanRequest is sent as JSON.
            setBody(PlanRequest(plan = plan))
        }
        if (response.status.isSuccess()) return response.body<Listing>()
        val body = runCatching { response.bodyAsText() }.getOrDefault("")
        val root = runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull()
        val status = response.status.value
        val code = root?.get("error")?.jsonPrimitive?.contentOrNull
            ?: "http_$status"
        val message = root?.get("message")?.jsonPrimitive?.contentOrNull
        val text = ErrorMessages.interpret(status, code, message)
        if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
            clearCredentials()
        }
        throw ApiException(response.status.value, code, text)
    }

    suspend fun submitGooglePurchase(productId: String, purchaseToken: String): Int {
        val response = httpClient.post("$baseUrl/me/google-purchase") {
            contentType(ContentType.Application.Json)
            setBody(GooglePurchaseRequest(productId = productId, purchaseToken = purchaseToken))
        }
        // Only the credited count from PurchaseResponse is returned; the rest of the decoded reply
        // is dropped.
        if (response.status.isSuccess()) return response.body<PurchaseResponse>().credited
        val body = runCatching { response.bodyAsText() }.getOrDefault("")
        val root = runCatching { json.parseToJsonElement(body).jsonObject }.getOrNull()
        val status = response.status.value
        val code = root?.get("error")?.jsonPrimitive?.contentOrNull
            ?: "http_$status"
        val message = root?.get("message")?.jsonPrimitive?.contentOrNull
        val text = ErrorMessages.interpret(status, code, message)
        // The same 401 rule applies here, so an expired session during a purchase ends the session
        // before the error reaches the caller.
        if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
            clearCredentials()
        }
        throw ApiException(response.status.value, code, text)
    }

}
