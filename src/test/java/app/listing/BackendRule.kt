package app.listing

import android.os.Handler
import android.os.Looper
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.ViewModelProvider
import backend.StandInBackend
import com.galmeno.yorognini.SearchResult
import kotlinx.serialization.json.Json
import org.junit.rules.ExternalResource
import java.net.URL
import kotlin.coroutines.ContinuationInterceptor

/** Starts a fresh backend stand-in for one test and points the app's server setting at it. */
class BackendRule : ExternalResource() {
    val backend = StandInBackend()

    override fun before() {
        // Robolectric makes a new Application for each test, but androidx keeps the first one in
        // the static AndroidViewModelFactory that builds the view model: forget it.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        // Compose's AndroidUiDispatcher is one per JVM and outlives each test. If Robolectric
        // dropped the main-looper callback it had posted as an earlier test ended, its queue (with
        // the coroutine that applies snapshot changes) never runs again and no later test gets
        // idle: post that callback again.
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val drain = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }
        Handler(Looper.getMainLooper()).post(drain.get(ui) as Runnable)
        backend.start()
        System.setProperty("yorognini.server", backend.baseUrl)
    }

    /** A page (the first by default) of a public search as the server gives it; by default the app's first search (rentals, newest first). */
    fun firstPage(query: String = "deal=rent&sort=recent", page: Int = 1): SearchResult =
        Json { ignoreUnknownKeys = true }.decodeFromString(URL("${backend.baseUrl}/api/listings?$query&page=$page").readText())

    override fun after() {
        backend.stop()
        System.clearProperty("yorognini.server")
    }
}
