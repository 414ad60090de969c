/*
 * Wraps HTTP calls to the backend for the account, listings, listing photos and search alerts,
 * building each URL from baseUrl plus the given ids. createListing, deletePhoto and createAlert
 * turn a non-success status into an ApiException: they read the body as JSON and take its "error"
 * and "message" fields. On a 401 they call clearSessionState before throwing. deleteAccount,
 * deleteListing and deleteAlert pass the response to ensureSuccess instead. Successful bodies are
 * decoded with response.body into Listing or SearchAlert.
 */
package app.api

import app.util.ErrorMessages
import com.galmeno.yorognini.AlertRequest
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.ListingInput
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchFilters
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive

/**
 * Thin wrapper around the backend API.
 */
class ApiClient(
    private val httpClient: HttpClient,
    private val baseUrl: String,
    private val json: Json
) {
    /** Session token for requests that need authentication. */
    var token: String? = null

    /** Deletes the current user's account and clears the local session. */
    suspend fun deleteAccount() {
        val response = httpClient.delete("$baseUrl/me")
        ensureSuccess(response)
        // Runs only after ensureSuccess returns, so the session is cleared only for a response
        // that ensureSuccess let through.
        clearSessionState()
    }

    suspend fun createListing(listing: ListingInput): Listing {
        // The ListingInput is sent as the JSON request body.
        val response = httpClient.post("$baseUrl/me/listings") {
            contentType(ContentType.Application.Json)
            setBody(listing)
        }
        if (!response.status.isSuccess()) {
            // If the body cannot be read, the empty fallback fails to parse, so body is null and
            // the generic error code below is used.
            val raw = try { response.bodyAsText() } catch (_: Throwable) { "" }
            // runCatching absorbs parse errors, and the as? cast yields null for a JSON array or
            // primitive, so any non-object body leaves body null.
            val body = runCatching { json.parseToJsonElement(raw) as? kotlinx.serialization.json.JsonObject }.getOrNull()
            val code = response.status.value
            // For example, a 404 with no JSON object gives errorCode "http_404" and a null
            // errorMessage.
            val errorCode = body?.get("error")?.jsonPrimitive?.content ?: "http_$code"
            val errorMessage = body?.get("message")?.jsonPrimitive?.content
            // The check runs on the full request URL, so the session is kept on a 401 only when
            // that URL contains "/api/auth/".
            if (code == 401 && !response.call.request.url.toString().contains("/api/auth/")) {
                clearSessionState()
            }
            // The exception carries the raw status, the error code, and the text built by
            // ErrorMessages.format from both plus the optional server message.
            throw ApiException(code, errorCode, ErrorMessages.format(code, errorCode, errorMessage))
        }
        return response.body<Listing>()
    }

    suspend fun deleteListing(listingId: String) {
        // listingId is placed into the path as given.
        val response = httpClient.delete("$baseUrl/me/listings/$listingId")
        ensureSuccess(response)
    }

    /** Deletes a photo from a listing and returns the updated listing. */
    suspend fun deletePhoto(listingId: String, photoId: String): Listing {
        // Error handling matches createListing. On success the server returns the listing without
        // the removed photo.
        val response = httpClient.delete("$baseUrl/me/listings/$listingId/photos/$photoId")
        if (!response.status.isSuccess()) {
            val raw = try { response.bodyAsText() } catch (_: Throwable) { "" }
            val body = runCatching { json.parseToJsonElement(raw) as? kotlinx.serialization.json.JsonObject }.getOrNull()
            val code = response.status.value
            val errorCode = body?.get("error")?.jsonPrimitive?.content ?: "http_$code"
            val errorMessage = body?.get("message")?.jsonPrimitive?.content
            if (code == 401 && !response.call.request.url.toString().contains("/api/auth/")) {
                clearSessionState()
            }
            throw ApiException(code, errorCode, ErrorMessages.format(code, errorCode, errorMessage))
        }
        return response.body<Listing>()
    }

    // ---------------- Alerts ----------------

    /** Saves the current search filters as a new alert and returns the server's {@link SearchAlert} record. */
    suspend fun createAlert(filters: SearchFilters): SearchAlert {
        val response = httpClient.post("$baseUrl/alerts") {
            contentType(ContentType.Application.Json)
            // The server receives an AlertRequest built from filters.toCriteria(), not the
            // SearchFilters themselves.
            setBody(
                AlertRequest(
                    criteria = filters.toCriteria()
                )
            )
        }
        if (!response.status.isSuccess()) {
            val raw = try { response.bodyAsText() } catch (_: Throwable) { "" }
            val body = runCatching { json.parseToJsonElement(raw) as? kotlinx.serialization.json.JsonObject }.getOrNull()
            val code = response.status.value
            val errorCode = body?.get("error")?.jsonPrimitive?.content ?: "http_$code"
            val errorMessage = body?.get("message")?.jsonPrimitive?.content
            if (code == 401 && !response.call.request.url.toString().contains("/api/auth/")) {
                clearSessionState()
            }
            throw ApiException(code, errorCode, ErrorMessages.format(code, errorCode, errorMessage))
        }
        return response.body<SearchAlert>()
    }

    /** Deletes an alert owned by the current user. */
    suspend fun deleteAlert(id: Long) {
        // The Long id is written into the path in decimal form.
        val response = httpClient.delete("$baseUrl/alerts/$id")
        ensureSuccess(response)
    }
}
