// Stand-in of the app's backend for tests and the start command: the catalog and the seeded
// accounts, listings, favourites, alerts, wallet history and notifications.
package backend

import com.galmeno.yorognini.AppNotification
import com.galmeno.yorognini.Catalog
import com.galmeno.yorognini.Costs
import com.galmeno.yorognini.ListingInput
import com.galmeno.yorognini.PlanFeatures
import com.galmeno.yorognini.QuickCity
import com.galmeno.yorognini.SearchAlert
import com.galmeno.yorognini.SubscriptionProduct
import com.galmeno.yorognini.WalletEntry
import java.time.Duration
import java.time.Instant

/** Seeded data; the credentials are public so tests can sign in. */
object Seed {
    /** Owner with a password: Awa Traoré, 120 points, favourites, one alert, notifications. */
    const val OWNER_PHONE = "+22370000001"
    const val OWNER_PASSWORD = "motdepasse1"
    /** Verified agency with an active "pro" subscription. */
    const val AGENCY_PHONE = "+22370000002"
    const val AGENCY_PASSWORD = "motdepasse2"
    /** Owner without a password (phone sign-in only, see [IdTokens]). */
    const val PHONE_ONLY = "+22370000003"

    private val bamakoAreas = mapOf(
        "Commune I" to listOf("Banconi", "Boulkassoumbougou", "Djélibougou", "Korofina"),
        "Commune II" to listOf("Hippodrome", "Médina Coura", "Bagadadji", "Niarela"),
        "Commune III" to listOf("ACI 2000", "Badialan", "Dravéla", "Point G"),
        "Commune IV" to listOf("Hamdallaye", "Lafiabougou", "Djicoroni Para", "Sébénikoro"),
        "Commune V" to listOf("Badalabougou", "Kalaban Coura", "Daoudabougou", "Baco Djicoroni"),
        "Commune VI" to listOf("Faladié", "Magnambougou", "Sogoniko", "Senou"),
    )

    internal val catalog = Catalog(
        deals = mapOf("rent" to "Location", "sale" to "Vente"),
        kinds = mapOf(
            "apartment" to "Appartement", "house" to "Maison", "villa" to "Villa", "room" to "Chambre",
            "land" to "Terrain", "office" to "Bureau", "shop" to "Magasin",
        ),
        periods = mapOf("month" to "Par mois", "day" to "Par jour", "year" to "Par an", "once" to "Prix total"),
        features = mapOf(
            "ac" to "Climatisation", "water" to "Eau courante", "power" to "Électricité", "parking" to "Parking",
            "garden" to "Jardin", "security" to "Gardiennage", "furnished_kitchen" to "Cuisine équipée", "borehole" to "Forage",
        ),
        regions = mapOf(
            "District de Bamako" to listOf("Bamako"),
            "Kayes" to listOf("Kayes", "Kita", "Nioro du Sahel", "Bafoulabé"),
            "Koulikoro" to listOf("Koulikoro", "Kati", "Kangaba"),
            "Sikasso" to listOf("Sikasso", "Bougouni", "Koutiala", "Kadiolo"),
            "Ségou" to listOf("Ségou", "San", "Niono", "Markala"),
            "Mopti" to listOf("Mopti", "Djenné", "Bandiagara"),
            "Tombouctou" to listOf("Tombouctou", "Diré", "Goundam"),
            "Gao" to listOf("Gao", "Ansongo", "Bourem"),
            "Kidal" to listOf("Kidal", "Tessalit"),
        ),
        bamakoAreas = bamakoAreas,
        communes = bamakoAreas.keys.toList(),
        quickCities = listOf(
            QuickCity("Bamako", "District de Bamako"), QuickCity("Kati", "Koulikoro"), QuickCity("Sikasso", "Sikasso"),
            QuickCity("Ségou", "Ségou"), QuickCity("Mopti", "Mopti"), QuickCity("Kayes", "Kayes"),
        ),
        reportReasons = mapOf(
            "scam" to "Arnaque", "wrong_price" to "Prix erroné", "unavailable" to "Bien indisponible",
            "duplicate" to "Doublon", "offensive" to "Contenu choquant", "other" to "Autre",
        ),
        costs = Costs(20, 50, 25),
        maxPhotos = 8,
        plans = mapOf("free" to PlanFeatures(), "basic" to PlanFeatures(20, 1, "month", false), "pro" to PlanFeatures(60, 1, "week", true)),
        subscriptionProducts = listOf("basic", "pro").flatMap { plan ->
            listOf("month", "quarter").map { SubscriptionProduct("com.example.yorognini.$plan.$it", plan) }
        },
    )

    /** deal, kind, lowest price, price step, period, rooms. */
    private class Type(val deal: String, val kind: String, val base: Long, val step: Long, val period: String, val rooms: Int?)

    private val types = listOf(
        Type("rent", "apartment", 150_000, 60_000, "month", 3),
        Type("rent", "room", 25_000, 10_000, "month", 1),
        Type("rent", "house", 200_000, 90_000, "month", 4),
        Type("sale", "land", 5_000_000, 6_000_000, "once", null),
        Type("rent", "villa", 400_000, 115_000, "month", 5),
        Type("sale", "house", 25_000_000, 20_000_000, "once", 5),
        Type("rent", "office", 150_000, 80_000, "month", 3),
        Type("sale", "villa", 80_000_000, 55_000_000, "once", 6),
        Type("rent", "shop", 50_000, 50_000, "month", null),
    )

    /** region, city, commune, area: every Bamako quarter plus a few towns. */
    private val places = bamakoAreas.flatMap { (c, areas) -> areas.map { listOf("District de Bamako", "Bamako", c, it) } } + listOf(
        listOf("Koulikoro", "Kati", "", "Malibougou"), listOf("Sikasso", "Sikasso", "", "Wayerma"),
        listOf("Ségou", "Ségou", "", "Pelengana"), listOf("Mopti", "Mopti", "", "Sévaré"),
        listOf("Kayes", "Kayes", "", "Plateau"), listOf("Sikasso", "Koutiala", "", "Médine"),
    )

    private val rentNotes = listOf(
        "Quartier calme et sécurisé, proche du goudron et des commerces. Caution de trois mois.",
        "Construction récente, carrelage partout, grande cour. Disponible immédiatement.",
        "À deux pas du marché et des écoles. Visite sur rendez-vous, deux mois d'avance demandés.",
    )
    private val saleNotes = listOf(
        "Titre foncier disponible, papiers en règle. Idéal pour investissement.",
        "Accès facile par la route principale, eau et électricité à proximité.",
        "Vente directe par le propriétaire, prix à débattre après visite.",
    )
    private val furnishedWord = mapOf("apartment" to "meublé", "house" to "meublée", "villa" to "meublée", "room" to "meublée")
    private val palette = listOf(0xC8553D, 0x588B8B, 0xF28F3B, 0x2D6A4F, 0x8E7DBE, 0xD4A373, 0x457B9D, 0xE9C46A)
    private val statuses = mapOf(27 to "closed", 28 to "draft", 31 to "expired", 32 to "hidden", 34 to "expired", 35 to "draft")
    private val featured = setOf(1, 5, 10, 14)

    /** Fills [b] with the seeded accounts and about 36 listings, all dated relative to now. */
    internal fun populate(b: StandInBackend) {
        val now = now()
        fun ago(days: Long, hours: Long = 0) = now.minus(Duration.ofDays(days).plusHours(hours))
        val awa = User(b.nextUser++, OWNER_PHONE, OWNER_PASSWORD, "Awa Traoré", OWNER_PHONE, points = 120, freeUsed = true, createdAt = ago(200))
        val agency = User(
            b.nextUser++, AGENCY_PHONE, AGENCY_PASSWORD, "Moussa Keïta", AGENCY_PHONE, accountType = "agency",
            agencyName = "Agence Djoliba Immobilier", verified = true, points = 300, freeUsed = true, plan = "pro",
            planExpires = now.plus(Duration.ofDays(20)), createdAt = ago(400),
        )
        val ibrahim = User(b.nextUser++, PHONE_ONLY, null, "Ibrahim Coulibaly", PHONE_ONLY, whatsapp = false, points = 40, freeUsed = true, createdAt = ago(90))
        listOf(awa, agency, ibrahim).forEach { b.users[it.id] = it }
        val owners = listOf(awa, agency, agency, ibrahim)

        val seeded = (0 until 36).map { i ->
            val t = types[i % types.size]
            val (region, city, commune, area) = places[(i * 7) % places.size]
            val owner = owners[i % owners.size]
            val rooms = t.rooms?.let { if (t.kind == "room") it else it + i % 2 }
            val furnished = t.kind in furnishedWord && i % 2 == 0
            val kindLabel = catalog.kinds.getValue(t.kind)
            val title = when {
                t.kind == "land" -> "$kindLabel de ${300 + i % 5 * 100} m² à $area"
                rooms != null && rooms > 1 -> "$kindLabel ${if (furnished) furnishedWord[t.kind] + " " else ""}$rooms pièces à $area"
                else -> "$kindLabel ${if (furnished) furnishedWord[t.kind] + " " else ""}à $area"
            }
            val notes = if (t.deal == "rent") rentNotes else saleNotes
            val input = ListingInput(
                deal = t.deal, kind = t.kind, title = title,
                description = "$title, $city. ${notes[i % notes.size]}",
                priceFcfa = t.base + t.step * (i / types.size % 4), pricePeriod = t.period, negotiable = i % 2 == 1,
                region = region, city = city, commune = commune, area = area,
                rooms = rooms, bathrooms = rooms?.let { maxOf(1, it / 2) },
                surfaceM2 = if (t.kind == "land") 300 + i % 5 * 100 else (rooms ?: 1) * 25 + i % 5 * 10,
                furnished = furnished,
                features = if (t.kind == "land") listOf("borehole").take(i % 2)
                else catalog.features.keys.filterIndexed { k, _ -> (i + k) % 3 != 0 },
                contactPhone = owner.contactPhone, whatsapp = i % 4 != 3,
            )
            val status = statuses[i] ?: "active"
            val published = when (status) {
                "draft" -> null
                "expired" -> ago(40L + i % 5)
                else -> ago((i * 13 % 29).toLong(), (i * 5 % 24).toLong())
            }
            val s = b.createListing(owner, input, published?.minus(Duration.ofHours(2)) ?: ago(0, i.toLong()))
            if (published != null) {
                val days = if (status == "expired" || i % 3 != 0) 30L else 90L
                val covered = owner === agency
                s.l = s.l.copy(
                    status = status, publishedAt = published.toString(), planDays = days.toInt(),
                    activeUntil = published.plus(Duration.ofDays(days)).toString(),
                    coveredByPlan = covered, includedInPlan = covered,
                    paidPoints = if (covered) null else if (days == 30L) catalog.costs.publish30 else catalog.costs.publish90,
                    featured = i in featured && status == "active",
                    featuredUntil = if (i in featured) now.plus(Duration.ofDays(2L + i % 5)).toString() else null,
                )
                s.views = i * 37 % 200 + 12
                s.contacts = i * 7 % 15
            }
            repeat(1 + i % 3) { k ->
                val id = "s${s.l.ref}-${k + 1}"
                val colour = palette[(i + k * 3) % palette.size]
                b.images[id] = Img("image/png") { Png.solid(320, 240, colour) }
                s.photos += id
            }
            s
        }

        // Awa: wallet history, favourites, one alert and a few notifications.
        val first = seeded.first { it.ownerId == awa.id && it.l.status == "active" }
        awa.history += listOf(
            WalletEntry("Bonus de bienvenue", ago(200).toString(), 50),
            WalletEntry("Achat de 120 points", ago(30).toString(), 120),
            WalletEntry("Publication de l'annonce n° ${first.l.ref} (90 jours)", ago(25).toString(), -50),
        )
        seeded.filter { it.ownerId == agency.id && it.l.status == "active" }.take(2).forEach { awa.favorites += it.l.ref }
        val filters = mapOf("deal" to "rent", "kind" to "apartment", "city" to "Bamako")
        val alert = SearchAlert(b.nextId++, filters, alertLabel(filters), ago(10).toString())
        awa.alerts += alert
        val match = seeded.first { it.ownerId != awa.id && it.l.status == "active" && matches(it.l, filters) }
        awa.notifications += listOf(
            AppNotification(b.nextId++, "Bienvenue !", "Votre compte est prêt. Publiez votre première annonce gratuitement.", ago(200).toString(), true),
            AppNotification(b.nextId++, "Votre annonce expire bientôt", "« ${first.l.title} » sera retirée dans quelques jours.",
                ago(5).toString(), true, mapOf("screen" to "my_listing", "ref" to first.l.ref.toString())),
            AppNotification(b.nextId++, "Nouvelle annonce : ${alert.label}", "${match.l.title} — ${match.l.priceLabel}", ago(2).toString(), false,
                mapOf("screen" to "listing", "ref" to match.l.ref.toString(), "searchId" to alert.id.toString())),
            AppNotification(b.nextId++, "Nouveau contact", "Quelqu'un a demandé votre numéro pour « ${first.l.title} ».", ago(1).toString(), false,
                mapOf("screen" to "listing", "ref" to first.l.ref.toString())),
        )
    }
}
