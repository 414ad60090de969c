/*
 * Drives the app's Compose screens under Robolectric through the AppTest base, then checks the
 * result both on screen and in the server's backend state. That state covers users, sessions and
 * listings, including their contact and report counts. The helpers first open a screen, type into
 * text fields by their position among all editable nodes, and click buttons by their label. Each
 * step then waits for a text or a condition before the next step or assertion runs.
 */
package app.listing

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso
import backend.Seed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * A text field in a dialog never lets Compose idle under Robolectric on screens wider than 320dp
 * (robolectric/robolectric#8460): tests that type into a dialog run at this size.
 */
private const val DIALOG_SCREEN = "w320dp-h891dp"

/** The account jobs (sign-in, sign-out, profile, password, terms) and acting on a listing (contact, report, hide). */
class AccountJobsTest : AppTest() {
    /**
     * This is a getter, so each use reads the backend's current users rather than a snapshot.
     */
    private val users get() = server.backend.users.values

    /** Opens the sign-in screen from the account tab. */
    private fun openSignIn() {
        // The account tab is opened only after the app has started.
        waitForStart()
        compose.onNodeWithText("Compte").performClick()
        compose.onNodeWithText("Se connecter").performClick()
        waitForText("Créer un compte")
    }

    /** Types [text] into the [index]-th text field on screen. */
    private fun type(index: Int, text: String) = field(index).performTextInput(text)

    /**
     * When several clickable nodes share a label, the last one is clicked; for example "Publier"
     * is clicked twice in the terms test.
     */
    private fun click(text: String) = compose.onAllNodes(hasText(text) and hasClickAction()).onLast().performClick()

    /** The last SMS code the Firebase stand-in sent. */
    private fun smsCode(): String = ShadowLog.getLogsForTag("FirebaseAuth").last().msg.takeLast(6)

    /** Asks for a code on the "Créer un compte" tab for [localNumber] (terms accepted), then types it (or a wrong one) in. */
    private fun signUpByCode(localNumber: String, wrongCode: Boolean = false) {
        openSignIn()
        compose.onNodeWithText("Créer un compte").performClick()
        // Index 0 is the first editable field on screen, here the phone number.
        type(0, localNumber)
        compose.onNodeWithText("J'accepte", substring = true).performClick()
        click("Recevoir le code par SMS")
        waitForText("Entrez le code reçu par SMS", substring = true)
        // The wrong code only has to differ from the real one: a real "000000" becomes "111111",
        // and any other code becomes "000000".
        type(0, smsCode().let { if (!wrongCode) it else if (it == "000000") "111111" else "000000" })
        click("Vérifier")
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndOpensNoSession() {
        openSignIn()
        // The phone field takes the number without its "+223" prefix.
        type(0, Seed.OWNER_PHONE.removePrefix("+223"))
        type(1, "pas-le-bon")
        click("Se connecter")
        waitForText("Numéro ou mot de passe incorrect.")
        assertFalse(vm.repository.hasSession())
    }

    @Test
    fun signsInWithAnSmsCodeThenChoosesAPassword() {
        // The flag is cleared first, so the check at the end shows that code sign-up records the
        // accepted terms.
        users.first { it.phone == Seed.PHONE_ONLY }.termsAccepted = false
        signUpByCode("70000003")
        waitForText("Choisissez un mot de passe")
        assertTrue(vm.repository.hasSession())
        type(0, "nouveau-mdp")
        type(1, "nouveau-mdp")
        click("Enregistrer")
        waitForText("Se déconnecter")
        val u = users.first { it.phone == Seed.PHONE_ONLY }
        assertEquals("nouveau-mdp", u.password)
        assertTrue(u.termsAccepted)
    }

    @Test
    fun aWrongSmsCodeIsRefusedThenTheRightOneCreatesTheAccountOfANewNumber() {
        signUpByCode("70000099", wrongCode = true)
        // A rejected code must show the error, open no session and create no user for the number.
        waitFor { vm.getErrorMessage() != null }
        compose.onNodeWithText(vm.getErrorMessage()!!).assertIsDisplayed()
        assertFalse(vm.repository.hasSession())
        assertTrue(users.none { it.phone == "+22370000099" })
        // The code field is replaced rather than appended to, so the real code is what gets
        // checked.
        field(0).performTextReplacement(smsCode())
        click("Vérifier")
        waitForText("Choisissez un mot de passe")
        assertTrue(users.single { it.phone == "+22370000099" }.termsAccepted)
    }

    /** Compte → Se déconnecter; waits until the server ended the session and the app is back home. */
    private fun signOut() {
        compose.onNodeWithText("Se déconnecter").performScrollTo().performClick()
        // Both conditions are needed: the server has dropped every session, and the app is back on
        // the home tab.
        waitFor { server.backend.sessions.isEmpty() && vm.currentScreen.value == MainTab.HOME }
    }

    @Test
    fun signsOut() {
        signIn()
        signOut()
        assertFalse(vm.repository.hasSession())
        compose.onNodeWithText("Compte").performClick()
        waitForText("Se connecter")
    }

    @Test
    fun editsTheAdvertiserProfile() {
        signIn()
        compose.onNodeWithText("Modifier le profil").performScrollTo().performClick()
        waitForText("Numéro de contact")
        compose.onNodeWithText("Agence").performClick()
        // The fields are, in order, the display name, the agency name and the contact number.
        field(0).performTextReplacement("Awa Diallo")
        field(1).performTextReplacement("Agence Niger")
        field(2).performTextReplacement("76000001")
        // The screen has one toggleable node, and after the click the stored whatsapp flag is
        // expected to be false.
        compose.onNode(isToggleable()).performClick()
        click("Enregistrer")
        // The header shows the new name next to the contact number, written in pairs of digits
        // after the prefix.
        waitForText("Awa Diallo · +223 76 00 00 01")
        val u = users.first { it.phone == Seed.OWNER_PHONE }
        assertEquals(listOf("Awa Diallo", "agency", "Agence Niger", "+22376000001", false),
            listOf(u.displayName, u.accountType, u.agencyName, u.contactPhone, u.whatsapp))
        // The form opens again with the saved contact number.
        compose.onNodeWithText("Modifier le profil").performScrollTo().performClick()
        waitForText("Numéro de contact")
        // Reopening the form checks that the saved contact number is loaded back into the third
        // field.
        field(2).assertTextContains("76 00 00 01", substring = true)
    }

    @Test
    @Config(qualifiers = DIALOG_SCREEN)
    fun changesThePasswordThenSignsInWithIt() {
        signIn()
        compose.onNodeWithText("Changer le mot de passe").performScrollTo().performClick()
        type(0, "secret-neuf")
        type(1, "secret-neuf")
        compose.onNodeWithText("Enregistrer").performClick()
        // Waits on the backend's stored password, because the dialog gives no text to wait for.
        waitFor { users.first { it.phone == Seed.OWNER_PHONE }.password == "secret-neuf" }
        signOut()
        signIn(password = "secret-neuf")
        assertTrue(vm.repository.hasSession())
    }

    /** Opens from the home results a listing of the seeded owner [phone] whose title is unique on the page. */
    private fun openListingOf(phone: String): Long {
        val page = server.firstPage().results
        val owner = users.first { it.phone == phone }.id
        // The title must be unique on the first page, so the lookup by title below opens this
        // listing and not another.
        val l = page.first { r -> page.count { it.title == r.title } == 1 && server.backend.listings.getValue(r.ref).ownerId == owner }
        waitForText("Accueil")
        compose.onNodeWithText("Accueil").performClick()
        waitForText(page.first().title)
        // The results list may not have composed the row yet, so the first scrollable container is
        // scrolled until a node with the title exists.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(l.title))
        compose.onAllNodesWithText(l.title).onFirst().performClick()
        waitForText("Contacter")
        return l.ref
    }

    @Test
    fun aGuestRevealsTheContactOfAListing() {
        val ref = openListingOf(Seed.AGENCY_PHONE)
        val contacts = server.backend.listings.getValue(ref).contacts
        click("Contacter")
        waitForText("+223 70 00 00 02")
        compose.onNodeWithText("WhatsApp").assertIsDisplayed()
        // Revealing the contact must add exactly one to the listing's contact count.
        assertEquals(contacts + 1, server.backend.listings.getValue(ref).contacts)
    }

    @Test
    @Config(qualifiers = DIALOG_SCREEN)
    fun reportsAListing() {
        val ref = openListingOf(Seed.AGENCY_PHONE)
        compose.onNodeWithText("Signaler cette annonce").performScrollTo().performClick()
        compose.onNodeWithText("Arnaque").performClick()
        type(0, "Demande une avance avant la visite")
        compose.onNodeWithText("Envoyer").performClick()
        waitForText("Merci pour votre signalement")
        // Expects exactly one report, so the listing must start with none.
        assertEquals(1, server.backend.listings.getValue(ref).reports)
    }

    @Test
    fun hidesAnAdvertiserThenShowsThemAgain() {
        signIn()
        val ibrahim = users.first { it.phone == Seed.PHONE_ONLY }
        openListingOf(Seed.PHONE_ONLY)
        compose.onNodeWithText("Masquer les annonces de cet annonceur").performScrollTo().performClick()
        compose.onNodeWithText("Confirmer").performClick()
        // Confirming the hide empties the back stack.
        waitFor { vm.backStack.isEmpty() }
        assertTrue(ibrahim.id in users.first { it.phone == Seed.OWNER_PHONE }.hidden)
        // Results must be non-empty, and none may come from the hidden advertiser.
        waitFor { vm.searchResults.isNotEmpty() && vm.searchResults.none { ownerOf(it.ref) == ibrahim.id } }
        // The toast's snackbar covers the bottom of the screen until it goes.
        waitFor { vm.toast.value == null }

        compose.onNodeWithText("Compte").performClick()
        compose.onNodeWithText("Annonceurs masqués").performScrollTo().performClick()
        waitForText("Ibrahim Coulibaly")
        compose.onNodeWithText("Afficher").performClick()
        waitForText("Aucun annonceur masqué")
        assertTrue(users.first { it.phone == Seed.OWNER_PHONE }.hidden.isEmpty())
        Espresso.pressBack()
        compose.onNodeWithText("Accueil").performClick()
        // After the advertiser is shown again, the home results must once more include one of
        // their listings.
        waitFor { vm.searchResults.any { ownerOf(it.ref) == ibrahim.id } }
    }

    @Test
    fun acceptsTheTermsBeforePublishing() {
        val awa = users.first { it.phone == Seed.OWNER_PHONE }
        awa.termsAccepted = false
        signIn()
        // The node outside any scrollable container is picked, so the tab is clicked rather than a
        // matching item in scrolled content.
        compose.onNode(hasText("Mes annonces") and !hasAnyAncestor(hasScrollAction())).performClick()
        waitForText("Publier")
        click("Publier")
        waitForText("J'accepte", substring = true)
        compose.onNodeWithText("J'accepte", substring = true).performClick()
        // The second click on "Publier" comes after the terms are accepted.
        click("Publier")
        waitFor { awa.termsAccepted }
        // Passes once the owner has no listings left in the draft status.
        waitFor { server.backend.listings.values.none { it.ownerId == awa.id && it.l.status == "draft" } }
    }

    /**
     * The index counts every node with a set-text action, in the order Compose reports them.
     */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    private fun ownerOf(ref: Long) = server.backend.listings.getValue(ref).ownerId
}
