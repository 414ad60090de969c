/*
 * Launches MainActivity from a view intent carrying a listing's web link. It checks that a live
 * listing opens its details, and that a closed one shows a not-found screen, both at launch and
 * when the link arrives while another listing is shown. An empty compose rule is used because each
 * test starts its own ActivityScenario after the backend rule has run.
 */
package app.listing

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galmeno.yorognini.android.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A listing link (https://service.example/annonce/<ref>-slug) opens MainActivity on that listing. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ListingJobsTest {
    private val server = BackendRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(server).around(compose)

    /**
     * ACTION_VIEW with the link's Uri plus an explicit component, as a tapped link delivers it.
     * The caller closes the scenario through use.
     */
    private fun launch(link: String): ActivityScenario<MainActivity> = ActivityScenario.launch(
        Intent(Intent.ACTION_VIEW, Uri.parse(link), ApplicationProvider.getApplicationContext(), MainActivity::class.java)
    )

    private fun waitForText(text: String) =
        compose.waitUntil(60_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun listingLinkOpensTheListing() {
        // The last listing on the first public page, so it is live. Its path is appended to the
        // link's host.
        val listing = server.firstPage().results.last()
        launch("https://service.example${listing.path}").use {
            waitForText("Caractéristiques")
            compose.onAllNodesWithText(listing.title).onFirst().assertIsDisplayed()
            compose.onNodeWithText("n°${listing.ref}").performScrollTo().assertIsDisplayed()
        }
    }

    @Test
    fun linkToAListingThatIsGoneSaysSo() {
        // Picked by its stored status, closed.
        val gone = server.backend.listings.values.first { it.l.status == "closed" }.l
        launch("https://service.example${gone.path}").use {
            waitForText("Annonce introuvable")
            compose.onNodeWithText("Retour").performClick()
            waitForText("${server.firstPage().total} annonces")
        }
        // A link to it while another listing is shown (the activity's new intent) says so too.
        val shown = server.firstPage().results.last()
        launch("https://service.example${shown.path}").use { scenario ->
            waitForText("Caractéristiques")
            // Handed to handleDeepLink on the running activity instead of starting a new launch.
            scenario.onActivity { it.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("https://service.example${gone.path}"))) }
            waitForText("Annonce introuvable")
        }
    }
}
