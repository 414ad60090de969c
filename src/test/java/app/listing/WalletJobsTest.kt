/*
 * Tests the wallet and the store screens against the seeded owner account on the test server.
 * WalletJobsTest runs with the default install source. PlayAppTest sets Google Play as the
 * installer in an outer rule, before AppTest's rules start the app. PlayStoreJobsTest builds on it
 * to check that store prices are shown while purchases are refused, and that purchases the server
 * cannot verify grant nothing. Each outcome is read from the backend account, whose points must
 * stay 120 and whose plan must stay free.
 */
package app.listing

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import backend.Seed
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** The wallet as an install from outside Google Play shows it: no store, links to the web. */
class WalletJobsTest : AppTest() {
    @Test
    fun theWalletShowsTheServersBalanceCostsAndHistory() {
        signIn()
        openWallet()
        compose.onNodeWithText("120 points").assertExists()
        compose.onNodeWithText("30 jours : 20").performScrollTo()
        compose.onNodeWithText("Acheter des points sur le site").performScrollTo()
        compose.onNodeWithText("S'abonner sur le site").performScrollTo()
        compose.onNodeWithText("Achat de 120 points").performScrollTo()
        // Finds the 120-point purchase in the owner's history, so its date can be checked as
        // formatDate renders it.
        val bought = server.backend.users.values.first { it.phone == Seed.OWNER_PHONE }.history.first { it.points == 120 }
        compose.onNodeWithText(formatDate(bought.date)).assertExists()
        compose.onNodeWithText("+120").assertExists()
        compose.onNodeWithText("-50").assertExists()
        // "points · " is the label form of a store pack, as in "50 points · 1 000 FCFA", so no
        // pack is offered for purchase here.
        assertTrue(compose.onAllNodes(hasText("points · ", substring = true)).fetchSemanticsNodes().isEmpty())
    }
}

/** The app as installed from Google Play (where Play Billing is offered). */
abstract class PlayAppTest : AppTest() {
    /** Outside AppTest's rules, so the view model sees the Play install from its start. */
    @get:Rule(order = -2)
    val playInstall = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            // Robolectric's package manager then reports the Play Store package as both initiator
            // and installer. With order -2 this rule wraps rules of higher order, so it runs
            // before them.
            shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        }
    }
}

/** The stores, with the app installed from Google Play. */
class PlayStoreJobsTest : PlayAppTest() {

    /**
     * A getter, so each assertion reads the account as it stands at that moment.
     */
    private val awa get() = server.backend.users.values.first { it.phone == Seed.OWNER_PHONE }

    @After
    fun noStorePurchases() = BillingClient.testPurchases.clear()

    /** The plans screen as the push or link "screen=subscription" opens it. */
    private fun openPlans() {
        val link = Intent(ApplicationProvider.getApplicationContext(), compose.activity.javaClass).putExtra("screen", "subscription")
        // The intent is handled directly on the UI thread, the same way an incoming push or link
        // carrying the extra is.
        compose.runOnUiThread { compose.activity.handleExtras(link) }
        waitForText("Choisir Basic")
    }

    @Test
    fun thePlansShowTheStorePricesAndBuyingIsRefused() {
        signIn()
        openPlans()
        waitForText("5 000 FCFA")
        compose.onNodeWithText("15 000 FCFA").assertExists()
        compose.onNodeWithText("Choisir Basic").performClick()
        waitForText("L'abonnement n'a pas pu être lancé. Réessayez dans un instant.")
        assertEquals("free", awa.plan)
    }

    @Test
    fun buyingAPointsPackIsRefused() {
        signIn()
        openWallet()
        waitForText("50 points · 1 000 FCFA")
        compose.onNodeWithText("50 points · 1 000 FCFA").performScrollTo().performClick()
        waitForText("Achat impossible pour le moment. Réessayez plus tard.")
        assertEquals(120, awa.points)
    }

    @Test
    fun storePurchasesTheServerCannotVerifyGiveNoSubscriptionNorPoints() {
        // Two items marked purchased, a subscription and a points pack, each with a token the
        // server fails to verify.
        BillingClient.testPurchases += Purchase(listOf("com.example.yorognini.basic.month"), "sub-token", Purchase.PurchaseState.PURCHASED)
        BillingClient.testPurchases += Purchase(listOf("points_120"), "pack-token", Purchase.PurchaseState.PURCHASED)
        signIn()
        openWallet()
        waitForText("L'achat n'a pas pu être vérifié auprès de la boutique.")
        assertEquals(120, awa.points)
        // Leaves the wallet before the plans screen is opened.
        compose.runOnUiThread { vm.popBackStack() }
        openPlans()
        waitForText("L'achat n'a pas pu être vérifié auprès de la boutique.")
        assertEquals("free", awa.plan)
        // This passes both when there is no subscription and when it is not paid.
        assertNotEquals(true, vm.getSubscription()?.isPaid)
    }
}
