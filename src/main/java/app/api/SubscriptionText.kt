/*
 * Holds the French text for subscription plans: comparison table rows, feature bullets for each
 * paid plan, and helpers that turn a Subscription into summary and status lines. A missing or
 * unpaid subscription gives null from allowanceSummary and the free-plan text from
 * subscriptionStatus. Paid subscriptions are described from their listing counts, featured
 * allowance, store, status and expiry date.
 */
package app.api

import com.galmeno.yorognini.PlanRow
import com.galmeno.yorognini.Subscription
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

object SubscriptionText {

    /**
     * Each row is a feature label followed by three plan columns; an empty string marks the
     * feature as not included.
     */
    val planRows = listOf(
        PlanRow("Chercher, sauvegarder, contacter", "✓", "✓", "✓"),
        PlanRow("Première annonce", "Offerte", "Offerte", "Offerte"),
        PlanRow("Annonces en ligne sans points", "", "20", "60"),
        PlanRow("Annonces renouvelées automatiquement", "", "✓", "✓"),
        PlanRow("En ligne tout de suite", "✓", "✓", "✓"),
        PlanRow("À la une (7 jours)", "Points", "1 par mois", "1 par semaine"),
        PlanRow("Badge Pro", "", "", "✓"),
    )

    val basicFeatures = listOf(
        "20 annonces en ligne en même temps, sans points",
        "Annonces renouvelées tant que l'abonnement dure",
        "1 mise à la une offerte par mois",
        "Idéal pour plusieurs biens",
    )

    val proFeatures = listOf(
        "60 annonces en ligne en même temps, sans points",
        "Badge Pro sur vos annonces et votre nom",
        "1 mise à la une offerte par semaine",
        "Annonces renouvelées tant que l'abonnement dure",
    )

    /** Ligne « x annonces sur y » + mise à la une de l'abonnement payant. */
    fun allowanceSummary(sub: Subscription?): String? {
        if (sub == null || !sub.isPaid) return null
        val listings = sub.listings
        // No featured part when perPeriod is zero or less; otherwise the wording depends on
        // remaining, and a period of "week" says this week while any other period says this month.
        val featuredBit = if (sub.featured.perPeriod <= 0) ""
        else if (sub.featured.remaining > 0) " · 1 mise à la une offerte ${if (sub.featured.period == "week") "cette semaine" else "ce mois-ci"}"
        else " · mise à la une offerte déjà utilisée ${if (sub.featured.period == "week") "cette semaine" else "ce mois-ci"}"
        // Example: used 3, included 20 gives "3 annonces sur 20"; used 0 or 1 stays singular.
        return "${listings.used} annonce${if (listings.used > 1) "s" else ""} sur ${listings.included} en ligne avec l'abonnement$featuredBit"
    }

    /**
     * Any value other than basic or pro is labelled as the free plan.
     */
    fun planLabel(plan: String): String = when (plan) {
        "basic" -> "Basic"
        "pro" -> "Pro"
        else -> "Gratuit"
    }

    fun subscriptionProductId(plan: String, period: String?): String = "com.example.yorognini.$plan.$period"

    /** Date de fin/renouvellement + origine de l'abonnement actif. */
    fun subscriptionStatus(sub: Subscription?): String {
        val zone = TimeZone.currentSystemDefault()
        if (sub == null || !sub.isPaid) return "Formule gratuite"
        // Only "apple" names the Apple store; every other store value, web included, gets the
        // other store name.
        val origin = if (sub.store == "apple") "l'App Store" else "Google Play"
        // Grace status returns before the expiry is parsed, so this message never carries a date.
        if (sub.status == "grace") {
            return "Paiement refusé : mettez à jour votre moyen de paiement dans $origin pour garder votre abonnement."
        }

        // A missing expiry or one that is not an ISO instant leaves frenchDate null instead of
        // throwing; otherwise the date in the device zone becomes dd/MM/yyyy, so day 5 of month 3
        // prints as 05/03.
        val frenchDate = sub.expiresAt?.let { runCatching { Instant.parse(it) }.getOrNull() }?.let {
            val date = it.toLocalDateTime(zone).date
            "${date.dayOfMonth.toString().padStart(2, '0')}/${
                date.monthNumber.toString().padStart(2, '0')
            }/${date.year}"
        }

        // Branch order matters: web is checked before autoRenew, so web plans always show an end
        // date, and an autoRenew of null counts as renewing.
        return when {
            frenchDate == null -> "Abonnement actif"
            sub.store == "web" -> "Actif jusqu'au $frenchDate"
            sub.autoRenew == false -> "Se termine le $frenchDate (renouvellement désactivé)"
            else -> "Renouvellement le $frenchDate"
        }
    }
}
