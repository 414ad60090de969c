/*
 * Exercises search alerts for a signed-in owner: creating one from a search with no results,
 * reaching the server's limit, and applying or deleting one from the account's alerts list. The
 * helpers drive the home search field and the account menu. Each test checks the seeded owner's
 * alerts as the backend stores them.
 */
package app.listing

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import backend.Seed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AlertJobsTest : AppTest() {
    private val awa get() = server.backend.users.values.first { it.phone == Seed.OWNER_PHONE }

    /** Searches [text] from the home tab's search field. */
    private fun search(text: String) {
        compose.onNode(hasText("Accueil") and hasClickAction()).performClick()
        // The first text field on the home tab is the search box, and its IME action submits the
        // query.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput(text)
        compose.onAllNodes(hasSetTextAction()).onFirst().performImeAction()
    }

    private fun openMyAlerts() {
        compose.onNode(hasText("Compte") and hasClickAction()).performClick()
        compose.onNodeWithText("Mes alertes").performScrollTo().performClick()
    }

    @Test
    fun createsAnAlertFromASearchWithoutResults() {
        signIn()
        search("piscine")
        waitForText("Créer une alerte")
        compose.onNodeWithText("Créer une alerte").performClick()
        waitForText("Alerte créée : Location · « piscine »")
        compose.onNodeWithText("Alerte active").assertExists()
        // The alert is saved with the rental deal the search already had, plus the typed query.
        assertEquals(mapOf("deal" to "rent", "q" to "piscine"), awa.alerts.last().filters)
    }

    @Test
    fun theServersAlertLimitIsShown() {
        // The one seeded alert plus nine copies with fresh ids makes ten. The create request is
        // therefore refused, and the count stays at 10.
        repeat(9) { awa.alerts += awa.alerts.first().copy(id = 1000L + it) }
        signIn()
        search("piscine")
        waitForText("Créer une alerte")
        compose.onNodeWithText("Créer une alerte").performClick()
        waitForText("Vous avez atteint la limite de 10 alertes.")
        assertEquals(10, awa.alerts.size)
    }

    @Test
    fun myAlertsApplyAnAlertsFiltersAndDeleteOne() {
        signIn()
        val seeded = awa.alerts.single()
        openMyAlerts()
        waitForText(seeded.label)
        compose.onNodeWithText(seeded.label).performClick()
        // Back on the home tab with the alert's criteria as the search.
        val expected = server.firstPage("deal=rent&kind=apartment&city=Bamako&sort=recent")
        waitForText("${expected.total} annonces")
        assertEquals("apartment", vm.getSearchFilters().kind)
        assertEquals(listOf("Bamako"), vm.getSearchFilters().cities)

        openMyAlerts()
        waitForText(seeded.label)
        // The icon button is found by its content description. It opens a confirmation whose text
        // button carries the same word.
        compose.onNode(hasContentDescription("Supprimer")).performClick()
        compose.onNodeWithText("Supprimer").performClick()
        waitForText("Aucune alerte")
        assertTrue(awa.alerts.isEmpty())
    }
}
