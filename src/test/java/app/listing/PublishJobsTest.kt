/*
 * Drives the listing form and the owner's listing cards end to end: publishing with a photo,
 * editing, hiding, closing and republishing, featuring, extending, deleting, drafts and the leave
 * prompts. Because cards repeat the same labels, helpers locate nodes by geometry. inCard takes
 * the nearest match at or below a card's title, chooseOption the radio button level with a label,
 * and menu the card's one unlabelled button. Tests check the backend's stored listing and the
 * owner's points, and wait for both the server and vm.myListings wherever the list must reload.
 * Together the point assertions imply a starting balance of 120.
 */
package app.listing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import backend.Png
import backend.Seed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.time.Instant
import kotlin.math.abs

/** Publishing a listing and managing one's own listings ("Mes annonces"). */
class PublishJobsTest : AppTest() {
    /**
     * The seeded owner, looked up on every access, so reads after a change see the live record.
     */
    private val awa get() = server.backend.users.values.first { it.phone == Seed.OWNER_PHONE }

    /** The stored listing titled [title]. */
    private fun stored(title: String) = server.backend.listings.values.first { it.l.title == title }

    /**
     * Finds the text field by its exact label text, scrolls it into view and types into it. Use
     * performTextReplacement to overwrite an existing value.
     */
    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextInput(text)

    /** Answers the photo picker the form just opened with a small PNG file. */
    private fun pickPhoto() {
        // The file is rewritten on each call, so the same name can serve several picks.
        val file = File(compose.activity.cacheDir, "photo.png").apply { writeBytes(Png.solid(16, 12, 0x2D6A4F)) }
        // The picker request the form just launched. Calling this before the tap that opens the
        // picker leaves nothing to answer.
        val request = shadowOf(compose.activity).nextStartedActivityForResult
        // The result carries the file's Uri as its data, the way a picker returns a chosen item.
        shadowOf(compose.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Signed in as [phone], on the "Mes annonces" tab with [title]'s card shown. */
    private fun openMyListing(title: String, phone: String = Seed.OWNER_PHONE, password: String = Seed.OWNER_PASSWORD) {
        // signIn takes the local number, so the +223 prefix is stripped from the stored phone.
        signIn(phone.removePrefix("+223"), password)
        // Several clickable nodes carry this text, and the last one is used.
        compose.onAllNodes(hasText("Mes annonces") and hasClickAction()).onLast().performClick()
        // Modifier appears once the owner's cards have loaded.
        waitForText("Modifier")
        // A card off screen may not exist as a node, so the list is scrolled to the card before
        // any geometry lookup.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(title))
    }

    /** The first node matching [matcher] at or below [title] (so in its card, the cards being stacked). */
    private fun inCard(title: String, matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // The clickable title fixes the card's top edge in root coordinates.
        val top = compose.onNode(hasText(title) and hasClickAction()).fetchSemanticsNode().boundsInRoot.top
        // Keeps the matches at or below that top and takes the closest. Because the cards are
        // stacked, that match sits in this card whenever the card has one. For example, with the
        // title at y=400 and matches at 380, 520 and 900, the 380 is dropped and the 520 is taken.
        // minBy throws if nothing lies at or below the title.
        val node = compose.onAllNodes(matcher).fetchSemanticsNodes().filter { it.boundsInRoot.top >= top }.minBy { it.boundsInRoot.top }
        // Matching by node id points the interaction at exactly that node, even when other nodes
        // share its text.
        return compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id })
    }

    /** Picks the radio button on the line of [label]. */
    private fun chooseOption(label: String) {
        // The option's vertical centre, measured after scrolling it into view.
        val y = compose.onNodeWithText(label).performScrollTo().fetchSemanticsNode().boundsInRoot.center.y
        // The selectable node whose centre is nearest in y. For a label at 300 with radios at 240,
        // 310 and 380, the 310 is picked.
        val radio = compose.onAllNodes(isSelectable()).fetchSemanticsNodes().minBy { abs(it.boundsInRoot.center.y - y) }
        compose.onNode(SemanticsMatcher("node ${radio.id}") { it.id == radio.id }).performClick()
    }

    /** Opens [title]'s "more" menu (the card's only unlabelled button) and picks [entry]. */
    private fun menu(title: String, entry: String) {
        // A node with neither text nor content description. Together with hasClickAction, this
        // singles out the card's "more" button.
        val unlabelled = SemanticsMatcher("unlabelled") {
            it.config.getOrNull(SemanticsProperties.Text) == null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null
        }
        inCard(title, hasClickAction() and unlabelled).performClick()
        compose.onAllNodes(hasText(entry) and hasClickAction()).onLast().performClick()
    }

    /** Waits until the server holds [title] with [status] and "Mes annonces" has reloaded it. */
    private fun waitForStatus(title: String, status: String) = compose.waitUntil(10_000) {
        // The server's status and the reloaded list must both agree. Checking only the server
        // could leave the card still showing the old state.
        stored(title).l.status == status && vm.myListings.value?.any { it.title == title && it.status == status } == true
    }

    /** Confirms the dialog with its [button]. */
    private fun confirm(button: String) = compose.onNode(hasText(button) and hasAnyAncestor(isDialog())).performClick()

    @Test
    fun publishesANewListingWithItsPhoto() {
        signIn()
        compose.onNodeWithText("Publier une annonce").performClick()
        waitForText("Continuer")
        // Opens the picker that pickPhoto answers. The counter going from 0/8 to 1/8 shows the
        // photo was added.
        compose.onNodeWithText("Ajouter des photos (0/8)").performClick()
        pickPhoto()
        waitForText("Ajouter des photos (1/8)")
        type("Titre", "Appartement neuf à Badalabougou")
        type("Prix (FCFA)", "175000")
        type("Quartier", "Badalabougou")
        type("Description", "Trois pièces lumineuses.")
        compose.onNodeWithText("Continuer").performScrollTo().performClick()
        // The duration step shows the paid 30-day option here, not the free one.
        waitForText("30 jours · 20 points")
        chooseOption("90 jours · 50 points")
        // Several clickable nodes read Publier; the last one is the form's submit button.
        compose.onAllNodes(hasText("Publier") and hasClickAction()).onLast().performScrollTo().performClick()
        waitForText("Votre annonce est en ligne !")

        val s = stored("Appartement neuf à Badalabougou")
        assertEquals(90, s.l.planDays)
        assertEquals("active", s.l.status)
        assertEquals(1, s.photos.size)
        assertEquals(175_000L, s.l.priceFcfa)
        // No commune was typed, yet the stored listing is expected to carry Commune V for the
        // Badalabougou quarter.
        assertEquals("Commune V", s.l.commune)
        // 120 starting points minus 50 for 90 days leaves 70.
        assertEquals(70, awa.points)
        // The new listing appears on the first page of the default public search.
        assertTrue(server.firstPage().results.any { it.ref == s.l.ref })
        compose.onNodeWithText("Voir mes annonces").performClick()
        // Waits for the list screen to exist before scrolling it.
        compose.waitUntil(60_000) { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Appartement neuf à Badalabougou"))
        inCard("Appartement neuf à Badalabougou", hasText("En ligne jusqu'au", substring = true)).assertExists()
    }

    @Test
    fun editsAnOwnListing() {
        openMyListing("Bureau 3 pièces à Daoudabougou")
        inCard("Bureau 3 pièces à Daoudabougou", hasText("Modifier") and hasClickAction()).performClick()
        waitForText("Modifier l'annonce")
        waitForText("Enregistrer")
        // performTextReplacement overwrites the prefilled value instead of adding to it.
        compose.onNode(hasSetTextAction() and hasText("Titre")).performTextReplacement("Bureau rénové à Daoudabougou")
        compose.onNode(hasSetTextAction() and hasText("Prix (FCFA)")).performTextReplacement("210000")
        compose.onNodeWithText("Enregistrer").performScrollTo().performClick()
        // Waits on the server first, then checks the stored price and that editing keeps the
        // listing active.
        compose.waitUntil(10_000) { server.backend.listings.values.any { it.l.title == "Bureau rénové à Daoudabougou" } }

        val s = stored("Bureau rénové à Daoudabougou")
        assertEquals(210_000L, s.l.priceFcfa)
        assertEquals("active", s.l.status)
        // Back on "Mes annonces", which shows the new title once the list has reloaded.
        compose.waitUntil(10_000) { vm.myListings.value.orEmpty().any { it.title == "Bureau rénové à Daoudabougou" } }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Bureau rénové à Daoudabougou"))
        // 210000 is shown as "210 000 FCFA / mois", with thousands grouped by a space.
        inCard("Bureau rénové à Daoudabougou", hasText("210 000 FCFA / mois")).assertExists()
    }

    @Test
    fun hidesAListingAndPutsItBackOnline() {
        val title = "Bureau 3 pièces à Daoudabougou"
        openMyListing(title)
        // Picks the menu entry, then the dialog button of the same name.
        menu(title, "Masquer")
        confirm("Masquer")
        waitForStatus(title, "hidden")
        inCard(title, hasText("Masquée par vous", substring = true)).assertExists()
        // A hidden listing no longer comes back in the public search for its quarter.
        assertFalse(server.firstPage("q=Daoudabougou").results.any { it.title == title })

        // For a hidden listing this only needs a confirm dialog. A closed listing instead opens
        // the duration step, as the next test shows.
        inCard(title, hasText("Remettre en ligne") and hasClickAction()).performClick()
        confirm("Remettre en ligne")
        waitForStatus(title, "active")
        inCard(title, hasText("En ligne jusqu'au", substring = true)).assertExists()
    }

    @Test
    fun marksAListingRentedThenRepublishesIt() {
        val title = "Bureau 3 pièces à Daoudabougou"
        openMyListing(title)
        inCard(title, hasText("Loué / vendu") and hasClickAction()).performClick()
        confirm("Loué / vendu")
        waitForStatus(title, "closed")

        // The card is scrolled to again before the geometry lookup.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(title))
        inCard(title, hasText("Remettre en ligne") and hasClickAction()).performClick()
        waitForText("30 jours · 20 points")
        // The submit button shares the card button's text; the last match is the form's.
        compose.onAllNodes(hasText("Remettre en ligne") and hasClickAction()).onLast().performScrollTo().performClick()
        waitForText("Votre annonce est en ligne !")
        assertEquals("active", stored(title).l.status)
        // 120 − 20 for republishing for 30 days leaves 100.
        assertEquals(100, awa.points)
    }

    @Test
    fun featuresAListingForPoints() {
        val title = "Bureau 3 pièces à Daoudabougou"
        openMyListing(title)
        inCard(title, hasText("Mettre à la une") and hasClickAction()).performClick()
        waitForText("Mettre cette annonce à la une pendant 7 jours pour 25 points ?")
        confirm("Mettre à la une")
        compose.waitUntil(10_000) { stored(title).l.featured }
        // 120 − 25 for seven days on the front page leaves 95.
        assertEquals(95, awa.points)
        compose.waitUntil(10_000) { vm.myListings.value?.any { it.title == title && it.featured } == true }
        // Once featured, the card's button reads Prolonger la une and the card shows the end date.
        inCard(title, hasText("Prolonger la une")).assertExists()
        inCard(title, hasText("À la une jusqu'au", substring = true)).assertExists()
    }

    @Test
    fun featuringIsIncludedInTheSubscription() {
        val agency = server.backend.users.values.first { it.phone == Seed.AGENCY_PHONE }
        // Any active listing the agency owns that is not yet featured.
        val title = server.backend.listings.values.first { it.ownerId == agency.id && it.l.status == "active" && !it.l.featured }.l.title
        openMyListing(title, Seed.AGENCY_PHONE, Seed.AGENCY_PASSWORD)
        inCard(title, hasText("Mettre à la une") and hasClickAction()).performClick()
        waitForText("Mettre cette annonce à la une pendant 7 jours ? C'est inclus dans votre abonnement.")
        confirm("Mettre à la une")
        compose.waitUntil(10_000) { stored(title).l.featured }
        // Points are expected at 300, with one featuring use counted against the subscription
        // instead.
        assertEquals(300, agency.points)
        assertEquals(1, agency.featureUses.size)
    }

    /** Publishes the owner's draft while the free first listing is left, at [duration] if given. */
    private fun publishTheFirstListing(duration: String? = null): String {
        // Reset so that the free first listing is available whatever the seed holds.
        awa.freeUsed = false
        val title = "Chambre meublée à Badalabougou"
        openMyListing(title)
        inCard(title, hasText("Publier") and hasClickAction()).performClick()
        waitForText("30 jours · offert (première annonce)")
        // Without a duration, the free 30-day option shown first is the one published.
        duration?.let { chooseOption(it) }
        compose.onAllNodes(hasText("Publier") and hasClickAction()).onLast().performScrollTo().performClick()
        waitForText("Votre annonce est en ligne !")
        return title
    }

    @Test
    fun theFirstListingIsPublishedFree() {
        val title = publishTheFirstListing()
        assertEquals("active", stored(title).l.status)
        // The free publish leaves the 120 starting points untouched.
        assertEquals(120, awa.points)
        assertTrue(awa.freeUsed)
    }

    @Test
    fun deletesAListing() {
        val title = "Bureau 3 pièces à Daoudabougou"
        openMyListing(title)
        menu(title, "Supprimer")
        confirm("Supprimer")
        // The title vanishing from the screen shows that the list has reloaded.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(title)).fetchSemanticsNodes().isEmpty() }
        assertNull(server.backend.listings.values.find { it.l.title == title })
    }

    @Test
    fun leavingTheFormKeepsADraftUntilStartingOver() {
        signIn()
        compose.onNodeWithText("Publier une annonce").performClick()
        waitForText("Continuer")
        type("Titre", "Studio à Hamdallaye")
        type("Adresse précise (facultatif)", "Rue 230")
        // The form writes its draft into the cache. Waiting for the typed address in the file
        // makes sure the save happened before leaving.
        val draft = File(compose.activity.cacheDir, "draft/listing.json")
        compose.waitUntil(10_000) { draft.exists() && "Rue 230" in draft.readText() }
        compose.onNode(hasContentDescription("Retour")).performClick()
        // Keeping the draft leaves the file for the next form.
        confirm("Garder le brouillon")

        // Reopened from the other entry, "Mes annonces".
        compose.onAllNodes(hasText("Mes annonces") and hasClickAction()).onLast().performClick()
        waitForText("Modifier")
        compose.onNodeWithText("Publier une annonce").performClick()
        // The reopened form announces the restored draft and refills the title.
        waitForText("Brouillon retrouvé")
        compose.onNode(hasSetTextAction() and hasText("Studio à Hamdallaye")).assertExists()
        compose.onNodeWithText("Recommencer").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Studio à Hamdallaye")).fetchSemanticsNodes().isEmpty() }
        // Starting over also deletes the draft file.
        compose.waitUntil(10_000) { !draft.exists() }
        // One clean form: each section once, the address emptied too.
        assertEquals(1, compose.onAllNodes(hasText("Photos")).fetchSemanticsNodes().size)
        compose.onNodeWithText("Détails").assertExists()
        assertTrue(compose.onAllNodes(hasText("Rue 230", substring = true)).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun missingFieldsShowTheirErrorsAndNothingIsSent() {
        signIn()
        // The listing count before the attempt; an invalid form must not add to it.
        val before = server.backend.listings.size
        compose.onNodeWithText("Publier une annonce").performClick()
        waitForText("Continuer")
        compose.onNodeWithText("Continuer").performScrollTo().performClick()
        // All three field errors appear together from a single tap.
        waitForText("Ajoutez au moins une photo.")
        waitForText("Donnez un titre à l'annonce.")
        waitForText("Indiquez le prix.")
        assertEquals(before, server.backend.listings.size)
    }

    @Test
    fun publishingWithoutEnoughPointsShowsTheShortfall() {
        awa.points = 5
        val title = "Chambre meublée à Badalabougou"
        openMyListing(title)
        inCard(title, hasText("Publier") and hasClickAction()).performClick()
        // Publishing for 30 days needs 20 points. With 5, the shortfall is 20 − 5 = 15.
        waitForText("Il vous manque 15 points")
        // The submit button is disabled, and neither the status nor the balance changes.
        compose.onAllNodes(hasText("Publier") and hasClickAction()).onLast().assertIsNotEnabled()
        assertEquals("draft", stored(title).l.status)
        assertEquals(5, awa.points)
    }

    /** Signed in, in the edit form of [title], whose stored photo ids it returns. */
    private fun editMyListing(title: String): List<String> {
        openMyListing(title)
        inCard(title, hasText("Modifier") and hasClickAction()).performClick()
        waitForText("Enregistrer")
        // A copy of the stored ids, taken before any edit, to compare with after saving.
        return stored(title).photos.toList()
    }

    @Test
    fun aChosenCoverIsTheFirstPhotoOnline() {
        val title = "Bureau 3 pièces à Daoudabougou"
        val before = editMyListing(title)
        // The counter shows the current photo count out of 8 and grows by one after the pick.
        compose.onNodeWithText("Ajouter des photos (${before.size}/8)").performScrollTo().performClick()
        pickPhoto()
        waitForText("Ajouter des photos (${before.size + 1}/8)")
        // The new photo is the last one; its menu makes it the cover.
        compose.onAllNodes(hasContentDescription("Autres actions")).onLast().performClick()
        compose.onNodeWithText("Mettre en photo principale").performClick()
        compose.onNodeWithText("Enregistrer").performScrollTo().performClick()
        // Saving puts the new photo first, while the remaining ids keep their old order.
        compose.waitUntil(10_000) { stored(title).photos.size == before.size + 1 && stored(title).photos.first() !in before }
        assertEquals(before, stored(title).photos.drop(1))
    }

    @Test
    fun extendingAddsTheDaysToTheRemainingTime() {
        val title = "Bureau 3 pièces à Daoudabougou"
        // The end date before extending. Afterwards it must be exactly 30 days later, so the days
        // add to the remaining time rather than starting from now.
        val end = Instant.parse(stored(title).l.activeUntil)
        openMyListing(title)
        menu(title, "Prolonger")
        waitForText("+ 30 jours · 20 points")
        compose.onAllNodes(hasText("Prolonger") and hasClickAction()).onLast().performScrollTo().performClick()
        waitForText("Annonce prolongée")
        assertEquals("active", stored(title).l.status)
        assertEquals(end.plus(Duration.ofDays(30)), Instant.parse(stored(title).l.activeUntil))
        // 120 − 20 for the 30-day extension leaves 100.
        assertEquals(100, awa.points)
    }

    @Test
    fun aRemovedPhotoComesBackWithUndo() {
        val title = "Bureau 3 pièces à Daoudabougou"
        val before = editMyListing(title)
        // The first photo's remove button drops the counter by one, and Annuler brings the photo
        // back.
        compose.onAllNodes(hasContentDescription("Retirer la photo"))[0].performClick()
        waitForText("Ajouter des photos (${before.size - 1}/8)")
        compose.onNode(hasText("Annuler") and hasClickAction()).performClick()
        waitForText("Ajouter des photos (${before.size}/8)")
        compose.onNodeWithText("Enregistrer").performScrollTo().performClick()
        // The form closes only once saved (its "Annonce enregistrée." snackbar is too brief to wait on).
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Enregistrer")).fetchSemanticsNodes().isEmpty() }
        // After saving, the stored ids match the ones from before, order included.
        assertEquals(before, stored(title).photos)
    }

    @Test
    fun leavingTheFormWithInputAsksAndEachChoiceDoesWhatItSays() {
        val title = "Bureau 3 pièces à Daoudabougou"
        editMyListing(title)
        compose.onNode(hasSetTextAction() and hasText("Titre")).performTextReplacement("Bureau rénové")
        compose.onNode(hasContentDescription("Retour")).performClick()
        waitForText("Vos modifications seront perdues.")
        // Continuing to edit leaves the changed title in the field.
        confirm("Continuer la saisie")
        compose.onNode(hasSetTextAction() and hasText("Bureau rénové")).assertExists()
        compose.onNode(hasContentDescription("Retour")).performClick()
        confirm("Quitter sans enregistrer")
        waitForText("Publier une annonce")
        // Leaving without saving keeps the stored title.
        assertEquals(title, stored(title).l.title)

        // A new listing's draft goes too.
        compose.onNodeWithText("Publier une annonce").performClick()
        type("Titre", "Studio à Hamdallaye")
        val draft = File(compose.activity.cacheDir, "draft/listing.json")
        compose.waitUntil(10_000) { draft.exists() && "Studio à Hamdallaye" in draft.readText() }
        compose.onNode(hasContentDescription("Retour")).performClick()
        // For a new listing, the leave prompt offers to keep the draft. Quitting without saving
        // deletes the file.
        waitForText("Votre brouillon peut rester sur ce téléphone.")
        confirm("Quitter sans enregistrer")
        compose.waitUntil(10_000) { !draft.exists() }
    }

    @Test
    fun aFirstListingFor90DaysCostsItsPoints() {
        // With the free first listing available, picking 90 days still charges 50: 120 − 50 = 70.
        // The free first listing stays unused.
        publishTheFirstListing("90 jours · 50 points")
        assertEquals(70, awa.points)
        assertFalse(awa.freeUsed)
    }
}
