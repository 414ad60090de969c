/*
 * Covers the in-app notification list and its settings, system notifications posted from push
 * messages, and push-token registration for the seeded owner. Tests read the backend's
 * notifications, settings and devices through awa and compare them with the view model and the
 * screens. Pushes are delivered straight to YorogniniMessagingService through Robolectric, whose
 * shadow NotificationManager records what gets posted.
 */
package app.listing

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import backend.Seed
import com.galmeno.yorognini.AppNotification
import com.galmeno.yorognini.android.YorogniniMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class NotificationJobsTest : AppTest() {
    private val awa get() = server.backend.users.values.first { it.phone == Seed.OWNER_PHONE }

    /**
     * Goes through the clickable Compte tab, then scrolls the account screen to the Notifications
     * entry.
     */
    private fun openNotifications() {
        compose.onNode(hasText("Compte") and hasClickAction()).performClick()
        compose.onNodeWithText("Notifications").performScrollTo().performClick()
    }

    /** The settings' switches in screen order: contact, alerts, expiry, tips, then quiet hours. */
    private fun switch(index: Int) = compose.onAllNodes(isToggleable())[index]

    @Test
    fun listsOpensAndMarksTheServersNotificationsRead() {
        signIn()
        // The test expects the owner to have two unread notifications after sign-in.
        compose.waitUntil(10_000) { vm.unreadCount() == 2 }
        val alertNews = awa.notifications.first { it.title.startsWith("Nouvelle annonce") }
        // The notification's ref is a listing id. Opening the notification should show that
        // listing's description.
        val listing = server.backend.listings.getValue(alertNews.data.getValue("ref").toLong()).l
        openNotifications()
        waitForText(alertNews.title)
        compose.onNodeWithText(alertNews.title).performClick()
        waitForText(listing.description)
        compose.waitUntil(10_000) { awa.notifications.first { it.id == alertNews.id }.read }

        // System back, run on the UI thread, returns to the list, where the count has dropped from
        // 2 to 1.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("Tout marquer comme lu")
        compose.waitUntil(10_000) { vm.unreadCount() == 1 }
        compose.onNodeWithText("Tout marquer comme lu").performClick()
        compose.waitUntil(10_000) { vm.unreadCount() == 0 }
        assertTrue(awa.notifications.all { it.read })
        // Once nothing is unread, the mark-all button is no longer shown.
        assertTrue(compose.onAllNodes(hasText("Tout marquer comme lu")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun aNotificationAboutAnOwnListingOpensItFromMyListings() {
        signIn()
        val expiry = awa.notifications.first { it.data["screen"] == "my_listing" }
        openNotifications()
        waitForText(expiry.title)
        compose.onNodeWithText(expiry.title).performClick()
        waitForText(server.backend.listings.getValue(expiry.data.getValue("ref").toLong()).l.description)
        assertEquals(MainTab.MINE, vm.currentScreen.value)
    }

    @Test
    fun aLongListLoadsOlderPagesWhenScrolled() {
        // Twenty-five read notes with fresh ids from the backend's counter. They are added before
        // sign-in so that the first load sees them.
        awa.notifications += (1..25).map { AppNotification(server.backend.nextId++, "Info $it", "Message $it", "2026-01-01T00:00:00Z", true) }
        signIn()
        openNotifications()
        waitForText("Info 25")
        // The first page holds the 20 newest; the spinner row after them loads the next page,
        // which ends with the seeded welcome note, the oldest of all.
        val list = compose.onNode(hasScrollAction())
        // Info 25 down to Info 6 are twenty entries, the whole first page, so this scroll reaches
        // its end. The next scroll is retried until the older page has arrived.
        list.performScrollToNode(hasText("Info 6"))
        compose.waitUntil(10_000) { runCatching { list.performScrollToNode(hasText("Bienvenue !")) }.isSuccess }
    }

    @Test
    fun settingsChangeOnTheServerAndLockedCategoriesStayOn() {
        signIn()
        openNotifications()
        compose.onNode(hasContentDescription("Réglages des notifications")).performClick()
        waitForText("Conseils et nouveautés")
        // The contact category is on and cannot be switched off.
        switch(0).assertIsOn().assertIsNotEnabled()
        switch(3).performClick()
        // Each switch writes through to the server: tips off, then quiet hours off, while contact
        // stays true.
        compose.waitUntil(10_000) { awa.settings["tips"] == false }
        switch(4).performScrollTo().performClick()
        compose.waitUntil(10_000) { !awa.quietHours }
        assertEquals(true, awa.settings["contact"])
    }

    @Test
    fun aPushPostsASystemNotificationWhoseTapOpensTheListing() {
        val app = compose.activity.application as Application
        // Robolectric's shadow keeps every notification that is posted, so the checks below can
        // read it back.
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val ref = server.firstPage().results.first().ref
        val title = server.backend.listings.getValue(ref).l.title
        // Data keys as the app reads them on a tap, plus a visible notification on the alerts
        // channel.
        val push = RemoteMessage(
            mapOf("screen" to "listing", "ref" to ref.toString()),
            RemoteMessage.Notification("Nouvelle annonce", title, "alerts", null),
        )
        // Without the permission nothing is posted.
        FirebaseMessagingService.deliver(app, YorogniniMessagingService::class.java, push)
        assertTrue(manager.allNotifications.isEmpty())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        FirebaseMessagingService.deliver(app, YorogniniMessagingService::class.java, push)
        // Only the second delivery, after the grant, posted a notification.
        val posted = manager.allNotifications.single()
        assertEquals("Nouvelle annonce", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(title, posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("alerts", posted.channelId)
        // The PendingIntent's saved intent is the one a tap would send. Feeding it to handleExtras
        // opens the listing.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(ref.toString(), tap.getStringExtra("ref"))
        compose.runOnUiThread { compose.activity.handleExtras(tap) }
        waitForText(server.backend.listings.getValue(ref).l.description)
    }

    @Test
    fun aNewPushTokenIsRegisteredOnlyWithASession() {
        val service = Robolectric.setupService(YorogniniMessagingService::class.java)
        // Delivered while nobody is signed in. The final assertion shows this token never reaches
        // the owner's devices.
        service.onNewToken("token-guest")
        signIn()
        // The sign-in's own registration ends first, as it would long before a token refresh.
        waitFor { vm.repository.registeredDeviceToken != null }
        service.onNewToken("token-awa")
        compose.waitUntil(10_000) { "token-awa" in awa.devices }
        assertFalse("token-guest" in awa.devices)
    }
}
