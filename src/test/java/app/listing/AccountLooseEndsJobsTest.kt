/*
 * Drives the app through account edge cases: deleting the account, a guest trying to create an
 * alert, the forgot-password hint, opening push payloads, and a refreshed device token before
 * sign-out. Each test checks both the screen and the backend's stored users, sessions,
 * notifications and devices. The seeded owner is read through the awa getter, so every check sees
 * the current record.
 */
package app.listing

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import backend.Seed
import com.galmeno.yorognini.android.YorogniniMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Deleting the account, alerts as a guest, opened pushes, the forgot-password hint and the device token. */
class AccountLooseEndsJobsTest : AppTest() {
    /**
     * Read afresh on every access, so a deleted user is gone from later checks.
     */
    private val users get() = server.backend.users.values
    private val awa get() = users.first { it.phone == Seed.OWNER_PHONE }

    /** Opens a push's payload as a tap on its notification does. */
    private fun openPush(vararg data: Pair<String, String>) {
        // An explicit intent to the running activity. Only string extras are put on it, the way a
        // push's data map arrives.
        val tap = Intent(compose.activity, compose.activity.javaClass)
        data.forEach { (k, v) -> tap.putExtra(k, v) }
        compose.runOnUiThread { compose.activity.handleExtras(tap) }
    }

    @Test
    fun deletesTheAccountAndIsAGuestAgain() {
        signIn()
        compose.onNodeWithText("Supprimer mon compte").performScrollTo().performClick()
        compose.onNodeWithText("Supprimer le compte ?").assertExists()
        // hasText matches the whole text by default, so this finds the dialog's confirm button and
        // not the "Supprimer mon compte" row.
        compose.onNode(hasText("Supprimer") and hasClickAction()).performClick()
        // Both must hold: the owner is gone from the backend and the app is back on the home tab.
        waitFor { users.none { it.phone == Seed.OWNER_PHONE } && vm.currentScreen.value == MainTab.HOME }
        assertFalse(vm.repository.hasSession())
        compose.onNodeWithText("Compte").performClick()
        waitForText("Se connecter")
    }

    @Test
    fun aGuestsAlertLeadsToSignIn() {
        // The alert total over all users before the attempt. It must be unchanged afterwards, so
        // the guest's tap created nothing for anyone.
        val alerts = users.sumOf { it.alerts.size }
        waitForStart()
        compose.onNode(hasText("Accueil") and hasClickAction()).performClick()
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("piscine")
        compose.onAllNodes(hasSetTextAction()).onFirst().performImeAction()
        waitForText("Créer une alerte")
        compose.onNodeWithText("Créer une alerte").performClick()
        waitForText("Créer un compte")
        assertEquals(alerts, users.sumOf { it.alerts.size })
    }

    @Test
    fun theForgotPasswordButtonAsksForTheNumberFirst() {
        waitForStart()
        compose.onNodeWithText("Compte").performClick()
        compose.onNodeWithText("Se connecter").performClick()
        compose.onNodeWithText("Mot de passe oublié ?").performClick()
        waitForText("Entrez d'abord votre numéro de téléphone : le code vous est envoyé par SMS.")
    }

    @Test
    fun anOpenedPushLowersTheBadgeAndOneForADeletedAlertSaysSo() {
        signIn()
        compose.waitUntil(10_000) { vm.unreadCount() == 2 }
        // The sign-in's own reloads (which read the count too) finish first.
        repeat(20) { Thread.sleep(50); compose.waitForIdle() }
        // An unread listing notification. Its ref and id go into the push as "ref" and "nid", and
        // opening it should take the count from 2 to 1.
        val news = awa.notifications.first { !it.read && it.data["screen"] == "listing" }
        openPush("screen" to "listing", "ref" to news.data.getValue("ref"), "nid" to news.id.toString())
        compose.waitUntil(10_000) { vm.unreadCount() == 1 }

        // The test relies on no alert having id 999999. The app then reports the alert as deleted
        // and leaves the notifications screen last on the back stack.
        openPush("screen" to "search", "searchId" to "999999")
        waitForText("Cette alerte a été supprimée.")
        assertEquals(ShowNotificationsEvent, vm.backStack.last())
    }

    @Test
    fun signOutUnregistersTheTokenAfterARefresh() {
        signIn()
        waitFor { awa.devices.isNotEmpty() && vm.repository.registeredDeviceToken != null }
        // A new service instance reports a new token. The device set is expected to hold only that
        // token, and the repository should record it as registered.
        Robolectric.setupService(YorogniniMessagingService::class.java).onNewToken("token-refreshed")
        waitFor { awa.devices == setOf("token-refreshed") && vm.repository.registeredDeviceToken == "token-refreshed" }
        compose.onNodeWithText("Se déconnecter").performScrollTo().performClick()
        waitFor { server.backend.sessions.isEmpty() }
        assertTrue(awa.devices.isEmpty())
    }
}
