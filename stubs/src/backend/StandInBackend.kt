// Stand-in of the app's backend for tests and the start command: the HTTP server, its in-memory
// state, authentication and routing. Handlers live in Handlers.kt, seed data in Seed.kt.
package backend

import com.galmeno.yorognini.AppNotification
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.FeaturedAllowance
import com.galmeno.yorognini.ListingsAllowance
import com.galmeno.yorognini.Owner
import com.galmeno.yorognini.Photo
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.Subscription
import com.galmeno.yorognini.WalletEntry
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** An account of the stand-in. */
internal class User(
    val id: Long,
    var phone: String,
    var password: String?,
    var displayName: String = "",
    var contactPhone: String = "",
    var whatsapp: Boolean = true,
    var accountType: String = "owner",
    var agencyName: String = "",
    var verified: Boolean = false,
    var points: Int = 0,
    var freeUsed: Boolean = false,
    var termsAccepted: Boolean = true,
    var plan: String = "free",
    var planExpires: Instant? = null,
    val createdAt: Instant = now(),
) {
    val favorites = LinkedHashSet<Long>()
    val hidden = LinkedHashMap<Long, Instant>()
    val devices = mutableSetOf<String>()
    val history = mutableListOf<WalletEntry>()
    val alerts = mutableListOf<SearchAlert>()
    val notifications = mutableListOf<AppNotification>()
    val settings = linkedMapOf("contact" to true, "alerts" to true, "expiry" to true, "tips" to true)
    var quietHours = true
    val featureUses = mutableListOf<Instant>()
    val key get() = "u$id"
    val publicName get() = agencyName.takeIf { accountType == "agency" && it.isNotBlank() } ?: displayName.ifBlank { "Particulier" }
}

/** A stored listing: the owner's full view (without url, photos, owner), plus counters. */
internal class Stored(var l: Listing, val ownerId: Long, val createdAt: Instant = now()) {
    val photos = mutableListOf<String>()
    var reports = 0
    var views = 0
    var contacts = 0
}

/** An image served under /photos/{id}. */
internal class Img(val type: String, bytes: () -> ByteArray) {
    val bytes by lazy(bytes)
}

/** A sign-in session: its current refresh token; access tokens point at it. */
internal class Session(val userId: Long, var refresh: String)

/** An error reply: status and `{"error":code,"message":message}`. */
internal class ApiError(val status: Int, val code: String, message: String) : Exception(message)

internal fun bad(msg: String = "Requête invalide.") = ApiError(400, "bad_request", msg)
internal fun notFound(msg: String = "Introuvable.") = ApiError(404, "not_found", msg)

/** A reply: status, content type and body. */
internal class Reply(val status: Int, val type: String, val bytes: ByteArray)

/** One request as the handlers see it. */
internal class Call(
    val ex: HttpExchange,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val user: User?,
    val body: ByteArray,
) {
    /** The signed-in user (routes that require auth). */
    val me: User get() = user!!
    fun p(name: String): String = params.getValue(name)
    fun ref(): Long = p("ref").toLongOrNull() ?: throw notFound("Annonce introuvable.")
}

internal enum class AuthMode { NONE, OPTIONAL, REQUIRED }

internal class Route(val method: String, pattern: String, val auth: AuthMode, val run: Call.() -> Reply) {
    val parts = pattern.trim('/').split('/')

    /** Path parameters when [path] matches, else null. */
    fun match(path: List<String>): Map<String, String>? {
        if (path.size != parts.size) return null
        val out = HashMap<String, String>()
        for ((p, s) in parts.zip(path)) {
            if (p.startsWith("{")) out[p.trim('{', '}')] = s else if (p != s) return null
        }
        return out
    }
}

/** The current time, to the second (dates are sent as ISO-8601 UTC strings). */
internal fun now(): Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)

internal val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; explicitNulls = false }
internal const val JSON_TYPE = "application/json; charset=utf-8"

/** A small working stand-in of the app's backend, with its own seeded in-memory data. */
class StandInBackend {
    /** Lifetime of access tokens; refresh tokens live until logout. */
    @Volatile var accessTokenTtlMillis: Long = 15 * 60 * 1000L
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    private var port = 0

    /** "http://127.0.0.1:<port>", without /api. */
    val baseUrl: String get() = "http://127.0.0.1:$port"

    internal val users = LinkedHashMap<Long, User>()
    internal val listings = LinkedHashMap<Long, Stored>()
    internal val images = HashMap<String, Img>()
    internal val sessions = HashMap<String, Session>()
    internal val access = HashMap<String, Pair<Session, Instant>>()
    internal var nextUser = 1L
    internal var nextListing = 1L
    internal var nextId = 1L
    private val random = SecureRandom()
    private val routes: List<Route> = routes(this)

    init {
        Seed.populate(this)
    }

    /** Binds 127.0.0.1:[port] (0 = any free port) and returns the port. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val p = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-backend").apply { isDaemon = true } }
        s.executor = p
        s.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        s.start()
        server = s
        pool = p
        this.port = s.address.port
        return this.port
    }

    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val body = ex.requestBody.readBytes()
            synchronized(this) { dispatch(ex, body) }
        } catch (e: ApiError) {
            error(e.status, e.code, e.message ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
            error(500, "server_error", "Erreur interne du serveur.")
        }
        ex.responseHeaders["Content-Type"] = reply.type
        ex.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        if (reply.bytes.isNotEmpty()) ex.responseBody.write(reply.bytes)
    }

    private fun error(status: Int, code: String, message: String) =
        Reply(status, JSON_TYPE, json.encodeToString(mapOf("error" to code, "message" to message)).toByteArray())

    private fun dispatch(ex: HttpExchange, body: ByteArray): Reply {
        sweep()
        val path = ex.requestURI.path.trim('/').split('/')
        val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        for (r in routes) {
            if (r.method != ex.requestMethod) continue
            val params = r.match(path) ?: continue
            val header = ex.requestHeaders.getFirst("Authorization")
            val user = if (r.auth == AuthMode.NONE) null else header?.let { userFor(it) }
            if (user == null && (r.auth == AuthMode.REQUIRED || r.auth == AuthMode.OPTIONAL && header != null)) {
                throw ApiError(401, "unauthorized", "Session expirée ou invalide. Veuillez vous reconnecter.")
            }
            return r.run(Call(ex, params, query, user, body))
        }
        throw notFound("Ressource introuvable.")
    }

    /** The user of a valid, unexpired bearer access token, else null. */
    private fun userFor(header: String): User? {
        val (session, expires) = access[header.removePrefix("Bearer ").trim()] ?: return null
        if (expires < Instant.now() || sessions[session.refresh] !== session) return null
        return users[session.userId]
    }

    /** Expires listings, featured slots and subscriptions whose time is up. */
    private fun sweep() {
        val now = now()
        for (s in listings.values) {
            val l = s.l
            if (l.featured && l.featuredUntil?.let { Instant.parse(it) < now } != false) s.l = s.l.copy(featured = false)
            if (l.status == "active" && l.activeUntil?.let { Instant.parse(it) < now } == true) {
                s.l = s.l.copy(status = "expired", featured = false)
                users[s.ownerId]?.let {
                    notify(it, "expiry", "Annonce expirée", "« ${l.title} » n'est plus en ligne. Republiez-la pour la remettre en avant.",
                        mapOf("screen" to "my_listing", "ref" to l.ref.toString()))
                }
            }
        }
        for (u in users.values) if (u.planExpires?.let { it < now } == true) { u.plan = "free"; u.planExpires = null }
    }

    internal fun newToken(): String = ByteArray(24).also(random::nextBytes).let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    /** A new access token for [s]. */
    internal fun issue(s: Session): String =
        newToken().also { access[it] = s to Instant.now().plusMillis(accessTokenTtlMillis) }

    /** A new session for [u]: the (access, refresh) pair. */
    internal fun signIn(u: User): Pair<String, String> {
        val s = Session(u.id, newToken()).also { sessions[it.refresh] = it }
        return issue(s) to s.refresh
    }

    /** Ends session [s] and its access tokens. */
    internal fun endSession(s: Session) {
        sessions.remove(s.refresh)
        access.values.removeIf { it.first === s }
    }

    /** Adds a notification for [u] unless its (unlocked) category is turned off. */
    internal fun notify(u: User, category: String, title: String, message: String, data: Map<String, String> = emptyMap()) {
        if (category != "contact" && u.settings[category] == false) return
        u.notifications += AppNotification(nextId++, title, message, now().toString(), false, data)
    }

    /** The user's subscription with its current allowances. */
    internal fun subscription(u: User): Subscription {
        val features = Seed.catalog.plans.getValue(u.plan)
        if (u.plan == "free") return Subscription(features = features)
        val used = listings.values.count { it.ownerId == u.id && it.l.coveredByPlan && it.l.status == "active" }
        val period = Duration.ofDays(if (features.featuredPeriod == "month") 30 else 7)
        u.featureUses.removeIf { it < now().minus(period) }
        return Subscription(
            plan = u.plan, status = "active", store = "google",
            productId = "com.example.yorognini.${u.plan}.month", expiresAt = u.planExpires?.toString(), autoRenew = true,
            features = features,
            listings = ListingsAllowance(features.includedListings, used, maxOf(0, features.includedListings - used)),
            featured = FeaturedAllowance(
                features.featuredPerPeriod, features.featuredPeriod,
                maxOf(0, features.featuredPerPeriod - u.featureUses.size),
                u.featureUses.minOrNull()?.plus(period)?.toString(),
            ),
        )
    }

    /** The listing as sent: url, photos and owner filled in; [public] strips the owner-only fields. */
    internal fun render(s: Stored, public: Boolean): Listing {
        val u = users[s.ownerId]
        val phone = s.l.contactPhone?.ifBlank { null } ?: u?.contactPhone?.ifBlank { null } ?: u?.phone ?: ""
        val l = s.l.copy(
            url = baseUrl + s.l.path,
            photos = s.photos.map { Photo(it, "$baseUrl/photos/$it", "$baseUrl/photos/$it") },
            owner = u?.let { Owner(it.publicName, it.accountType, it.verified, it.createdAt.toString().take(10), Seed.catalog.plans[it.plan]?.proBadge == true) },
            advertiserPro = u != null && Seed.catalog.plans[u.plan]?.proBadge == true,
            hasPhone = phone.isNotBlank(),
            hasWhatsapp = phone.isNotBlank() && s.l.whatsapp != false,
            contactPhone = phone,
            views = s.views,
            contacts = s.contacts,
        )
        if (!public) return l
        return l.copy(
            id = null, status = null, rejectReason = null, paidPoints = null, coveredByPlan = false, needsReview = false,
            includedInPlan = null, contactPhone = null, whatsapp = null, planDays = null, activeUntil = null,
            featuredUntil = null, views = null, contacts = null,
        )
    }
}

/** Standalone: port from args[0] (default 8089); runs until killed. */
fun main(args: Array<String>) {
    val backend = StandInBackend()
    backend.start(args.firstOrNull()?.toIntOrNull() ?: 8089)
    println("Stand-in backend on ${backend.baseUrl} (API under ${backend.baseUrl}/api)")
    Thread.currentThread().join()
}
