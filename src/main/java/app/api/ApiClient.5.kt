/*
 * Wraps a shared Ktor HttpClient for the signed-in user's device, listing and wallet endpoints
 * under baseUrl. Requests send a JSON or multipart body, and a 2xx response is decoded into the
 * matching model. Any other status becomes an ApiException built from the status, an error code
 * and a message from buildErrorMessage. The listing and wallet calls each repeat that error
 * handling inline, while device registration hands it to throwApiError.
 */
package app.api

import com.galmeno.yorognini.DeviceTokenRequest
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.ListingInput
import com.galmeno.yorognini.Wallet
import errors.buildErrorMessage
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.get
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ApiClient(
    val baseUrl: String,
    val json: Json,
    val httpClient: HttpClient,
) {
    /**
     * Public and mutable, so callers can read or replace it at any time; registerDeviceToken may
     * also reset it to null.
     */
    var token: String? = null

    suspend fun registerDeviceToken(deviceToken: String) {
        // Sends a PATCH with a JSON DeviceTokenRequest and returns nothing on success.
        val response: HttpResponse = httpClient.request("$baseUrl/me/devices") {
            contentType(ContentType.Application.Json)
            setBody(DeviceTokenRequest(deviceToken))
            method = HttpMethod.Patch
        }
        // Failure handling goes through throwApiError instead of the inline block the other calls
        // use.
        throwApiError(response)
        if (token == deviceToken) {
            token = null
        }
    }

    suspend fun updateListing(listingId: String, input: ListingInput?): Listing {
        // Sends a PUT with the ListingInput serialized as JSON and expects the updated Listing
        // back.
        val response: HttpResponse = httpClient.request("$baseUrl/me/listings/$listingId") {
            contentType(ContentType.Application.Json)
            setBody(input)
            method = HttpMethod.Put
        }
        // isSuccess accepts any status from 200 to 299, so a 201 or 204 is also decoded as a
        // Listing.
        if (response.status.isSuccess()) {
            return response.body<Listing>()
        }
        // Turn the error body into an ApiException; a 401 outside the auth endpoints drops the stored credentials.
        val bodyText = runCatching { response.bodyAsText() }.getOrDefault("")
        // An empty body, malformed JSON or a JSON value that is not an object all end up as null
        // here, so the lookups below fall back.
        val error = runCatching { json.parseToJsonElement(bodyText).jsonObject }.getOrNull()
        // For example, a 404 with body {"error":"not_found"} gives "not_found", while a 503 with
        // an HTML body gives "http_503".
        val errorCode = error?.get("error")?.jsonPrimitive?.contentOrNull ?: "http_${response.status.value}"
        val serverMessage = error?.get("message")?.jsonPrimitive?.contentOrNull
        val status = response.status.value
        val errorMessage = buildErrorMessage(status, errorCode, serverMessage)
        // This is a substring test on the full request URL, so a 401 from a path containing
        // /api/auth/ keeps the credentials, while a 401 from /me/wallet clears them.
        if (status == 401 && !response.call.request.url.toString().contains("/api/auth/")) {
            clearCredentials()
        }
        throw ApiException(status, errorCode, errorMessage)
    }

    suspend fun uploadListingPhoto(listingId: String, photo: ByteArray): Listing {
        // Sends a multipart POST with one part named photo, always labelled image/jpeg with
        // filename photo.jpg whatever the bytes hold.
        val response: HttpResponse = httpClient.submitFormWithBinaryData(
            url = "$baseUrl/me/listings/$listingId/photos",
            formData = formData {
                append(
                    key = "photo",
                    value = photo,
                    headers = Headers.build {
                        append(HttpHeaders.ContentType, "image/jpeg")
                        append(HttpHeaders.ContentDisposition, "filename=\"photo.jpg\"")
                    }
                )
            }
        )
        if (response.status.isSuccess()) {
            return response.body<Listing>()
        }
        // Turn the error body into an ApiException; a 401 outside the auth endpoints drops the stored credentials.
        val bodyText = runCatching { response.bodyAsText() }.getOrDefault("")
        val error = runCatching { json.parseToJsonElement(bodyText).jsonObject }.getOrNull()
        val errorCode = error?.get("error")?.jsonPrimitive?.contentOrNull ?: "http_${response.status.value}"
        val serverMessage = error?.get("message")?.jsonPrimitive?.contentOrNull
        val status = response.status.value
        val errorMessage = buildErrorMessage(status, errorCode, serverMessage)
        if (status == 401 && !response.call.request.url.toString().contains("/api/auth/")) {
            clearCredentials()
        }
        throw ApiException(status, errorCode, errorMessage)
    }

    suspend fun fetchWallet(): Wallet {
        // A plain GET with no body that returns the caller's Wallet, using the same error path as
        // the listing calls.
        val response: HttpResponse = httpClient.get("$baseUrl/me/wallet")
        if (response.status.isSuccess()) {
            return response.body<Wallet>()
        }
        // Turn the error body into an ApiException; a 401 outside the auth endpoints drops the stored credentials.
        val bodyText = runCatching { response.bodyAsText() }.getOrDefault("")
        val error = runCatching { json.parseToJsonElement(bodyText).jsonObject }.getOrNull()
        val errorCode = error?.get("error")?.jsonPrimitive?.contentOrNull ?: "http_${response.status.value}"
        val serverMessage = error?.get("message")?.jsonPrimitive?.contentOrNull
        val status = response.status.value
        val errorMessage = buildErrorMessage(status, errorCode, serverMessage)
        if (status == 401 && !response.call.request.url.toString().contains("/api/auth/")) {
            clearCredentials()
        }
        throw ApiException(status, errorCode, errorMessage)
    }

}
