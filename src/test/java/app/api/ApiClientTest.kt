/*
 * Runs ApiClient, built over an AuthTokenStore, against a StandInBackend that is started before
 * each test and stopped after it. Each test checks the client's replies together with what ends up
 * in the token store. The tests cover sign-in, paged and filtered search, how error replies become
 * ApiException, and what a 401 or an expired access token does to the stored tokens.
 */
package app.api

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.Seed
import backend.StandInBackend
import com.galmeno.yorognini.AuthTokenStore
import com.galmeno.yorognini.SearchFilters
import com.galmeno.yorognini.StoredTokens
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The HTTP layer against the backend stand-in, as the app builds it (ApiClient(AuthTokenStore)). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {
    private val backend = StandInBackend()
    private lateinit var store: AuthTokenStore
    private lateinit var client: ApiClient

    @Before
    fun setUp() {
        backend.start()
        // The property is set before ApiClient is constructed and cleared in tearDown, so no test
        // class sees another test's server address.
        System.setProperty("yorognini.server", backend.baseUrl)
        store = AuthTokenStore(ApplicationProvider.getApplicationContext())
        client = ApiClient(store)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("yorognini.server")
    }

    /**
     * Returns the ApiException the block throws and fails the test if it throws none; any other
     * exception passes through uncaught.
     */
    private inline fun expectApiError(block: () -> Unit): ApiException {
        try {
            block()
        } catch (e: ApiException) {
            return e
        }
        fail("no ApiException")
        // fail is declared as returning nothing, so this unreachable throw is what lets the
        // function end without a return value.
        throw AssertionError()
    }

    @Test
    fun passwordSignInStoresTokensAndOpensTheAccount() = runBlocking {
        // The spaces around the phone number test that sign-in still succeeds when the input is
        // not trimmed.
        client.loginWithPassword(" ${Seed.OWNER_PHONE} ", Seed.OWNER_PASSWORD)
        assertNotNull(store.loadTokens())
        assertTrue(client.hasSession())
        assertEquals(Seed.OWNER_PHONE, client.getMe().phone)
    }

    @Test
    fun filteredSearchIsPaged() = runBlocking {
        val filters = SearchFilters(regions = listOf("District de Bamako"), sort = "price_asc")
        val first = client.searchListings(filters, 1)
        assertTrue(first.total > 20)
        // The page count is the total rounded up to whole pages of 20; for example a total of 45
        // gives (45 + 19) / 20 = 3.
        assertEquals((first.total + 19) / 20, first.pages)
        assertEquals(20, first.results.size)
        val second = client.searchListings(filters, 2)
        val all = first.results + second.results
        // Two pages hold everything, so this only passes when the total is between 21 and 40.
        assertEquals(first.total, all.size)
        assertTrue(all.all { it.region == "District de Bamako" })
        assertEquals(all.map { it.priceFcfa }.sorted(), all.map { it.priceFcfa })
        assertTrue(first.results.map { it.ref }.intersect(second.results.map { it.ref }.toSet()).isEmpty())
    }

    @Test
    fun searchSendsEveryFilter() = runBlocking {
        val all = client.searchListings(SearchFilters(), 1).total
        // The blank q goes in with the other filters, and the checks below look only at kind,
        // price range, rooms and furnished.
        val filters = SearchFilters(kind = "apartment", min = 50_000, max = 300_000, rooms = 2, furnished = true, q = "  ")
        val found = client.searchListings(filters, 1).results
        assertTrue(found.size < all)
        assertTrue(found.all { it.kind == "apartment" && it.priceFcfa in 50_000..300_000 && (it.rooms ?: 0) >= 2 && it.furnished })
    }

    @Test
    fun errorReplyBecomesApiExceptionWithTheServerMessage() = runBlocking {
        val wrong = expectApiError { runBlocking { client.loginWithPassword(Seed.OWNER_PHONE, "wrong") } }
        // The field of the exception carries the server's error code, and its message must not be
        // blank.
        assertEquals(401, wrong.code)
        assertEquals("invalid_credentials", wrong.field)
        assertTrue(wrong.message!!.isNotBlank())
        val missing = expectApiError { runBlocking { client.getListing(999_999L) } }
        assertEquals(404, missing.code)
        assertEquals("not_found", missing.field)
    }

    @Test
    fun unauthorizedReplyClearsTheStoredTokens() = runBlocking {
        // Both stored tokens are ones the backend never issued, so the 401 must wipe them and end
        // the session.
        store.saveTokens(StoredTokens("stale-access", "stale-refresh"))
        val e = expectApiError { runBlocking { client.getMe() } }
        assertEquals(401, e.code)
        assertNull(store.loadTokens())
        assertTrue(!client.hasSession())
    }

    @Test
    fun expiredAccessTokenIsRefreshed() = runBlocking {
        // The access token lives 300 ms and the test sleeps 600 ms, so getMe starts with an
        // expired token. Because it still succeeds and the stored pair changes, the client must
        // have refreshed the token.
        backend.accessTokenTtlMillis = 300
        client.loginWithPassword(Seed.OWNER_PHONE, Seed.OWNER_PASSWORD)
        val before = store.loadTokens()
        Thread.sleep(600)
        assertEquals(Seed.OWNER_PHONE, client.getMe().phone)
        assertNotEquals(before, store.loadTokens())
        assertNotNull(store.loadTokens())
    }
}
