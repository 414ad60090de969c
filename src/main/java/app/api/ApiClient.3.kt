/*
 * Wraps account endpoints (favorites, notification settings, password change, single listing) in
 * suspend calls over a shared Ktor HttpClient, with every URL built by appending a path to
 * baseUrl. Each method fills an HttpRequestBuilder, executes it through an HttpStatement and
 * inspects the response status. On success, calls that return data deserialize the body into the
 * declared type. On failure they derive an error code and optional message from a JSON body, clear
 * credentials on an unauthorized status and throw ApiException.
 */
package app.api

import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.NotificationSettings
import com.galmeno.yorognini.PasswordRequest
import com.galmeno.yorognini.SettingsRequest
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

// Calls for favorites, notification settings, password change and listings.
class ApiClient(
    val baseUrl: String,
    val json: Json,
    val httpClient: HttpClient,
) {
    var token: String? = null

    /**
     * Adds the favorite with POST when favorite is true and removes it with DELETE when false,
     * then hands the response to throwApiError without returning anything.
     */
    suspend fun setFavorite(id: Long, favorite: Boolean) {
        val resp = HttpStatement(HttpRequestBuilder().apply { url("$baseUrl/me/favorites/$id"); method = if (favorite) HttpMethod.Post else HttpMethod.Delete }, httpClient).execute()
        throwApiError(resp)
    }

    /**
     * Sends a categories map holding only the one key, so a single category is changed per call,
     * and returns the settings from a successful response.
     */
    suspend fun updateNotificationSetting(key: String, enabled: Boolean): NotificationSettings {
        val builder = HttpRequestBuilder().apply {
            url("$baseUrl/notifications/settings")
            contentType(ContentType.Application.Json)
            setBody(SettingsRequest(categories = mapOf(key to enabled)))
            method = HttpMethod.Post
        }
        val resp = HttpStatement(builder, httpClient).execute()
        if (resp.status.isSuccess()) {
            return resp.body()
        }
        // A body that cannot be read becomes empty text, and text that is not a JSON object yields
        // null, so a failure never stops before the ApiException below.
        val body = runCatching { resp.bodyAsText() }.getOrDefault("")
        val obj = runCatching { json.parseToJsonElement(body) }.getOrElse { null }?.let { it as? JsonObject }
        val code = resp.status.value
        // Example: a 404 whose body is plain text leaves obj null, so err becomes "http_404" and
        // msg stays null.
        val err = obj?.let { it["error"]?.jsonPrimitive?.content } ?: ("http_$code")
        val msg = obj?.let { it["message"]?.jsonPrimitive?.content }
        // A 401 clears credentials unless HttpRequests.isPathContaining matches the response
        // against "/api/auth/".
        if (code == 401 && !HttpRequests.isPathContaining(resp, "/api/auth/", false)) clearCredentials()
        throw ApiException(code, err, ErrorMessages.describe(code, err, msg))
    }

    /**
     * The response is handed to throwApiError and no value is returned.
     */
    suspend fun changePassword(password: String) {
        val resp = HttpStatement(HttpRequestBuilder().apply {
                url("$baseUrl/me/password")
                contentType(ContentType.Application.Json)
                setBody(PasswordRequest(password))
                method = HttpMethod.Post
            }, httpClient).execute()
        throwApiError(resp)
    }

    /**
     * Posts to the same endpoint as updateNotificationSetting, but sets quietHours instead of
     * categories, and uses the same error handling.
     */
    suspend fun updateNotifications(enabled: Boolean): NotificationSettings {
        val builder = HttpRequestBuilder().apply {
            url("$baseUrl/notifications/settings")
            contentType(ContentType.Application.Json)
            setBody(SettingsRequest(quietHours = enabled))
            method = HttpMethod.Post
        }
        val resp = HttpStatement(builder, httpClient).execute()
        if (resp.status.isSuccess()) {
            return resp.body()
        }
        val body = runCatching { resp.bodyAsText() }.getOrDefault("")
        val obj = runCatching { json.parseToJsonElement(body) }.getOrElse { null }?.let { it as? JsonObject }
        val code = resp.status.value
        val err = obj?.let { it["error"]?.jsonPrimitive?.content } ?: ("http_$code")
        val msg = obj?.let { it["message"]?.jsonPrimitive?.content }
        if (code == 401 && !HttpRequests.isPathContaining(resp, "/api/auth/", false)) clearCredentials()
        throw ApiException(code, err, ErrorMessages.describe(code, err, msg))
    }

    /**
     * Uses GET on the listing's show path, with id inserted into the URL as given.
     */
    suspend fun getListing(id: String): Listing {
        val resp = HttpStatement(HttpRequestBuilder().apply { url("$baseUrl/me/listings/$id/show"); method = HttpMethod.Get }, httpClient).execute()
        if (resp.status.isSuccess()) {
            return resp.body()
        }
        val body = runCatching { resp.bodyAsText() }.getOrDefault("")
        val obj = runCatching { json.parseToJsonElement(body) }.getOrElse { null }?.let { it as? JsonObject }
        val code = resp.status.value
        val err = obj?.let { it["error"]?.jsonPrimitive?.content } ?: ("http_$code")
        val msg = obj?.let { it["message"]?.jsonPrimitive?.content }
        if (code == 401 && !HttpRequests.isPathContaining(resp, "/api/auth/", false)) clearCredentials()
        throw ApiException(code, err, ErrorMessages.describe(code, err, msg))
    }

}
