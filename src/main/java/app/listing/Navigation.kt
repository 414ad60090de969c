/*
 * The back-stack markers and enums of the app's navigation, written from their uses: renderContent
 * (ComposeFormsKt) draws one full screen per marker on top of the stack, the view model pushes and
 * pops them, and the home scaffold switches between the MainTab pages.
 */
package app.listing

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Sign-in screen; [target] is the screen opened once signed in, or null for none. */
data class SignInRequest(val target: Marker?) : Marker

/** Listing form: a new listing when [listingId] is null, else the own listing with that id. */
data class ListingFormRequest(val listingId: String?) : Marker

/** Saved searches (alerts) screen. */
object ShowSearchAlertsEvent : Marker

/** Wallet screen (points, subscription, history). */
object ShowWalletEvent : Marker

/** Advertiser profile screen. */
object ShowProfileEvent : Marker

/** Hidden advertisers screen. */
object ShowHiddenAdvertisersEvent : Marker

/** Notifications list. */
object ShowNotificationsEvent : Marker

/** Notification settings. */
object ShowNotificationSettingsEvent : Marker

/** Pages of the home scaffold's bottom bar, in bar order. */
enum class MainTab { HOME, FAVORITES, MINE, ACCOUNT }

/** Section of the plans sheet that selectSection opens. */
enum class Section { PROFILE, NOTIFICATION, PUBLISH }

/**
 * A newer version of the app offered for download to users who did not install it from Google
 * Play (they get no store updates); the root shows it in a dialog while the view model holds it.
 */
data class AvailableUpdate(val versionName: String, val notes: String) {
    val url: String get() = "https://www.app.example/telecharger"

    companion object {
        /**
         * Asks the download site for its latest version. Blocking: call it off the main thread.
         * Null when the site cannot be reached, answers badly or offers the installed version.
         */
        fun fetch(context: Context): AvailableUpdate? = runCatching {
            val connection = URL("https://www.app.example/version.json").openConnection()
                as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            val latest = Json.parseToJsonElement(body).jsonObject
            val update = AvailableUpdate(
                latest.getValue("versionName").jsonPrimitive.content,
                latest["notes"]?.jsonPrimitive?.content ?: "",
            )
            val installed = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            update.takeIf { it.versionName != installed }
        }.getOrNull()
    }
}
