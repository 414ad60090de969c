/*
 * Packs many small lambdas into one class: index selects the branch invoke runs, and the result is
 * cast to R unchecked. Branches configure the Ktor client (JSON options, platform header,
 * timeouts, response validation, when to send a bearer token), pull list keys from models, build
 * full-width grid spans, set accessibility descriptions and map strings for display. Each index
 * must be paired with the argument type its branch casts to, or a ClassCastException follows.
 */
package app.api

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import app.listing.CountryEntry
import coil3.compose.AsyncImagePainter
import app.listing.PhoneInput
import com.galmeno.yorognini.AppNotification
import com.galmeno.yorognini.HiddenAdvertiser
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.NotificationCategory
import com.galmeno.yorognini.SearchAlert
import io.ktor.client.HttpClient
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpCallValidatorConfig
import io.ktor.client.plugins.HttpTimeoutConfig
import io.ktor.client.plugins.defaultTransformers
import io.ktor.client.plugins.auth.AuthConfig
import io.ktor.client.request.HttpRequestBuilder
import kotlinx.serialization.json.JsonBuilder

class ActionDispatcher<in T1, R>(private val index: Int) : (T1) -> R {
    override fun invoke(raw: T1): R =
        when (index) {
            // Lenient JSON: unknown keys are skipped on input, default values are written and null
            // fields are left out of output.
            0 -> {
                (raw as JsonBuilder).apply {
                    ignoreUnknownKeys = true
                    encodeDefaults = true
                    explicitNulls = false
                }
                // Branches that only configure return Unit so R matches a Unit-returning lambda.
                Unit
            }
            // Every request built from this default carries the platform header.
            1 -> {
                (raw as DefaultRequest.DefaultRequestBuilder).headers.append("X-Yorognini-Platform", "android")
            }
            2 -> {
                (raw as HttpTimeoutConfig).apply {
                    // Ktor timeouts are in milliseconds: 15 s to connect and 90 s of socket
                    // inactivity.
                    connectTimeoutMillis = 15_000L
                    socketTimeoutMillis = 90_000L
                }
                Unit
            }
            3 -> {
                (raw as HttpCallValidatorConfig).handleResponseExceptionWithRequest(ResponseErrorHandler(3, null, 0))
            }
            // Returns false for any URL whose text contains "auth" anywhere, so the bearer
            // provider does not attach a token to those requests up front.
            4 -> {
                // Pas de jeton envoyé d'office vers les routes d'authentification.
                !(raw as HttpRequestBuilder).url.buildString().contains("auth")
            }
            5 -> {
                (raw as HiddenAdvertiser).id
            }
            6 -> {
                (raw as Listing).ref
            }
            7 -> {
                (raw as Listing).ref
            }
            // Maps a price period key to its label; unknown keys pass through unchanged, so "week"
            // stays "week".
            8 -> {
                (raw as String).let {
                    mapOf(
                        Pair("month", "Par mois"),
                        Pair("day", "Par jour"),
                        Pair("year", "Par an"),
                    )[it] ?: it
                }
            }
            9 -> {
                raw as String
            }
            // Only checks the cast; the result is Unit.
            10 -> {
                raw as String
                Unit
            }
            // Branches 11, 12, 13 and 15 all make one grid item span the full row width.
            11 -> {
                GridItemSpan((raw as LazyGridItemSpanScope).maxLineSpan)
            }
            12 -> {
                GridItemSpan((raw as LazyGridItemSpanScope).maxLineSpan)
            }
            13 -> {
                GridItemSpan((raw as LazyGridItemSpanScope).maxLineSpan)
            }
            14 -> {
                (raw as Listing).ref
            }
            15 -> {
                GridItemSpan((raw as LazyGridItemSpanScope).maxLineSpan)
            }
            16 -> {
                (raw as SearchAlert).id
            }
            17 -> {
                (raw as AppNotification).id
            }
            18 -> {
                (raw as NotificationCategory).key
            }
            // Expects at least two entries, country ISO then local number; a shorter list throws.
            19 -> {
                (raw as List<String>).let { PhoneInput(countryIso = it[0], local = it[1]) }
            }
            20 -> {
                val entry = (raw as CountryEntry)
                "f${entry.region}"
            }
            21 -> {
                val entry = (raw as CountryEntry)
                entry.region
            }
            22 -> {
                (raw as SemanticsPropertyReceiver).contentDescription = "Annonceur Pro"
                Unit
            }
            23 -> {
                (raw as SemanticsPropertyReceiver).contentDescription = "Non inclus"
                Unit
            }
            // Joins kind, label, region and city with slashes; a null city is printed as "null".
            24 -> {
                (raw as PlaceSuggestion).let { "${it.place.kind}/${it.label}/${it.region}/${it.city}" }
            }
            25 -> {
                (raw as String).let { "commune/$it" }
            }
            26 -> {
                raw as Placeable.PlacementScope
                Unit
            }
            27 -> {
                (raw as AsyncImagePainter.State)
            }
            // Installs Ktor's default transformers on the client.
            28 -> {
                (raw as HttpClient).defaultTransformers()
                Unit
            }
            else -> {
                Unit
            }
        } as R

    companion object {
        /** The JSON settings every ApiClient Json is built with (branch 0). */
        val builderAction: JsonBuilder.() -> Unit = ActionDispatcher<JsonBuilder, Unit>(0)

        /** The bearer set-up of the Auth plugin for [client] (PluginInstaller's auth branch). */
        fun installAuth(client: ApiClient): AuthConfig.() -> Unit = PluginInstaller<AuthConfig>(client, 1)
    }
}
