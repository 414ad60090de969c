/*
 * Wraps the service's notification, listing-publish and purchase endpoints, decoding 2xx replies
 * into typed models and turning every other reply into an ApiException. Each method sends one
 * request through the shared httpClient and returns the decoded body on success. Otherwise it
 * reads the body as a JSON object, takes its "error" and "message" fields, and passes them with
 * the status to ErrorMessages.format. A 401 from any URL without "/api/auth/" calls
 * clearCredentials before the throw.
 */
package app.api

import app.errors.ErrorMessages
import com.galmeno.yorognini.AlertRequest
import com.galmeno.yorognini.AuthTokenStore
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.Contact
import com.galmeno.yorognini.DeviceRequest
import com.galmeno.yorognini.DeviceTokenRequest
import com.galmeno.yorognini.FavoritesResponse
import com.galmeno.yorognini.FirebaseSignInRequest
import com.galmeno.yorognini.GooglePurchaseRequest
import com.galmeno.yorognini.HiddenAdvertiser
import com.galmeno.yorognini.HiddenAdvertisersResponse
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.ListingInput
import com.galmeno.yorognini.ListingsResponse
import com.galmeno.yorognini.Me
import com.galmeno.yorognini.NotificationPage
import com.galmeno.yorognini.NotificationSettings
import com.galmeno.yorognini.PasswordLoginRequest
import com.galmeno.yorognini.PasswordRequest
import com.galmeno.yorognini.PhotoOrder
import com.galmeno.yorognini.PlanRequest
import com.galmeno.yorognini.ProfileInput
import com.galmeno.yorognini.PurchaseResponse
import com.galmeno.yorognini.ReadRequest
import com.galmeno.yorognini.RefRequest
import com.galmeno.yorognini.RefreshRequest
import com.galmeno.yorognini.ReportRequest
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchAlerts
import com.galmeno.yorognini.SearchFilters
import com.galmeno.yorognini.SearchResult
import com.galmeno.yorognini.SettingsRequest
import com.galmeno.yorognini.StoredTokens
import com.galmeno.yorognini.SubscriptionLink
import com.galmeno.yorognini.TokenResponse
import com.galmeno.yorognini.UnreadResponse
import com.galmeno.yorognini.Wallet
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpCallValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.AuthCircuitBreaker
import io.ktor.client.plugins.auth.authProvider
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.delete
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ApiClient(
    val tokenStore: AuthTokenStore,
) {
    // Set to the device token after a device registration.
    var registeredDeviceToken: String? = null
    private val baseUrl get() = ApiConfig.baseUrl
    /**
     * This one instance is used both for decoding responses in the client and for parsing error
     * bodies, so both follow the same settings.
     */
    val json = Json(builderAction = ActionDispatcher.builderAction)
    private val httpClient = HttpClient(OkHttp) {
        install(DefaultRequest, ActionDispatcher(1))
        install(ContentNegotiation) { json(json) }
        install(HttpTimeout, ActionDispatcher(2))
        install(HttpCallValidator, ActionDispatcher(3))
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
        // The message may stay null; ErrorMessages.format receives it as is.
        val message = root?.get("message")?.jsonPrimitive?.contentOrNull
        val text = ErrorMessages.format(status, code, message)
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
        val text = ErrorMessages.format(status, code, message)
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
        val text = ErrorMessages.format(status, code, message)
        // The URL tested here belongs to the request that produced this response.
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
        val text = ErrorMessages.format(status, code, message)
        // The same 401 rule applies here, so an expired session during a purchase ends the session
        // before the error reaches the caller.
        if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
            clearCredentials()
        }
        throw ApiException(response.status.value, code, text)
    }

/*
 * Wraps the backend's HTTP endpoints in suspend calls that send JSON, check the status and decode
 * the reply into model types. Each call builds its URL from baseUrl, so baseUrl must not end with
 * a slash. Failures are handled in two ways: registerDevice and reportListing pass the response to
 * ensureSuccess, while the other calls read the error body inline and throw ApiException.
 * registerDevice sets the registeredDeviceToken field, which unregisterDevice clears.
 */
// Request methods that register a device, submit a photo order, report a listing,
// update a profile and search listings.

    /**
     * Register the device with the backend and remember its token.
     * @param deviceToken device token
     * @param platform platform name
     */
    suspend fun registerDevice(deviceToken: String, platform: String) {
        val response = httpClient.post("$baseUrl/me/devices") {
            contentType(ContentType.Application.Json)
            setBody(DeviceRequest(deviceToken, platform))
        }
        ensureSuccess(response)
        // A refreshed token replaces the one registered before on the server too, so the token
        // that sign-out unregisters is the only one left.
        registeredDeviceToken?.takeIf { it != deviceToken }?.let { runCatching { unregisterDevice(it) } }
        // The token is assigned only after ensureSuccess returns, so if that call throws, the
        // previous token is kept.
        registeredDeviceToken = deviceToken
    }


    /**
     * Submit a new photo order. Returns the updated Listing.
     */
    suspend fun submitPhotoOrder(listingId: String, photoIds: ArrayList<String>): Listing {
        val response = httpClient.put("$baseUrl/me/listings/$listingId/photos/order") {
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
            val fullMessage = ErrorMessages.format(response.status.value, error, message)
            // clearCredentials runs only for a 401 on a URL that doesn't contain "/api/auth/". The
            // ApiException is still thrown afterwards, so callers see the failure either way.
            if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
                clearCredentials()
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
        val response = httpClient.post("$baseUrl/listings/$listingId/report") {
            contentType(ContentType.Application.Json)
            setBody(ReportRequest(reason, details))
        }
        // No value is returned, so a successful report is signalled only by ensureSuccess
        // returning without an exception.
        ensureSuccess(response)
    }

    /**
     * Update the authenticated user's profile.
     * @param body Profile fields to update
     */
    suspend fun updateProfile(body: ProfileInput?): Me {
        val response = httpClient.put("$baseUrl/me") {
            contentType(ContentType.Application.Json)
            setBody(body)
        }
        if (!response.status.isSuccess()) {
            val text = runCatching { response.bodyAsText(Charsets.UTF_8) }.getOrDefault("")
            val obj = runCatching { json.parseToJsonElement(text).jsonObject }.getOrNull()
            val error = obj?.get("error")?.jsonPrimitive?.content ?: "http_${response.status.value}"
            val message = obj?.get("message")?.jsonPrimitive?.content
            val fullMessage = ErrorMessages.format(response.status.value, error, message)
            if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
                clearCredentials()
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
        val response = httpClient.get("$baseUrl/listings") {
            filters.deal?.let { parameter("deal", it) }
            filters.kind?.let { parameter("kind", it) }

            // Each geography list drops blank entries and joins the rest with commas. For example,
            // region ["A", " ", "B"] is sent as region=A,B, and a list that is all blank or empty
            // adds no parameter at all.
            listOf("region" to filters.regions, "city" to filters.cities, "commune" to filters.communes, "area" to filters.areas).forEach { (key, values) ->
                val filtered = values.filterNot { it.isBlank() }
                if (filtered.isNotEmpty()) {
                    parameter(key, filtered.joinToString(","))
                }
            }

            // The prices and room count are sent as their toLong and toInt values, and each is
            // omitted when null.
            filters.min?.let { parameter("min", it.toLong()) }
            filters.max?.let { parameter("max", it.toLong()) }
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
            val fullMessage = ErrorMessages.format(response.status.value, error, message)
            if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
                clearCredentials()
            }
            throw ApiException(response.status.value, error, fullMessage)
        }
        // The result is decoded as a SearchResult only after the status check above has passed.
        return response.body()
    }

/*
 * Wraps account endpoints (favorites, notification settings, password change, single listing) in
 * suspend calls over a shared Ktor HttpClient, with every URL built by appending a path to
 * baseUrl. Each method fills an HttpRequestBuilder, executes it through an HttpStatement and
 * inspects the response status. On success, calls that return data deserialize the body into the
 * declared type. On failure they derive an error code and optional message from a JSON body, clear
 * credentials on an unauthorized status and throw ApiException.
 */
// Calls for favorites, notification settings, password change and listings.

    /**
     * Adds the favorite with POST when favorite is true and removes it with DELETE when false,
     * then hands the response to ensureSuccess without returning anything.
     */
    suspend fun setFavorite(id: Long, favorite: Boolean) {
        val resp = HttpStatement(HttpRequestBuilder().apply { url("$baseUrl/me/favorites/$id"); method = if (favorite) HttpMethod.Post else HttpMethod.Delete }, httpClient).execute()
        ensureSuccess(resp)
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
        // A 401 clears credentials unless the request URL contains "/api/auth/".
        if (code == 401 && !resp.request.url.toString().contains("/api/auth/")) clearCredentials()
        throw ApiException(code, err, ErrorMessages.format(code, err, msg))
    }

    /**
     * The response is handed to ensureSuccess and no value is returned.
     */
    suspend fun changePassword(password: String) {
        val resp = HttpStatement(HttpRequestBuilder().apply {
                url("$baseUrl/me/password")
                contentType(ContentType.Application.Json)
                setBody(PasswordRequest(password))
                method = HttpMethod.Post
            }, httpClient).execute()
        ensureSuccess(resp)
    }

    /**
     * Posts to the same endpoint as updateNotificationSetting, but sets quietHours instead of
     * categories, and uses the same error handling.
     */
    suspend fun setQuietHours(enabled: Boolean): NotificationSettings {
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
        if (code == 401 && !resp.request.url.toString().contains("/api/auth/")) clearCredentials()
        throw ApiException(code, err, ErrorMessages.format(code, err, msg))
    }

    /**
     * Uses GET on the listing's show path, with id inserted into the URL as given.
     */
    suspend fun showListing(id: String): Listing {
        val resp = HttpStatement(HttpRequestBuilder().apply { url("$baseUrl/me/listings/$id/show"); method = HttpMethod.Get }, httpClient).execute()
        if (resp.status.isSuccess()) {
            return resp.body()
        }
        val body = runCatching { resp.bodyAsText() }.getOrDefault("")
        val obj = runCatching { json.parseToJsonElement(body) }.getOrElse { null }?.let { it as? JsonObject }
        val code = resp.status.value
        val err = obj?.let { it["error"]?.jsonPrimitive?.content } ?: ("http_$code")
        val msg = obj?.let { it["message"]?.jsonPrimitive?.content }
        if (code == 401 && !resp.request.url.toString().contains("/api/auth/")) clearCredentials()
        throw ApiException(code, err, ErrorMessages.format(code, err, msg))
    }

/*
 * Wraps a Ktor client over OkHttp that exchanges JSON with the backend at baseUrl and attaches
 * bearer tokens read from AuthTokenStore. The sign-in methods post credentials, and on success
 * storeTokens saves the returned pair and empties the bearer provider's cache, so the next request
 * loads the new tokens from the store. Every other call shares the same client, so it carries
 * whatever tokens were saved last. Any non-success status ends in ensureSuccess, which turns the
 * error body into an ApiException. logout reads the stored tokens before clearing local
 * credentials, because the refresh token is still needed for the server call.
 */

    suspend fun signInWithFirebase(firebaseIdToken: String, acceptTerms: Boolean) {
        val response = httpClient.post("$baseUrl/auth/firebase") {
            contentType(ContentType.Application.Json)
            setBody(FirebaseSignInRequest(firebaseIdToken, acceptTerms))
        }
        // On failure, ensureSuccess throws, so control never continues past this branch.
        if (response.status.isSuccess()) {
            val tokenResponse = response.body<TokenResponse>()
            storeTokens(tokenResponse)
        } else {
            ensureSuccess(response)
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
            ensureSuccess(response)
        }
    }

    suspend fun logout() {
        registeredDeviceToken?.let { token ->
            runCatching { unregisterDevice(token) }
        }
        // The tokens are read before clearCredentials so the refresh token survives for the server
        // call. When none are stored, nothing is posted.
        val tokens = tokenStore.loadTokens()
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
        tokenStore.saveTokens(StoredTokens(response.accessToken, response.refreshToken))
        // Drop the bearer provider's cached tokens so the new ones are loaded.
        httpClient.authProvider<BearerAuthProvider>()?.clearToken()
    }

    /**
     * Trades a refresh token for a new pair; the bearer provider calls it (PluginInstaller) when a
     * request comes back 401. The request is marked as a refresh, so its own 401 starts no other
     * refresh.
     */
    suspend fun refreshTokens(refreshToken: String): Result<TokenResponse> = runCatching {
        val response = httpClient.post("$baseUrl/auth/refresh") {
            contentType(ContentType.Application.Json)
            setBody(RefreshRequest(refreshToken))
            attributes.put(AuthCircuitBreaker, Unit)
        }
        if (!response.status.isSuccess()) ensureSuccess(response)
        response.body<TokenResponse>()
    }

    suspend fun unhideAdvertiser(advertiserId: String) {
        // Checking the status is left to ensureSuccess.
        val response = httpClient.delete("$baseUrl/me/hidden-advertisers/$advertiserId")
        ensureSuccess(response)
    }

    /**
     * A non-success status throws before any attempt to decode the body.
     */
    suspend fun fetchUnreadCount(): Int {
        val response = httpClient.get("$baseUrl/notifications/unread")
        if (!response.status.isSuccess()) {
            ensureSuccess(response)
        }
        return response.body<UnreadResponse>().count
    }

    // Reads the error body ({"error": ..., "message": ...}) and throws it as an ApiException.
    // A 401 outside the auth endpoints also clears the stored session.

/*
 * Wraps a shared Ktor HttpClient for the signed-in user's device, listing and wallet endpoints
 * under baseUrl. Requests send a JSON or multipart body, and a 2xx response is decoded into the
 * matching model. Any other status becomes an ApiException built from the status, an error code
 * and a message from ErrorMessages. The listing and wallet calls each repeat that error
 * handling inline, while device registration hands it to ensureSuccess.
 */

    suspend fun unregisterDevice(deviceToken: String) {
        // Sends a PATCH with a JSON DeviceTokenRequest and returns nothing on success.
        val response: HttpResponse = httpClient.request("$baseUrl/me/devices") {
            contentType(ContentType.Application.Json)
            setBody(DeviceTokenRequest(deviceToken))
            method = HttpMethod.Patch
        }
        // Failure handling goes through ensureSuccess instead of the inline block the other calls
        // use.
        ensureSuccess(response)
        if (registeredDeviceToken == deviceToken) {
            registeredDeviceToken = null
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
        val errorBody = runCatching { json.parseToJsonElement(bodyText).jsonObject }.getOrNull()
        // For example, a 404 with body {"error":"not_found"} gives "not_found", while a 503 with
        // an HTML body gives "http_503".
        val errorCode = errorBody?.get("error")?.jsonPrimitive?.contentOrNull ?: "http_${response.status.value}"
        val serverMessage = errorBody?.get("message")?.jsonPrimitive?.contentOrNull
        val status = response.status.value
        val errorMessage = ErrorMessages.format(status, errorCode, serverMessage)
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
        val errorBody = runCatching { json.parseToJsonElement(bodyText).jsonObject }.getOrNull()
        val errorCode = errorBody?.get("error")?.jsonPrimitive?.contentOrNull ?: "http_${response.status.value}"
        val serverMessage = errorBody?.get("message")?.jsonPrimitive?.contentOrNull
        val status = response.status.value
        val errorMessage = ErrorMessages.format(status, errorCode, serverMessage)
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
        val errorBody = runCatching { json.parseToJsonElement(bodyText).jsonObject }.getOrNull()
        val errorCode = errorBody?.get("error")?.jsonPrimitive?.contentOrNull ?: "http_${response.status.value}"
        val serverMessage = errorBody?.get("message")?.jsonPrimitive?.contentOrNull
        val status = response.status.value
        val errorMessage = ErrorMessages.format(status, errorCode, serverMessage)
        if (status == 401 && !response.call.request.url.toString().contains("/api/auth/")) {
            clearCredentials()
        }
        throw ApiException(status, errorCode, errorMessage)
    }

/*
 * Calls mobile API endpoints under a configured base URL with a Ktor HttpClient and decodes
 * successful responses into catalog, alert, listing and contact models. Each call builds a URL,
 * sends one request and checks the status. On a non-2xx status it reads the body as a JSON error
 * envelope and builds an ApiException through ErrorMessages.format. Before that exception is
 * thrown, a 401 from a non-auth path calls clearCredentials.
 */
    /**
     * Sends a POST with no body and returns nothing, so success means only that ensureSuccess
     * returned without throwing.
     */
    suspend fun acceptTerms() {
        val url = "$baseUrl/me/terms"
        val response = httpClient.request(url) { method = HttpMethod.Post }
        ensureSuccess(response)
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
            val errorText = ErrorMessages.format(response.status.value, code, msg)
            // A 401 from /alerts clears the stored credentials before the throw, while a 401 whose
            // path contains /api/auth/ leaves them untouched.
            val isSessionExpired = response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")
            if (isSessionExpired) {
                clearCredentials()
            }
            // The exception keeps the raw status and code next to the built message, so callers
            // can branch on either one.
            throw ApiException(response.status.value, code, errorText)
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
            val errorText = ErrorMessages.format(response.status.value, code, msg)
            val isSessionExpired = response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")
            if (isSessionExpired) {
                clearCredentials()
            }
            throw ApiException(response.status.value, code, errorText)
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
            val errorText = ErrorMessages.format(response.status.value, code, msg)
            val isSessionExpired = response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")
            if (isSessionExpired) {
                clearCredentials()
            }
            throw ApiException(response.status.value, code, errorText)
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
            val errorText = ErrorMessages.format(response.status.value, code, msg)
            // As above, only a 401 outside /api/auth/ clears credentials. Every other failure just
            // throws.
            val isSessionExpired = response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")
            if (isSessionExpired) {
                clearCredentials()
            }
            throw ApiException(response.status.value, code, errorText)
        }
        return response.body<Contact>()
    }

/*
 * Wraps HTTP calls to the backend for the account, listings, listing photos and search alerts,
 * building each URL from baseUrl plus the given ids. createListing, deletePhoto and createAlert
 * turn a non-success status into an ApiException: they read the body as JSON and take its "error"
 * and "message" fields. On a 401 they call clearCredentials before throwing. deleteAccount,
 * deleteListing and deleteAlert pass the response to ensureSuccess instead. Successful bodies are
 * decoded with response.body into Listing or SearchAlert.
 */

    /** Deletes the current user's account and clears the local session. */
    suspend fun deleteAccount() {
        val response = httpClient.delete("$baseUrl/me")
        ensureSuccess(response)
        // Runs only after ensureSuccess returns, so the session is cleared only for a response
        // that ensureSuccess let through.
        clearCredentials()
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
                clearCredentials()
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
                clearCredentials()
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
                clearCredentials()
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

/*
 * Wraps a Ktor HTTP client for per-user endpoints under baseUrl: favorites, hidden advertisers,
 * and a POST to a listing's feature path. Each call sends its request, sends any non-success
 * response through ensureSuccess, and otherwise decodes the body into the expected type.
 * ensureSuccess turns error bodies into ApiException. On a 401 from a path outside /api/auth/, it
 * first calls clearCredentials, which wipes the stored preferences and the bearer provider's
 * cached token.
 */

    // On success the body is consumed as JSON; otherwise the error body is parsed and an ApiException is thrown.
    suspend fun ensureSuccess(response: HttpResponse) {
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
        val fullMessage = ErrorMessages.format(response.status.value, error, message)
        // A 401 outside the auth endpoints means the stored session is no longer valid.
        if (response.status.value == 401 && !response.request.url.toString().contains("/api/auth/")) {
            clearCredentials()
        }
        throw ApiException(response.status.value, error, fullMessage)
    }


    suspend fun getFavorites(): List<Listing> {
        val response = httpClient.get("$baseUrl/me/favorites")
        if (!response.status.isSuccess()) ensureSuccess(response)
        return response.body<FavoritesResponse>().favorites
    }


    suspend fun featureListing(id: String): Listing {
        // Despite the getter-style name, this POSTs to the listing's feature path and decodes the
        // reply as a Listing.
        val response = httpClient.post("$baseUrl/me/listings/$id/feature")
        if (!response.status.isSuccess()) ensureSuccess(response)
        return response.body()
    }


    fun clearCredentials() {
        tokenStore.prefs.edit().clear().apply()
        // Ktor's bearer provider keeps loaded tokens in memory, so clearing only the preferences
        // would leave the old token on later requests.
        httpClient.authProviders.filterIsInstance<BearerAuthProvider>().firstOrNull()?.clearToken()
    }

    suspend fun getHiddenAdvertisers(): List<HiddenAdvertiser> {
        val response = httpClient.get("$baseUrl/me/hidden-advertisers")
        if (!response.status.isSuccess()) ensureSuccess(response)
        return response.body<HiddenAdvertisersResponse>().advertisers
    }


    suspend fun hideAdvertiser(listingRef: Long) {
        val response = httpClient.put("$baseUrl/me/hidden-advertisers") {
            contentType(ContentType.Application.Json)
            setBody(RefRequest(listingRef))
        }
        // This is called on every response, so on success it only consumes the JSON body and
        // returns. Failures surface as ApiException.
        ensureSuccess(response)
    }

/*
 * Wraps a few REST calls against baseUrl through the injected Ktor HttpClient, each sending one
 * GET or POST and decoding a success body into a model type. All calls share one failure path: on
 * a non-2xx status the body is read as text and parsed, where possible, as a JSON object holding
 * "error" and "message" fields. These feed ErrorMessages.format, and an ApiException is thrown. A
 * 401 from any URL lacking "/api/auth/" also calls clearCredentials before the throw. hasSession
 * only consults the token store and sends no request.
 */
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
        return tokenStore.loadTokens() != null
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

/*
 * Wraps a Ktor HttpClient to call a JSON service rooted at baseUrl: it fetches the current user,
 * their listings, a single listing, and marks notifications read. Each call builds its URL from
 * baseUrl and sends the request. On any non-success status it hands the response to ensureSuccess,
 * which never returns. Otherwise it deserializes the body, unwrapping the ListingsResponse and
 * UnreadResponse envelopes. A 401 from a path outside the auth endpoints also runs clearCredentials
 * before the exception is thrown.
 */

    suspend fun getMe(): Me {
        val response =
            httpClient.get {
                url("$baseUrl/me")
            }
        // The status check must come before body(), so an error payload is never decoded as Me.
        if (!response.status.isSuccess()) ensureSuccess(response)
        return response.body()
    }

    suspend fun getListings(): List<Listing> {
        val response =
            httpClient.get {
                url("$baseUrl/me/listings")
            }
        if (!response.status.isSuccess()) ensureSuccess(response)
        // The server wraps listings in an envelope, and only its listings field is returned.
        return response.body<ListingsResponse>().listings
    }

    suspend fun getListing(id: String): Listing {
        val response =
            httpClient.get {
                url("$baseUrl/me/listings/$id")
            }
        if (!response.status.isSuccess()) ensureSuccess(response)
        return response.body()
    }

    suspend fun markNotificationsRead(ids: List<Long>): Int {
        val response =
            httpClient.post {
                url("$baseUrl/notifications/read")
                contentType(ContentType.Application.Json)
                setBody(ReadRequest(ids = ids))
            }
        if (!response.status.isSuccess()) ensureSuccess(response)
        // Returns the unread count from the response envelope rather than the number of ids sent.
        return response.body<UnreadResponse>().unread
    }

    /** Reads the error body ("error" / "message" fields) and throws it as an [ApiException]. */
}
