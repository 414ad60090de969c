/*
 * Checks how the wallet's subscription card leads to the plans. Outside Google Play, a free user
 * gets the web subscribe page, and an agency sees its plan, renewal date and allowance with a link
 * to manage it in the store. PlayPlansJobsTest covers the in-app plans screen instead: features,
 * the comparison table and restore. Opened links are read from the activity's shadow rather than
 * followed.
 */
package app.listing

import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import backend.Seed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** The way into the plans from the wallet's subscription card, outside Google Play. */
class PlansJobsTest : AppTest() {
    /**
     * The next activity the app started, kept only when it is a view intent, returned as its Uri
     * string. It is null when nothing was started.
     */
    private fun openedLink(): String? = shadowOf(compose.activity).nextStartedActivity
        ?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    @Test
    fun outsidePlayAFreeUserGetsTheSubscribeLinkNotThePlans() {
        signIn()
        openWallet()
        compose.onNodeWithText("Formule gratuite").assertExists()
        compose.onNodeWithText("Voir les formules").performClick()
        compose.waitForIdle()
        assertEquals("${server.backend.baseUrl}/abonnement", openedLink())
        // No in-app section was opened for the plans.
        assertNull(vm.selectedSection.value)
    }

    @Test
    fun theAgencySeesItsPlanStatusAndAllowanceAndManagesItInItsStore() {
        signIn(Seed.AGENCY_PHONE.removePrefix("+223"), Seed.AGENCY_PASSWORD)
        openWallet()
        val agency = server.backend.users.values.first { it.phone == Seed.AGENCY_PHONE }
        // The expected date uses the same dd/MM/yyyy pattern in the device's time zone that the
        // screen should show.
        val renewal = DateTimeFormatter.ofPattern("dd/MM/yyyy").format(agency.planExpires!!.atZone(ZoneId.systemDefault()))
        compose.onNodeWithText("Yorognini Pro").assertExists()
        compose.onNodeWithText("Renouvellement le $renewal").assertExists()
        // Only the end of the line is matched, with 60 as the subscription's allowance.
        compose.onNodeWithText("sur 60 en ligne avec l'abonnement", substring = true).assertExists()
        // Tapping the plan name opens the store's subscription page for the plan's product and the
        // app's package.
        compose.onNodeWithText("Yorognini Pro").performClick()
        compose.waitForIdle()
        assertEquals(
            "https://play.google.com/store/account/subscriptions?sku=com.example.yorognini.pro.month&package=com.galmeno.yorognini",
            openedLink(),
        )
    }
}

/** The plans as a Google Play install shows them: the way in from the wallet, and restore. */
class PlayPlansJobsTest : PlayAppTest() {

    private fun openPlansFromTheWallet() {
        openWallet()
        compose.onNodeWithText("Voir les formules").performClick()
        waitForText("Choisir Basic")
    }

    @Test
    fun aFreeUserReachesThePlansWithTheirFeaturesFromTheWallet() {
        signIn()
        openPlansFromTheWallet()
        waitForText("5 000 FCFA")
        compose.onNodeWithText("20 annonces en ligne en même temps, sans points").assertExists()
        compose.onNodeWithText("60 annonces en ligne en même temps, sans points").assertExists()
        compose.onNodeWithText("Comparer les formules").performScrollTo()
        compose.onNodeWithText("Annonces en ligne sans points").assertExists()
    }

    @Test
    fun restoringFindsNoStorePurchaseAndSaysSo() {
        signIn()
        openPlansFromTheWallet()
        compose.onNodeWithText("Restaurer mes achats").performScrollTo().performClick()
        waitForText("Aucun abonnement Google Play à restaurer sur ce compte.")
        // Restore changes nothing on the server: the owner stays on the free plan.
        assertEquals("free", server.backend.users.values.first { it.phone == Seed.OWNER_PHONE }.plan)
    }
}
