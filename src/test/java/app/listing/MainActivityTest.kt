/*
 * Checks the app's start against the backend. The home screen should show the first page of the
 * default search with its total, and the seeded owner should be able to sign in and end with a
 * stored session.
 */
package app.listing

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertTrue
import org.junit.Test

class MainActivityTest : AppTest() {
    @Test
    fun startsOnTheHomeScreenWithTheServersListings() {
        val first = server.firstPage()
        waitForText(first.results.first().title)
        compose.onAllNodesWithText(first.results.first().title).onFirst().assertIsDisplayed()
        compose.onNodeWithText("${first.total} annonces").assertIsDisplayed()
    }

    @Test
    fun signsInWithPhoneNumberAndPassword() {
        signIn()
        compose.onNodeWithText("Awa Traoré").assertIsDisplayed()
        assertTrue(vm.repository.hasSession())
    }
}
