/*
 * Wraps a Ktor HttpClient to call a JSON service rooted at baseUrl: it fetches the current user,
 * their listings, a single listing, and marks notifications read. Each call builds its URL from
 * baseUrl and sends the request. On any non-success status it hands the response to throwApiError,
 * which never returns. Otherwise it deserializes the body, unwrapping the ListingsResponse and
 * UnreadResponse envelopes. A 401 from a path outside the auth endpoints also runs clearSession
 * before the exception is thrown.
 */
package app.api

import app.util.formatErrorMessage
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.ListingsResponse
import com.galmeno.yorognini.Me
import com.galmeno.yorognini.ReadRequest
import com.galmeno.yorognini.UnreadResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ApiClient(
    private val baseUrl: String,
    private val httpClient: HttpClient,
    private val json: Json,
) {
    var token: String? = null

    suspend fun getMe(): Me {
        val response =
            httpClient.get {
                url("$baseUrl/me")
            }
        // The status check must come before body(), so an error payload is never decoded as Me.
        if (!response.status.isSuccess()) throwApiError(response)
        return response.body()
    }

    suspend fun getListings(): List<Listing> {
        val response =
            httpClient.get {
                url("$baseUrl/me/listings")
            }
        if (!response.status.isSuccess()) throwApiError(response)
        // The server wraps listings in an envelope, and only its listings field is returned.
        return response.body<ListingsResponse>().listings
    }

    suspend fun getListing(id: String): Listing {
        val response =
            httpClient.get {
                url("$baseUrl/me/listings/$id")
            }
        if (!response.status.isSuccess()) throwApiError(response)
        return response.body()
    }

    suspend fun markNotificationsRead(ids: List<String>): Int {
        val response =
            httpClient.post {
                url("$baseUrl/notifications/read")
                contentType(ContentType.Application.Json)
                setBody(ReadRequest(user_type = 2, ids = ids))
            }
        if (!response.status.isSuccess()) throwApiError(response)
        // Returns the unread count from the response envelope rather than the number of ids sent.
        return response.body<UnreadResponse>().unread
    }

    /** Reads the error body ("error" / "message" fields) and throws it as an [ApiException]. */
    private suspend inline fun throwApiError(response: HttpResponse): Nothing {
        // If reading the body fails, the text falls back to an empty string, which then fails to
        // parse, so body becomes null.
        val text = runCatching { response.bodyAsText(Charsets.UTF_8) }.getOrDefault("")
        val body = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull()
        // For example, a 404 whose body has no "error" field yields the code "http_404".
        val error = body?.get("error")?.jsonPrimitive?.content ?: "http_${response.status.value}"
        val message =
            formatErrorMessage(
                response.status.value,
                error,
                body?.get("message")?.jsonPrimitive?.content,
            )
        // A 401 outside the auth endpoints drops the current session.
        if (response.status.value == 401 && !response.request.url.encodedPath.contains("/api/auth/")) {
            clearSession()
        }
        // The status, error code and formatted message travel together so callers can branch on
        // either the status or the code.
        throw ApiException(response.status.value, error, message)
    }
}
