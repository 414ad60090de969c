package app.listing

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import com.galmeno.yorognini.android.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app as Android starts it (manifest, YorogniniApplication, MainActivity) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = BackendRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(server).around(compose)

    @Test
    fun startsOnTheHomeScreenWithTheServersListings() {
        val newest = server.firstPage().results.first().title
        compose.waitUntil(15_000) { compose.onAllNodes(hasText(newest)).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(newest).onFirst().assertIsDisplayed()
    }
}
