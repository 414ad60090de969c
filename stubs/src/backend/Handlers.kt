// Stand-in of the app's backend for tests and the start command: the endpoints (auth, account,
// wallet, favourites, hidden advertisers, listings, photos, alerts, notifications, catalog).
package backend

import backend.AuthMode.NONE
import backend.AuthMode.OPTIONAL
import backend.AuthMode.REQUIRED
import com.galmeno.yorognini.AlertRequest
import com.galmeno.yorognini.Contact
import com.galmeno.yorognini.DeviceRequest
import com.galmeno.yorognini.DeviceTokenRequest
import com.galmeno.yorognini.FavoritesResponse
import com.galmeno.yorognini.Feature
import com.galmeno.yorognini.FirebaseSignInRequest
import com.galmeno.yorognini.GooglePack
import com.galmeno.yorognini.HiddenAdvertiser
import com.galmeno.yorognini.HiddenAdvertisersResponse
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.ListingInput
import com.galmeno.yorognini.ListingsResponse
import com.galmeno.yorognini.Me
import com.galmeno.yorognini.NotificationCategory
import com.galmeno.yorognini.NotificationPage
import com.galmeno.yorognini.NotificationSettings
import com.galmeno.yorognini.PasswordLoginRequest
import com.galmeno.yorognini.PasswordRequest
import com.galmeno.yorognini.PhotoOrder
import com.galmeno.yorognini.PlanRequest
import com.galmeno.yorognini.ProfileInput
import com.galmeno.yorognini.ReadRequest
import com.galmeno.yorognini.RefRequest
import com.galmeno.yorognini.RefreshRequest
import com.galmeno.yorognini.ReportRequest
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SearchAlerts
import com.galmeno.yorognini.SearchFilters
import com.galmeno.yorognini.SearchResult
import com.galmeno.yorognini.SettingsRequest
import com.galmeno.yorognini.TokenResponse
import com.galmeno.yorognini.UnreadResponse
import com.galmeno.yorognini.Wallet
import com.galmeno.yorognini.WalletEntry
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import java.time.Duration
import java.time.Instant

private inline fun <reified T> ok(value: T) = Reply(200, JSON_TYPE, json.encodeToString(value).toByteArray())

private val OK get() = Reply(200, JSON_TYPE, """{"ok":true}""".toByteArray())

private inline fun <reified T> Call.read(): T =
    try { json.decodeFromString<T>(String(body, Charsets.UTF_8)) } catch (e: Exception) { throw bad() }

private fun noPoints() = ApiError(402, "insufficient_points", "Solde de points insuffisant. Rechargez votre compte.")

private fun invalidToken() = ApiError(401, "invalid_token", "Jeton invalide ou expiré. Veuillez vous reconnecter.")

private fun notVerified() = ApiError(402, "purchase_not_verified", "L'achat n'a pas pu être vérifié auprès de la boutique.")

private val CATEGORIES = listOf(
    Triple("contact", "Contacts", "Quand quelqu'un demande le numéro d'une de vos annonces"),
    Triple("alerts", "Alertes de recherche", "Nouvelles annonces correspondant à vos alertes"),
    Triple("expiry", "Expiration des annonces", "Quand une de vos annonces arrive en fin de diffusion"),
    Triple("tips", "Conseils et nouveautés", "Astuces pour mieux louer ou vendre, offres du moment"),
)
private val LOCKED = setOf("contact")
private val SEARCH_KEYS = listOf("deal", "kind", "region", "city", "commune", "area", "min", "max", "rooms", "furnished", "q", "sort")
private const val PAGE = 20
private const val MAX_ALERTS = 10

/** True when [l] meets the search criteria [q] (the query parameters of /listings). */
internal fun matches(l: Listing, q: Map<String, String>): Boolean {
    fun anyOf(key: String, v: String) = SearchFilters.splitCsv(q[key]).map(::norm).let { it.isEmpty() || norm(v) in it }
    if (!anyOf("deal", l.deal) || !anyOf("kind", l.kind) || !anyOf("region", l.region) || !anyOf("city", l.city) ||
        !anyOf("commune", l.commune) || !anyOf("area", l.area)) return false
    q["min"]?.toLongOrNull()?.let { if (l.priceFcfa < it) return false }
    q["max"]?.toLongOrNull()?.let { if (l.priceFcfa > it) return false }
    q["rooms"]?.toIntOrNull()?.let { if ((l.rooms ?: 0) < it) return false }
    if ((q["furnished"] == "1" || q["furnished"] == "true") && !l.furnished) return false
    val text = norm(listOf(l.title, l.description, l.city, l.area, l.commune).joinToString(" "))
    return norm(q["q"] ?: "").split(Regex("\\s+")).filter { it.isNotEmpty() }.all { it in text }
}

/** Human summary of alert criteria, e.g. "Location · Appartement · Bamako". */
internal fun alertLabel(f: Map<String, String>): String {
    val c = Seed.catalog
    fun list(key: String, labels: Map<String, String> = emptyMap()) =
        SearchFilters.splitCsv(f[key]).joinToString(", ") { labels[it] ?: it }.ifEmpty { null }
    return listOfNotNull(
        list("deal", c.deals), list("kind", c.kinds),
        listOf("area", "commune", "city", "region").firstNotNullOfOrNull { list(it) },
        f["min"]?.toLongOrNull()?.let { "dès ${groupDigits(it)} FCFA" },
        f["max"]?.toLongOrNull()?.let { "jusqu'à ${groupDigits(it)} FCFA" },
        f["rooms"]?.let { "$it pièces et +" },
        "Meublé".takeIf { f["furnished"] == "1" || f["furnished"] == "true" },
        f["q"]?.let { "« $it »" },
    ).joinToString(" · ").ifEmpty { "Toutes les annonces" }
}

/** "150 000 FCFA / mois". */
internal fun priceLabel(price: Long, period: String): String =
    "${groupDigits(price)} FCFA" + (mapOf("month" to " / mois", "day" to " / jour", "year" to " / an")[period] ?: "")

/** A listing built from [inp] (400 on an unknown deal, kind or region, or a blank title), status "draft". */
internal fun buildListing(inp: ListingInput, ref: Long, id: String): Listing {
    val c = Seed.catalog
    val title = inp.title.trim()
    if (title.isEmpty()) throw bad("Le titre est obligatoire.")
    if (inp.deal !in c.deals || inp.kind !in c.kinds || inp.region !in c.regions) throw bad("Type d'offre, de bien ou région inconnu.")
    if (inp.priceFcfa < 0) throw bad("Le prix est invalide.")
    val path = "/annonce/$ref-${slug(title)}"
    return Listing(
        ref = ref, path = path, url = path, deal = inp.deal, dealLabel = c.deals.getValue(inp.deal),
        kind = inp.kind, kindLabel = c.kinds.getValue(inp.kind), title = title, description = inp.description.trim(),
        priceFcfa = inp.priceFcfa, pricePeriod = inp.pricePeriod, negotiable = inp.negotiable,
        priceLabel = priceLabel(inp.priceFcfa, inp.pricePeriod), region = inp.region, city = inp.city.trim(),
        commune = inp.commune.trim(), area = inp.area.trim(), address = inp.address.trim(),
        latitude = inp.latitude, longitude = inp.longitude, rooms = inp.rooms, bathrooms = inp.bathrooms,
        surfaceM2 = inp.surfaceM2, furnished = inp.furnished,
        features = inp.features.distinct().mapNotNull { k -> c.features[k]?.let { Feature(k, it) } },
        contactPhone = e164(inp.contactPhone), whatsapp = inp.whatsapp, id = id, status = "draft",
    )
}

/** Stores a new draft listing of [u]. */
internal fun StandInBackend.createListing(u: User, inp: ListingInput, at: Instant = now()): Stored {
    val l = buildListing(inp, 24000 + nextListing, "L$nextListing")
    nextListing++
    return Stored(l, u.id, at).also { listings[l.ref] = it }
}

private fun StandInBackend.meOf(u: User) = Me(
    userId = u.key, phone = u.phone, hasPassword = u.password != null, displayName = u.displayName,
    contactPhone = u.contactPhone, whatsapp = u.whatsapp, accountType = u.accountType, agencyName = u.agencyName,
    verified = u.verified, points = u.points, freeListingAvailable = !u.freeUsed,
    profileComplete = u.displayName.isNotBlank() && u.contactPhone.isNotBlank(), termsAccepted = u.termsAccepted,
    subscription = subscription(u),
)

private fun StandInBackend.tokens(u: User): Reply = signIn(u).let { ok(TokenResponse(it.first, it.second)) }

/** The caller's own listing {id}, else 404. */
private fun StandInBackend.own(c: Call): Stored =
    listings.values.find { it.l.id == c.p("id") && it.ownerId == c.me.id } ?: throw notFound("Annonce introuvable.")

/** Listing {ref} if it is public (active) or the caller's own, else 404. */
private fun StandInBackend.visible(c: Call): Stored =
    listings[c.ref()]?.takeIf { it.l.status == "active" || it.ownerId == c.user?.id } ?: throw notFound("Annonce introuvable.")

private fun StandInBackend.mine(c: Call) = ok(render(own(c), false))

private fun StandInBackend.spend(u: User, points: Int, label: String) {
    if (u.points < points) throw noPoints()
    u.points -= points
    u.history += WalletEntry(label, now().toString(), -points)
}

private fun StandInBackend.removeListing(s: Stored) {
    listings.remove(s.l.ref)
    s.photos.forEach { images.remove(it) }
}

private fun unread(u: User) = u.notifications.count { !it.read }.let { UnreadResponse(it, it) }

private fun settings(u: User) = NotificationSettings(
    CATEGORIES.map { (k, label, desc) -> NotificationCategory(k, label, desc, k in LOCKED || u.settings[k] != false, k in LOCKED) },
    u.quietHours,
)

/** Notifies each other user with a matching alert about the newly published [s]. */
private fun StandInBackend.alertMatches(s: Stored) {
    for (u in users.values) {
        if (u.id == s.ownerId || s.ownerId in u.hidden) continue
        val a = u.alerts.firstOrNull { matches(s.l, it.filters) } ?: continue
        notify(u, "alerts", "Nouvelle annonce : ${a.label}", "${s.l.title} — ${s.l.priceLabel}",
            mapOf("screen" to "listing", "ref" to s.l.ref.toString(), "searchId" to a.id.toString()))
    }
}

private fun StandInBackend.search(c: Call): Reply {
    val hidden = c.user?.hidden?.keys ?: emptySet<Long>()
    val found = listings.values.filter { it.l.status == "active" && it.ownerId !in hidden && matches(it.l, c.query) }
    val recent = compareByDescending<Stored> { s -> s.l.publishedAt?.let { Instant.parse(it) } }
    val sorted = when (c.query["sort"]) {
        "price_asc" -> found.sortedWith(compareBy<Stored> { it.l.priceFcfa }.then(recent))
        "price_desc" -> found.sortedWith(compareByDescending<Stored> { it.l.priceFcfa }.then(recent))
        else -> found.sortedWith(compareByDescending<Stored> { it.l.featured }.then(recent))
    }
    val page = maxOf(1, c.query["page"]?.toIntOrNull() ?: 1)
    val pages = maxOf(1, (sorted.size + PAGE - 1) / PAGE)
    return ok(SearchResult(sorted.size, page, pages, sorted.drop((page - 1) * PAGE).take(PAGE).map { render(it, true) }))
}

private fun StandInBackend.publish(c: Call): Reply {
    val s = own(c)
    val u = c.me
    val days = mapOf("publish30" to 30, "publish90" to 90)[c.read<PlanRequest>().plan] ?: throw bad("Formule de publication inconnue.")
    if (s.l.status == "pending") throw bad("Cette annonce est déjà publiée.")
    // "Prolonger": an online or hidden listing keeps its status and gets the days on top of its
    // remaining time; a listing its plan already covers stays covered.
    val extending = s.l.status == "active" || s.l.status == "hidden"
    val cost = if (days == 30) Seed.catalog.costs.publish30 else Seed.catalog.costs.publish90
    // As the app announces: a first listing (a draft while the free one is left) is free only for
    // 30 days and never taken by the subscription.
    val first = !u.freeUsed && s.l.status == "draft"
    val free = first && days == 30
    val sub = subscription(u)
    val covered = !first && sub.isPaid && (sub.listings.remaining > 0 || extending && s.l.coveredByPlan)
    val paid = if (free || covered) null else cost.also {
        spend(u, it, "${if (extending) "Prolongation" else "Publication"} de l'annonce n° ${s.l.ref} ($days jours)")
    }
    if (free) u.freeUsed = true
    val now = now()
    if (extending) {
        val end = s.l.activeUntil?.let { Instant.parse(it) }?.takeIf { it > now } ?: now
        s.l = s.l.copy(planDays = days, activeUntil = end.plus(Duration.ofDays(days.toLong())).toString(), coveredByPlan = covered, includedInPlan = covered)
        println("[stand-in] ${u.phone} extended listing ${s.l.ref} by $days days (${paid ?: 0} points)")
        return ok(render(s, false))
    }
    s.l = s.l.copy(
        status = "active", publishedAt = now.toString(), planDays = days, activeUntil = now.plus(Duration.ofDays(days.toLong())).toString(),
        paidPoints = paid, coveredByPlan = covered, includedInPlan = covered, rejectReason = null,
    )
    println("[stand-in] ${u.phone} published listing ${s.l.ref} (${paid ?: 0} points)")
    alertMatches(s)
    return ok(render(s, false))
}

private fun StandInBackend.feature(c: Call): Reply {
    val s = own(c)
    val u = c.me
    if (s.l.status != "active") throw bad("Seule une annonce en ligne peut être mise en avant.")
    val now = now()
    if (subscription(u).featured.remaining > 0) u.featureUses += now
    else spend(u, Seed.catalog.costs.feature7, "Mise en avant de l'annonce n° ${s.l.ref} (7 jours)")
    val from = s.l.featuredUntil?.let { Instant.parse(it) }?.takeIf { s.l.featured && it > now } ?: now
    s.l = s.l.copy(featured = true, featuredUntil = from.plus(Duration.ofDays(7)).toString())
    return ok(render(s, false))
}

private fun StandInBackend.contact(c: Call): Reply {
    val s = visible(c)
    val l = render(s, false)
    val tel = l.contactPhone ?: ""
    if (c.user?.id != s.ownerId) {
        s.contacts++
        users[s.ownerId]?.let {
            notify(it, "contact", "Nouveau contact", "Quelqu'un a demandé votre numéro pour « ${l.title} ».",
                mapOf("screen" to "listing", "ref" to l.ref.toString()))
        }
    }
    return ok(Contact(displayPhone(tel), tel, if (l.hasWhatsapp) "https://wa.me/${tel.removePrefix("+")}" else null))
}

private fun StandInBackend.addPhoto(c: Call): Reply {
    val s = own(c)
    if (s.photos.size >= Seed.catalog.maxPhotos) throw bad("Pas plus de ${Seed.catalog.maxPhotos} photos par annonce.")
    val (type, bytes) = multipartPart(c.body, c.ex.requestHeaders.getFirst("Content-Type"), "photo")
        ?.takeIf { it.second.isNotEmpty() } ?: throw bad("Photo manquante.")
    val id = "p${nextId++}"
    images[id] = Img(type) { bytes }
    s.photos += id
    return ok(render(s, false))
}

private fun StandInBackend.deleteMe(u: User): Reply {
    listings.values.filter { it.ownerId == u.id }.forEach { removeListing(it) }
    sessions.values.filter { it.userId == u.id }.forEach { endSession(it) }
    users.remove(u.id)
    for (o in users.values) o.hidden.remove(u.id)
    println("[stand-in] account ${u.phone} deleted")
    return OK
}

/** All routes of the stand-in. */
internal fun routes(b: StandInBackend): List<Route> = with(b) {
    listOf(
        // Auth
        Route("POST", "/api/auth/login", NONE) {
            val r = read<PasswordLoginRequest>()
            val u = users.values.find { it.phone == e164(r.phone) }
            if (u?.password == null || u.password != r.password) throw ApiError(401, "invalid_credentials", "Numéro ou mot de passe incorrect.")
            println("[stand-in] password sign-in ${u.phone}")
            tokens(u)
        },
        Route("POST", "/api/auth/firebase", NONE) {
            val r = read<FirebaseSignInRequest>()
            val phone = IdTokens.verify(r.idToken)?.let(::e164)?.ifEmpty { null } ?: throw invalidToken()
            val u = users.values.find { it.phone == phone }
                ?: User(nextUser++, phone, null, contactPhone = phone, termsAccepted = r.acceptTerms).also {
                    users[it.id] = it
                    notify(it, "tips", "Bienvenue !", "Votre première annonce est gratuite. Publiez-la dès maintenant.")
                }
            if (r.acceptTerms) u.termsAccepted = true
            println("[stand-in] phone sign-in ${u.phone}")
            tokens(u)
        },
        Route("POST", "/api/auth/refresh", NONE) {
            val s = sessions.remove(read<RefreshRequest>().refreshToken)?.takeIf { it.userId in users } ?: throw invalidToken()
            s.refresh = newToken()
            sessions[s.refresh] = s
            ok(TokenResponse(issue(s), s.refresh))
        },
        Route("POST", "/api/auth/logout", NONE) {
            sessions[read<RefreshRequest>().refreshToken]?.let { endSession(it) }
            OK
        },
        // Account
        Route("GET", "/api/me", REQUIRED) { ok(meOf(me)) },
        Route("PUT", "/api/me", REQUIRED) {
            val r = read<ProfileInput>()
            if (r.accountType !in setOf("owner", "agency")) throw bad("Type de compte inconnu.")
            me.apply {
                displayName = r.displayName.trim(); contactPhone = e164(r.contactPhone); whatsapp = r.whatsapp
                accountType = r.accountType; agencyName = r.agencyName.trim()
            }
            ok(meOf(me))
        },
        Route("DELETE", "/api/me", REQUIRED) { deleteMe(me) },
        Route("POST", "/api/me/terms", REQUIRED) { me.termsAccepted = true; OK },
        Route("POST", "/api/me/password", REQUIRED) {
            val pw = read<PasswordRequest>().password
            if (pw.length < 6) throw bad("Le mot de passe doit contenir au moins 6 caractères.")
            me.password = pw
            OK
        },
        Route("POST", "/api/me/devices", REQUIRED) { me.devices += read<DeviceRequest>().token; OK },
        Route("PATCH", "/api/me/devices", REQUIRED) { me.devices -= read<DeviceTokenRequest>().token; OK },
        Route("GET", "/api/me/wallet", REQUIRED) {
            ok(Wallet(
                me.points, !me.freeUsed, Seed.catalog.costs, subscription(me),
                listOf(GooglePack("points_50", 50), GooglePack("points_120", 120), GooglePack("points_300", 300)),
                "$baseUrl/points", "$baseUrl/abonnement", me.history.sortedByDescending { Instant.parse(it.date) },
            ))
        },
        Route("POST", "/api/me/google-purchase", REQUIRED) { throw notVerified() },
        Route("POST", "/api/me/subscriptions/google", REQUIRED) { throw notVerified() },
        // Favourites
        Route("GET", "/api/me/favorites", REQUIRED) {
            val favs = me.favorites.reversed().mapNotNull { listings[it] }.filter { it.l.status == "active" && it.ownerId !in me.hidden }
            ok(FavoritesResponse(favs.map { render(it, true) }))
        },
        Route("POST", "/api/me/favorites/{ref}", REQUIRED) {
            val ref = ref()
            if (listings[ref]?.l?.status != "active") throw notFound("Annonce introuvable.")
            me.favorites.remove(ref)
            me.favorites += ref
            OK
        },
        Route("DELETE", "/api/me/favorites/{ref}", REQUIRED) {
            val ref = ref()
            if (!me.favorites.remove(ref) && listings[ref]?.l?.status != "active") throw notFound("Annonce introuvable.")
            OK
        },
        // Hidden advertisers
        Route("GET", "/api/me/hidden-advertisers", REQUIRED) {
            ok(HiddenAdvertisersResponse(me.hidden.entries.reversed().mapNotNull { (id, at) ->
                users[id]?.let { HiddenAdvertiser(it.key, it.publicName, at.toString()) }
            }))
        },
        Route("PUT", "/api/me/hidden-advertisers", REQUIRED) {
            val s = listings[read<RefRequest>().ref] ?: throw notFound("Annonce introuvable.")
            if (s.ownerId == me.id) throw bad("Vous ne pouvez pas masquer vos propres annonces.")
            if (s.ownerId in me.hidden) throw ApiError(409, "already_hidden", "Cet annonceur est déjà masqué.")
            me.hidden[s.ownerId] = now()
            OK
        },
        Route("DELETE", "/api/me/hidden-advertisers/{id}", REQUIRED) {
            me.hidden.remove(p("id").removePrefix("u").toLongOrNull()) ?: throw notFound("Annonceur introuvable.")
            OK
        },
        // Public listings
        Route("GET", "/api/listings", OPTIONAL) { search(this) },
        Route("GET", "/api/listings/{ref}", OPTIONAL) {
            val s = visible(this)
            if (user?.id != s.ownerId) s.views++
            ok(render(s, true))
        },
        Route("POST", "/api/listings/{ref}/contact", OPTIONAL) { contact(this) },
        Route("POST", "/api/listings/{ref}/report", OPTIONAL) {
            val s = visible(this)
            val r = read<ReportRequest>()
            if (r.reason !in Seed.catalog.reportReasons) throw bad("Motif de signalement inconnu.")
            if (++s.reports >= 3 && s.l.status == "active") s.l = s.l.copy(status = "pending", needsReview = true, featured = false)
            OK
        },
        // Own listings
        Route("GET", "/api/me/listings", REQUIRED) {
            ok(ListingsResponse(listings.values.filter { it.ownerId == me.id }.sortedByDescending { it.createdAt }.map { render(it, false) }))
        },
        Route("POST", "/api/me/listings", REQUIRED) { ok(render(createListing(me, read()), false)) },
        Route("GET", "/api/me/listings/{id}", REQUIRED) { mine(this) },
        Route("GET", "/api/me/listings/{id}/show", REQUIRED) {
            // The app's "Remettre en ligne" of a hidden listing calls this: it is back online.
            val s = own(this)
            if (s.l.status == "hidden") s.l = s.l.copy(status = "active")
            ok(render(s, true))
        },
        Route("PUT", "/api/me/listings/{id}", REQUIRED) {
            val s = own(this)
            val o = s.l
            s.l = buildListing(read(), o.ref, o.id!!).copy(
                status = o.status, featured = o.featured, publishedAt = o.publishedAt, paidPoints = o.paidPoints,
                coveredByPlan = o.coveredByPlan, includedInPlan = o.includedInPlan, planDays = o.planDays,
                activeUntil = o.activeUntil, featuredUntil = o.featuredUntil, needsReview = o.needsReview, rejectReason = o.rejectReason,
            )
            ok(render(s, false))
        },
        Route("DELETE", "/api/me/listings/{id}", REQUIRED) { removeListing(own(this)); OK },
        Route("POST", "/api/me/listings/{id}/publish", REQUIRED) { publish(this) },
        Route("POST", "/api/me/listings/{id}/feature", REQUIRED) { feature(this) },
        Route("POST", "/api/me/listings/{id}/hide", REQUIRED) {
            val s = own(this)
            s.l = when (s.l.status) {
                "active" -> s.l.copy(status = "hidden")
                "hidden" -> s.l.copy(status = "active")
                else -> throw bad("Seule une annonce en ligne peut être masquée.")
            }
            mine(this)
        },
        Route("POST", "/api/me/listings/{id}/close", REQUIRED) {
            val s = own(this)
            s.l = s.l.copy(status = "closed", featured = false)
            mine(this)
        },
        Route("POST", "/api/me/listings/{id}/photos", REQUIRED) { addPhoto(this) },
        Route("DELETE", "/api/me/listings/{id}/photos/{photoId}", REQUIRED) {
            val s = own(this)
            if (!s.photos.remove(p("photoId"))) throw notFound("Photo introuvable.")
            images.remove(p("photoId"))
            mine(this)
        },
        Route("PUT", "/api/me/listings/{id}/photos/order", REQUIRED) {
            val s = own(this)
            val ids = read<PhotoOrder>().photoIds
            if (ids.sorted() != s.photos.sorted()) throw bad("L'ordre doit reprendre exactement les photos de l'annonce.")
            s.photos.clear()
            s.photos += ids
            mine(this)
        },
        Route("GET", "/photos/{photoId}", NONE) {
            val img = images[p("photoId")] ?: throw notFound("Photo introuvable.")
            Reply(200, img.type, img.bytes)
        },
        // Alerts
        Route("GET", "/api/alerts", REQUIRED) { ok(SearchAlerts(me.alerts.reversed(), MAX_ALERTS)) },
        Route("POST", "/api/alerts", REQUIRED) {
            if (me.alerts.size >= MAX_ALERTS) throw ApiError(400, "alert_limit", "Vous avez atteint la limite de $MAX_ALERTS alertes.")
            val f = SearchAlert.sanitizeFilters(read<AlertRequest>().criteria).filterKeys { it in SEARCH_KEYS }
            val a = SearchAlert(nextId++, f, alertLabel(f), now().toString())
            me.alerts += a
            ok(a)
        },
        Route("DELETE", "/api/alerts/{id}", REQUIRED) {
            if (!me.alerts.removeIf { it.id.toString() == p("id") }) throw notFound("Alerte introuvable.")
            OK
        },
        // Notifications
        Route("GET", "/api/notifications", REQUIRED) {
            val before = query["before"]?.toLongOrNull() ?: Long.MAX_VALUE
            val older = me.notifications.filter { it.id < before }.sortedByDescending { it.id }
            ok(NotificationPage(older.take(PAGE), older.size > PAGE, unread(me).count))
        },
        Route("GET", "/api/notifications/unread", REQUIRED) { ok(unread(me)) },
        Route("POST", "/api/notifications/read", REQUIRED) {
            val ids = read<ReadRequest>().ids?.toSet()
            me.notifications.replaceAll { if (ids.isNullOrEmpty() || it.id in ids) it.copy(read = true) else it }
            ok(unread(me))
        },
        Route("GET", "/api/notifications/settings", REQUIRED) { ok(settings(me)) },
        Route("POST", "/api/notifications/settings", REQUIRED) {
            val r = read<SettingsRequest>()
            r.categories?.forEach { (k, on) -> if (k in me.settings && k !in LOCKED) me.settings[k] = on }
            r.quietHours?.let { me.quietHours = it }
            ok(settings(me))
        },
        // Catalog
        Route("GET", "/api/catalog", NONE) { ok(Seed.catalog.copy(contactUrl = "$baseUrl/contact")) },
    )
}
