/*
 * Routes incoming intents to SearchViewModel: a link path opens a listing by its numeric id, and
 * notification extras become a key-value map. Both handlers run on a fresh launch and on every new
 * intent. The view model's alert watch runs only between onStart and onStop.
 */
package com.galmeno.yorognini.android

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.listing.renderContent
import app.listing.SearchViewModel
import notifications.PushNotifications

class MainActivity constructor() : ComponentActivity() {

    val viewModel: SearchViewModel by viewModels()

    fun handleDeepLink(intent: Intent?) {
        val segments: List<String>? = intent?.data?.pathSegments
        if (segments != null) {
            val segment: String? = segments.getOrNull(1)
            if (segment != null) {
                // The listing id is the part of the second path segment before the first '-'.
                val listingId: Long? = segment.substringBefore('-').toLongOrNull()
                // For example, the path /x/42-red-car gives the segment 42-red-car, the prefix 42,
                // and opens listing 42. A prefix such as abc gives null, so nothing opens.
                if (listingId != null) {
                    viewModel.openListing(listingId)
                }
            }
        }
    }

    fun handleExtras(intent: Intent?) {
        if (intent == null) {
            return
        }
        val extras: Bundle? = intent.extras
        // Extras count as a push payload only when a screen key is present; any other launch
        // extras are left alone.
        if (extras != null && extras.getString("screen") != null) {
            val pairs = ArrayList<Pair<String, String>>()
            for (key in PushNotifications.extraKeys) {
                val value = extras.getString(key)
                val pair = if (value != null) Pair(key, value) else null
                if (pair != null) {
                    pairs.add(pair)
                }
            }
            val map = pairs.toMap()
            // The keys are stripped after being read, so a later handleExtras call on this same
            // intent gets none of these values.
            for (key in PushNotifications.extraKeys) {
                intent.removeExtra(key)
            }
            viewModel.openNotificationData(map)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Only a fresh start handles the launching intent; when the activity is recreated with
        // saved state, that intent was already handled.
        if (savedInstanceState == null) {
            handleDeepLink(intent)
            handleExtras(intent)
        }
        setContent {
            renderContent(viewModel = viewModel)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
        handleExtras(intent)
    }

    override fun onStart() {
        super.onStart()
        viewModel.refreshAccount()
        viewModel.registerPushToken()
        // The previous job is cancelled before a new one is launched, so at most one watchAlerts
        // coroutine runs at a time.
        viewModel.alertJob?.cancel()
        viewModel.alertJob = viewModel.viewModelScope.launch {
            viewModel.watchAlerts()
        }
    }

    override fun onStop() {
        // The watch stops while the activity is not visible, and onStart launches a fresh one.
        viewModel.alertJob?.cancel()
        viewModel.alertJob = null
        super.onStop()
    }
}
