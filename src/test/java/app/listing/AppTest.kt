package app.listing

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewModelScope
import backend.Seed
import com.galmeno.yorognini.android.MainActivity
import kotlinx.coroutines.job
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app as Android starts it (manifest, YorogniniApplication, MainActivity) on a phone-sized
 * screen, against a fresh backend stand-in, with the steps a user takes that several tests share.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class AppTest {
    val server = BackendRule()
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(server).around(compose)

    val vm: SearchViewModel get() = compose.activity.viewModel

    /** Waits (network replies included) until a node shows [text]. */
    fun waitForText(text: String, substring: Boolean = false, timeout: Long = 60_000) =
        compose.waitUntil(timeout) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Waits for [condition] (server state, view-model state), letting the main looper run the
     * app's coroutines meanwhile (a condition that reads no node leaves it paused).
     */
    fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    /** Waits for the start screen and its first search, whose success clears any message on screen. */
    fun waitForStart() {
        waitForText("Compte")
        waitFor { !vm.searching.value }
    }

    /** Opens the wallet from the account screen's "Acheter des points". */
    fun openWallet() {
        compose.onNode(hasText("Acheter des points") and hasClickAction()).performClick()
        waitForText("Votre solde")
    }

    /** Signs in from the account tab with a phone number and password; ends on the account screen. */
    fun signIn(localNumber: String = Seed.OWNER_PHONE.removePrefix("+223"), password: String = Seed.OWNER_PASSWORD) {
        waitForStart()
        compose.onNodeWithText("Compte").performClick()
        compose.onNodeWithText("Se connecter").performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(localNumber)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(password)
        compose.onAllNodes(hasText("Se connecter") and hasClickAction()).onLast().performClick()
        waitForText("Se déconnecter")
        // The sign-in ends by reloading the account again in the background, which replaces the
        // alerts with the server's list: let that (and every other short job it started) end
        // first. Only the alerts watch runs for as long as the activity is started.
        waitFor { vm.viewModelScope.coroutineContext.job.children.all { it === vm.alertJob } }
    }
}
