/*
 * Drives the browse screen through Compose UI tests and checks each outcome against the inherited
 * test server's own answer to the same query. page() asks the server for the expected first page.
 * waitForResults() then waits until the view model's list holds the same refs in the same order,
 * and checks the count label and the first card. Controls are found by semantics: text, content
 * description, editable or toggleable role, and for the filter button its position. The favourite
 * tests check both sides: the phone's "favorites" preferences for a guest, and the seeded owner
 * account's favorites list on the backend once signed in.
 */
package app.listing

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import backend.Seed
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.SearchResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.URLEncoder

/** Browsing: the filter sheet, the sort, paging, the search bar, a listing's detail and favourites. */
class SearchJobsTest : AppTest() {

    /**
     * Each value is URL-encoded as UTF-8 and the pairs are joined with &, so "District de Bamako"
     * is sent as District+de+Bamako; keys go unencoded. The server's first page for that query
     * serves as the expected result.
     */
    private fun page(vararg params: Pair<String, String>): SearchResult =
        server.firstPage(params.joinToString("&") { (k, v) -> "$k=" + URLEncoder.encode(v, "UTF-8") })

    /**
     * Turns a semantics node that was already fetched back into an interaction by matching its id,
     * since onNode only takes a matcher; the description only names the id in failure messages.
     */
    private fun node(found: SemanticsNode) = compose.onNode(SemanticsMatcher("node ${found.id}") { it.id == found.id })

    /** The button at the right of the search field (filters). */
    private fun openFilterSheet() {
        // The first editable node is taken as the search field, and its bounds are the reference
        // for finding the button.
        val field = compose.onAllNodes(hasSetTextAction()).onFirst().fetchSemanticsNode().boundsInRoot
        // The button has no text these tests match, so it is found by position. Among clickable
        // nodes whose left edge is at or right of the field's right edge, and whose vertical
        // centre lies within the field's height, the one with the smallest left edge wins. minBy
        // throws if none qualifies.
        val button = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.left >= field.right && it.boundsInRoot.center.y in field.top..field.bottom }
            .minBy { it.boundsInRoot.left }
        node(button).performClick()
        // Waiting for the sheet's title keeps later lookups from running before the sheet is
        // composed.
        waitForText("Filtres")
    }

    /** Waits for the server's results of [expected]'s search, then checks the count and the first card on screen. */
    private fun waitForResults(expected: SearchResult) {
        // The expected count label follows the total: 0 gives "Aucune annonce", 1 gives "1
        // annonce", 7 gives "7 annonces".
        val count = when (expected.total) { 0 -> "Aucune annonce"; 1 -> "1 annonce"; else -> "${expected.total} annonces" }
        // Refs are compared in order, not just counted, so a same-sized list left over from an
        // earlier query or sort does not pass; a timeout after 60 s fails the test.
        compose.waitUntil(60_000) { vm.searchResults.map { it.ref } == expected.results.map { it.ref } }
        waitForText(count)
        // first() throws on an empty result, so this helper needs at least one expected listing
        // even though the label handles zero.
        compose.onAllNodesWithText(expected.results.first().title).onFirst().assertIsDisplayed()
    }

    private fun sortBy(label: String) {
        // The dialog opens by tapping the current sort's label: the second element of the
        // sortOptions pair at the view model's sort index.
        compose.onNodeWithText(sortOptions[vm.sortState.value].second).performClick()
        waitForText("Trier par")
        val index = sortOptions.indexOfFirst { it.second == label }
        // The dialog's selectable rows are taken to follow sortOptions order, so the label's index
        // there picks the row; a label missing from sortOptions gives -1 and the lookup fails.
        compose.onAllNodes(isSelectable() and hasAnyAncestor(isDialog()))[index].performClick()
        compose.onNodeWithText("OK").performClick()
    }

    /**
     * Scrolls the first scrollable container until a node with this title is composed and in view.
     * Lazy lists leave cards far down uncomposed, so tests call this before asserting on or
     * tapping such cards.
     */
    private fun showCard(title: String) = compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(title))

    /**
     * The heart's description flips between adding and removing, so add = false finds a heart that
     * is already on. The ancestor condition ties the heart to the card showing that title.
     */
    private fun heartOf(title: String, add: Boolean = true) = compose.onNode(
        hasContentDescription(if (add) "Ajouter aux favoris" else "Retirer des favoris") and hasAnyAncestor(hasText(title))
    )

    @Test
    fun filterSheetSearchShowsTheServersResults() {
        // Waiting for the default first result lets the initial load finish before any filter
        // changes the query.
        waitForText(server.firstPage().results.first().title)
        openFilterSheet()
        compose.onNodeWithText("Appartement").performClick()
        // The place: a region picked in the district sheet, found by its name.
        compose.onNodeWithText("Tout le Mali").performScrollTo().performClick()
        waitForText("Appliquer")
        // The last editable node is the district sheet's search box, which is open over the filter
        // sheet.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Bamako")
        pick("Bamako", isToggleable())
        compose.onNodeWithText("Appliquer").performClick()
        waitForText("Bamako")
        compose.onNode(hasSetTextAction() and hasText("Prix min")).performScrollTo().performTextInput("100000")
        compose.onNode(hasSetTextAction() and hasText("Prix max")).performScrollTo().performTextInput("300000")
        compose.onNodeWithText("3+").performScrollTo().performClick()
        // The first toggleable node is the one the expected query maps to furnished=1.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        // The six choices made above give kind, region, min, max, rooms and furnished, which
        // matches the "6 filtres actifs" checked at the end. deal=rent and sort=recent come along
        // as defaults and are not counted.
        val expected = page(
            "deal" to "rent", "kind" to "apartment", "region" to "District de Bamako", "min" to "100000",
            "max" to "300000", "rooms" to "3", "furnished" to "1", "sort" to "recent",
        )
        // Guards the seed data: the query must match something, and with fewer than 20 matches the
        // whole result is on the first page.
        assertTrue(expected.total in 1..19)
        // The apply button carries the server's count; the substring match covers both "annonce"
        // and "annonces".
        waitForText("Voir ${expected.total} annonce", substring = true)
        compose.onNodeWithText("Voir ${expected.total} annonce", substring = true).performClick()
        waitForResults(expected)
        compose.onNodeWithText("6 filtres actifs").assertIsDisplayed()
    }

    @Test
    fun sortDialogOrdersByPrice() {
        waitForText(server.firstPage().results.first().title)
        sortBy("Prix croissant")
        waitForResults(page("deal" to "rent", "sort" to "price_asc"))
        compose.onNodeWithText("Prix croissant").assertIsDisplayed()
        sortBy("Prix décroissant")
        // Switching to descending must bring a new fetch, since waitForResults checks the ordered
        // refs.
        waitForResults(page("deal" to "rent", "sort" to "price_desc"))
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        waitForText(server.firstPage().results.first().title)
        // Five more rentals than a page holds.
        val model = server.backend.listings.values.first { it.l.deal == "rent" && it.l.status == "active" }
        repeat(5) { i ->
            val ref = 25001L + i
            server.backend.listings[ref] = backend.Stored(model.l.copy(ref = ref, id = "X$i", title = "Studio ajouté $i"), model.ownerId)
        }
        sortBy("Prix croissant")
        val first = page("deal" to "rent", "sort" to "price_asc")
        // Without a second page the paging check below would pass with nothing to load.
        assertEquals(2, first.pages)
        waitForResults(first)
        // Bringing page one's last card into view is what starts the next-page load.
        showCard(first.results.last().title)
        val second = server.firstPage("deal=rent&sort=price_asc", page = 2).results
        // With exactly two pages, the list reaches the full total only once page two has been
        // appended.
        compose.waitUntil(60_000) { vm.searchResults.size == first.total }
        showCard(second.last().title)
        compose.onAllNodesWithText(second.last().title).onFirst().assertIsDisplayed()
        // Page two must be appended after page one in the server's order, not merged or re-sorted.
        assertEquals(first.results.map { it.ref } + second.map { it.ref }, vm.searchResults.map { it.ref })
    }

    @Test
    fun searchBarSearchesTheText() {
        waitForText(server.firstPage().results.first().title)
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("cour")
        // The IME action submits the typed text; the expected query carries it as q=cour.
        compose.onAllNodes(hasSetTextAction()).onFirst().performImeAction()
        waitForResults(page("deal" to "rent", "q" to "cour", "sort" to "recent"))
    }

    @Test
    fun openingAListingShowsItsDetailAndBackReturnsToTheResults() {
        // The listing needs more than one photo and at least one feature so that the swipe and the
        // features section have something to check; first throws if no listing on page one
        // qualifies.
        val listing: Listing = server.firstPage().results.first { it.photos.size > 1 && it.features.isNotEmpty() }
        waitForText(listing.title)
        showCard(listing.title)
        compose.onAllNodesWithText(listing.title).onFirst().performClick()
        waitForText("Caractéristiques")
        // The contact bar repeats the title and the price.
        compose.onAllNodesWithText(listing.title).onFirst().assertIsDisplayed()
        compose.onAllNodesWithText(listing.priceLabel).onFirst().assertIsDisplayed()
        // Blank parts are dropped before joining, so a listing without an area expects "commune,
        // city".
        val place = listOf(listing.area, listing.commune, listing.city).filter { it.isNotBlank() }.joinToString(", ")
        compose.onNodeWithText(place, substring = true).assertIsDisplayed()
        // The photo pager: one page per photo, swiping shows the next.
        val photos = listing.photos.size
        compose.onNodeWithText("1 / $photos").assertExists()
        // A left swipe on the first photo should move the counter from 1 to 2.
        compose.onNode(hasContentDescription("Photo 1 sur $photos", substring = true)).performTouchInput { swipeLeft() }
        waitForText("2 / $photos")
        compose.onNodeWithText("n°${listing.ref}").performScrollTo().assertIsDisplayed()
        compose.onNodeWithText(listing.features.first().label).performScrollTo().assertIsDisplayed()
        compose.onNodeWithText(listing.description).performScrollTo().assertIsDisplayed()
        // Back is sent through the activity's dispatcher on the UI thread, as a system back press
        // would be.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("20 annonces")
        compose.onAllNodesWithText(listing.title).onFirst().assertIsDisplayed()
        // An empty back stack shows the detail screen was popped rather than another screen left
        // behind it.
        assertTrue(vm.backStack.isEmpty())
    }

    @Test
    fun guestFavouriteIsSavedOnThePhoneAndListed() {
        val listing = server.firstPage().results.first()
        waitForText(listing.title)
        heartOf(listing.title).performClick()
        waitForText("Sauvegardée sur ce téléphone", substring = true)
        heartOf(listing.title, add = false).assertExists()
        // Mode 0 is private mode. A single guest favourite is stored under "refs" as just that
        // listing's ref.
        val prefs = compose.activity.getSharedPreferences("favorites", 0)
        assertEquals(listing.ref.toString(), prefs.getString("refs", ""))
        compose.onNodeWithText("Favoris").performClick()
        waitForText(listing.title)
        heartOf(listing.title, add = false).assertExists()
    }

    @Test
    fun signedInFavouriteIsKeptByTheServerAndListed() {
        signIn()
        // The seeded owner account as held by the backend; its favorites list is read live, so
        // later checks see the server's changes.
        val awa = server.backend.users.values.first { it.phone == Seed.OWNER_PHONE }
        // The listing must not already be a favourite, so that the tap adds it.
        val listing = server.firstPage().results.first { it.ref !in awa.favorites }
        // The sign-in reloads the account's favourites; a heart tapped before that lands is overwritten.
        compose.waitUntil(60_000) { compose.waitForIdle(); vm.favoriteIds.containsAll(awa.favorites) && vm.toast.value == null }
        compose.onNodeWithText("Accueil").performClick()
        waitForText(listing.title)
        showCard(listing.title)
        heartOf(listing.title).performClick()
        // Checked on the backend's own account object, so this proves the server stored the
        // favourite, not just the screen.
        compose.waitUntil(60_000) { listing.ref in awa.favorites }
        compose.onNodeWithText("Favoris").performClick()
        // Titles follow the account's order; the test waits for the last one, then scrolls to
        // each, and showCard fails for any that is missing.
        val titles = awa.favorites.map { server.backend.listings.getValue(it).l.title }
        waitForText(titles.last())
        titles.forEach { showCard(it) }
    }

    @Test
    fun guestFavouritesAreUploadedAfterSigningIn() {
        val awa = server.backend.users.values.first { it.phone == Seed.OWNER_PHONE }
        // Destructuring takes the first two listings that are not favourites; it throws if page
        // one has fewer than two.
        val (listing, hidden) = server.firstPage().results.filter { it.ref !in awa.favorites }
        waitForText(listing.title)
        heartOf(listing.title).performClick()
        showCard(hidden.title)
        heartOf(hidden.title).performClick()
        // Its owner hides the second before the upload, which fails: it stays on the phone.
        server.backend.listings.getValue(hidden.ref).let { it.l = it.l.copy(status = "hidden") }
        signIn()
        compose.waitUntil(60_000) { listing.ref in awa.favorites }
        // After sign-in the phone keeps only the ref whose upload failed, so the stored string
        // equals the hidden listing's ref alone.
        waitFor { compose.activity.getSharedPreferences("favorites", 0).getString("refs", "") == "${hidden.ref}" }
        compose.onNodeWithText("Favoris").performClick()
        waitForText(listing.title)
    }

    @Test
    fun budgetWithMinimumAboveMaximumCannotBeApplied() {
        waitForText(server.firstPage().results.first().title)
        openFilterSheet()
        compose.onNode(hasSetTextAction() and hasText("Prix min")).performScrollTo().performTextInput("300000")
        compose.onNode(hasSetTextAction() and hasText("Prix max")).performScrollTo().performTextInput("100000")
        compose.onNodeWithText("Le prix minimum dépasse le prix maximum.").assertExists()
        // With the minimum above the maximum, the apply button shows this label and stays
        // disabled.
        compose.onNodeWithText("Vérifiez le budget").assertIsNotEnabled()
    }

    @Test
    fun heartingAgainRemovesTheFavouriteFromThePhoneOrTheServer() {
        val listing = server.firstPage().results.first()
        waitForText(listing.title)
        heartOf(listing.title).performClick()
        heartOf(listing.title, add = false).performClick()
        // An empty string shows the guest's list was cleared rather than left holding the ref.
        assertEquals("", compose.activity.getSharedPreferences("favorites", 0).getString("refs", ""))
        signIn()
        val awa = server.backend.users.values.first { it.phone == Seed.OWNER_PHONE }
        // The account's first favourite is the one removed below.
        val favourite = server.backend.listings.getValue(awa.favorites.first()).l
        compose.onNodeWithText("Favoris").performClick()
        waitForText(favourite.title)
        showCard(favourite.title)
        heartOf(favourite.title, add = false).performClick()
        compose.waitUntil(60_000) { favourite.ref !in awa.favorites }
        // The tab reloads the list at once, maybe before the server dropped it: coming back shows it gone.
        compose.onNodeWithText("Accueil").performClick()
        compose.onNodeWithText("Favoris").performClick()
        // Waiting for the title of a favourite that remains proves the list has reloaded before
        // the absence is counted.
        waitForText(server.backend.listings.getValue(awa.favorites.last()).l.title)
        compose.onAllNodes(hasText(favourite.title)).assertCountEquals(0)
    }

    /** Waits for the place row (or suggestion) [name], found by the search, and taps it. */
    private fun pick(name: String, row: SemanticsMatcher) {
        // Rows come from a search that finishes after typing, so this polls for up to 60 s. The
        // row matcher keeps out the search field itself, which also holds the text. onNode then
        // needs exactly one match.
        compose.waitUntil(60_000) { compose.onAllNodes(hasText(name) and row).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText(name) and row).performClick()
    }

    @Test
    fun quarterPickedInThePlaceSheetListsItsListings() {
        waitForText(server.firstPage().results.first().title)
        compose.onNodeWithText("Lieux").performClick()
        waitForText("Où cherchez-vous ?")
        compose.onNode(hasSetTextAction() and hasText("Ville, commune ou quartier")).performTextInput("Hamdallaye")
        pick("Hamdallaye", isToggleable())
        compose.onNodeWithText("Appliquer").performClick()
        // A quarter goes to the server as area, and it counts as a single active filter.
        val expected = page("deal" to "rent", "area" to "Hamdallaye", "sort" to "recent")
        assertTrue(expected.total in 1..19)
        waitForResults(expected)
        compose.onNodeWithText("1 filtre actif").assertIsDisplayed()
    }

    @Test
    fun suggestionSikassoFromTheSearchBarListsSikassosListings() {
        waitForText(server.firstPage().results.first().title)
        compose.onAllNodes(hasSetTextAction() and hasText("Mot-clé")).onFirst().performTextInput("Sikasso")
        // The suggestion is taken from the popup under the search bar, not from a sheet.
        pick("Sikasso", hasAnyAncestor(isPopup()))
        val expected = page("deal" to "rent", "region" to "Sikasso", "sort" to "recent")
        assertTrue(expected.total >= 1)
        waitForResults(expected)
        // The place is a filter, not a text search: the field is empty again.
        assertEquals("", compose.onAllNodes(hasSetTextAction()).onFirst().fetchSemanticsNode().config[SemanticsProperties.EditableText].text)
    }

    @Test
    fun resetAndCancelKeepTheAppliedSort() {
        waitForText(server.firstPage().results.first().title)
        sortBy("Prix croissant")
        val ascending = page("deal" to "rent", "sort" to "price_asc")
        waitForResults(ascending)
        // A choice cancelled in the dialog is neither shown nor applied by the next OK.
        compose.onNodeWithText("Prix croissant").performClick()
        compose.onNodeWithText("Prix décroissant").performClick()
        compose.onNodeWithText("Annuler").performClick()
        compose.onNodeWithText("Prix croissant").assertIsDisplayed()
        compose.onNodeWithText("Prix croissant").performClick()
        compose.onNodeWithText("OK").performClick()
        // Lets the dialog close and the state settle before the view model is read.
        compose.waitForIdle()
        assertEquals("price_asc", vm.getSearchFilters().sort)
        // Resetting the filter sheet keeps the sort.
        openFilterSheet()
        compose.onNodeWithText("Appartement").performClick()
        // Reset also clears the kind picked just before, so the button's count matches the
        // ascending result again.
        compose.onNodeWithText("Réinitialiser").performClick()
        waitForText("Voir ${ascending.total} annonce", substring = true)
        compose.onNodeWithText("Voir ${ascending.total} annonce", substring = true).performClick()
        waitForResults(ascending)
        compose.onNodeWithText("Prix croissant").assertIsDisplayed()
        assertEquals("price_asc", vm.getSearchFilters().sort)
    }
}
