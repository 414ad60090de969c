/*
 * Wraps the backend's HTTP endpoints in suspend calls that send JSON, check the status and decode
 * the reply into model types. Each call builds its URL from baseUrl, so baseUrl must not end with
 * a slash. Failures are handled in two ways: registerDevice and reportListing pass the response to
 * handleApiError, while the other calls read the error body inline and throw ApiException.
 * registerDevice is the only call that writes the shared token field.
 */
package app.api

import com.galmeno.yorognini.DeviceRequest
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.Me
import com.galmeno.yorognini.PhotoOrder
import com.galmeno.yorognini.ProfileInput
import com.galmeno.yorognini.ReportRequest
import com.galmeno.yorognini.SearchFilters
import com.galmeno.yorognini.SearchResult
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// Request methods that register a device, submit a photo order, report a listing,
// update a profile and search listings.
class ApiClient(
    private val baseUrl: String,
    private val json: Json,
    private val client: HttpClient,
) {

    // Set to the device token after a device registration.
    var token: String? = null

    /**
     * Register the device with the backend and remember its token.
     * @param deviceToken device token
     * @param platform platform name
     */
    suspend fun registerDevice(deviceToken: String, platform: String) {
        val response = client.post("$baseUrl/me/devices") {
            contentType(ContentType.Application.Json)
            setBody(DeviceRequest(deviceToken, platform))
        }
        handleApiError(response)
        // The token is assigned only after handleApiError returns, so if that call throws, the
        // previous token is kept.
        token = deviceToken
    }


    /**
     * Submit a new photo order. Returns the updated Listing.
     */
    suspend fun submitPhotoOrder(listingId: String, photoIds: ArrayList<String>): Listing {
        val response = client.put("$baseUrl/me/listings/$listingId/photos/order") {
            contentType(ContentType.Application.Json)
            setBody(PhotoOrder(photoIds))
        }
        if (!response.status.isSuccess()) {
            // If the body can't be read, the text becomes empty, parsing then fails, and obj is
            // null. For a 404, this makes error "http_404" with no message.
            val text = runCatching { response.bodyAsText(Charsets.UTF_8) }.getOrDefault("")
            val obj = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull()
            // The error code comes from the "error" field of the JSON body, and the HTTP status is
            // the fallback. A body whose top level isn't a JSON object also falls back here.
            val error = obj?.get("error")?.jsonPrimitive?.content ?: "http_${response.status.value}"
            val message = obj?.get("message")?.jsonPrimitive?.content
            val fullMessage = formatApiError(response.status.value, error, message)
            // onUnauthorized runs only for a 401 on a URL that doesn't contain "/api/auth/". The
            // ApiException is still thrown afterwards, so callers see the failure either way.
            if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
                onUnauthorized()
            }
            throw ApiException(response.status.value, error, fullMessage)
        }
        // This is reached only on a 2xx status, and the body is decoded as a Listing.
        return response.body()
    }


    /**
     * Report a listing.
     */
    suspend fun reportListing(listingId: Long, reason: String, details: String) {
        val response = client.post("$baseUrl/listings/$listingId/report") {
            contentType(ContentType.Application.Json)
            setBody(ReportRequest(reason, details))
        }
        // No value is returned, so a successful report is signalled only by handleApiError
        // returning without an exception.
        handleApiError(response)
    }

    /**
     * Update the authenticated user's profile.
     * @param body Profile fields to update
     */
    suspend fun updateProfile(body: ProfileInput?): Me {
        val response = client.put("$baseUrl/me") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        if (!response.status.isSuccess()) {
            val text = runCatching { response.bodyAsText(Charsets.UTF_8) }.getOrDefault("")
            val obj = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull()
            val error = obj?.get("error")?.jsonPrimitive?.content ?: "http_${response.status.value}"
            val message = obj?.get("message")?.jsonPrimitive?.content
            val fullMessage = formatApiError(response.status.value, error, message)
            if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
                onUnauthorized()
            }
            throw ApiException(response.status.value, error, fullMessage)
        }
        // On success, the body is decoded as the updated Me.
        return response.body()
    }

    /**
     * Search listings with the given filters and page.
     * Blank geography values are skipped; the remaining ones are sent comma-separated.
     */
    suspend fun searchListings(
        filters: SearchFilters,
        page: Int,
    ): SearchResult {
        val response = client.get("$baseUrl/listings") {
            filters.deal?.let { parameter("deal", it) }
            filters.kind?.let { parameter("kind", it) }

            // Each geography list drops blank entries and joins the rest with commas. For example,
            // region ["A", " ", "B"] is sent as region=A,B, and a list that is all blank or empty
            // adds no parameter at all.
            listOf("region" to filters.region, "city" to filters.city, "commune" to filters.commune, "area" to filters.area).forEach { (key, values) ->
                val filtered = values.filterNot { it.isBlank() }
                if (filtered.isNotEmpty()) {
                    parameter(key, filtered.joinToString(","))
                }
            }

            // The prices and room count are sent as their toLong and toInt values, and each is
            // omitted when null.
            filters.minPrice?.let { parameter("min", it.toLong()) }
            filters.maxPrice?.let { parameter("max", it.toLong()) }
            filters.rooms?.let { parameter("rooms", it.toInt()) }
            // The furnished filter is sent as "1" only when true, so false and absent look the
            // same to the server.
            if (filters.furnished) {
                parameter("furnished", "1")
            }
            // A null or blank query adds no "q" parameter.
            filters.q?.takeIf { it.isNotBlank() }?.let { parameter("q", it) }
            // sort and page are always sent, even when every filter above is omitted.
            parameter("sort", filters.sort)
            parameter("page", page)
        }
        if (!response.status.isSuccess()) {
            val text = runCatching { response.bodyAsText(Charsets.UTF_8) }.getOrDefault("")
            val obj = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull()
            val error = obj?.get("error")?.jsonPrimitive?.content ?: "http_${response.status.value}"
            val message = obj?.get("message")?.jsonPrimitive?.content
            val fullMessage = formatApiError(response.status.value, error, message)
            if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
                onUnauthorized()
            }
            throw ApiException(response.status.value, error, fullMessage)
        }
        // The result is decoded as a SearchResult only after the status check above has passed.
        return response.body()
    }
}
