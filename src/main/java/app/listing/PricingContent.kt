/*
 * Draws one of two pricing panels, chosen by kind. Kind 0 draws a subscription card from a
 * nullable Subscription payload, with a plan title, a status line, a call to see the plans when
 * there is no subscription, and an allowance line with a progress bar. Any other kind explains
 * what points are for and lists cost rows from a Costs payload. Both branches cast payload without
 * checking it, so its type must match kind or the cast throws. hasSubscription decides which
 * texts, colours and rows appear.
 */
package app.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.api.SubscriptionText.allowanceSummary
import app.api.SubscriptionText.planLabel
import app.api.SubscriptionText.subscriptionStatus
import app.format.formatPoints
import com.galmeno.yorognini.Costs
import com.galmeno.yorognini.Subscription

// The summary card's colours: the brand blue for the free plan, the Pro gold for a subscription.
private val BrandAccent = AppColors.brand
private val PremiumAccent = ProColor
private val PremiumContainer = ProColor.copy(alpha = 0.16f)

@Composable
fun PricingContent(
    kind: Int,
    payload: Any?,
    hasSubscription: Boolean,
) {
    // Only 0 selects the subscription card, and every other value, negative ones included, falls
    // through to the cost list.
    when (kind) {
        0 -> {
            // The nullable cast accepts a null payload, which is fine only while hasSubscription
            // is false.
            val subscription = payload as Subscription?
            Column(Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .background(if (hasSubscription) PremiumContainer else BrandAccent),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            Icons.Filled.WorkspacePremium,
                            null,
                            tint = if (hasSubscription) PremiumAccent else Color.White,
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // When hasSubscription is true, subscription must be non-null, because
                            // it is dereferenced with !! here. After that, the compiler treats it
                            // as non-null in the status text below.
                            Text(
                                if (hasSubscription) "Yorognini ${planLabel(subscription!!.plan)}" else "Formule gratuite",
                                style = MaterialTheme.typography.titleMedium,
                            )
                            // The badge depends only on the plan being "pro", not on
                            // hasSubscription.
                            if (subscription != null && subscription.plan == "pro") ProBadge(16, Modifier.padding(start = 6.dp))
                        }
                        Text(
                            if (hasSubscription) subscriptionStatus(subscription) else "Publiez plusieurs annonces sans points avec Basic ou Pro.",
                            color = if (subscription != null && subscription.status == "grace") {
                                MaterialTheme.colorScheme.error
                            } else {
                                MaterialTheme.colorScheme.onSurfaceVariant
                            },
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // The trailing arrow appears only for subscribers, next to the summary of
                    // their own plan.
                    if (hasSubscription) {
                        Spacer(Modifier.width(8.dp))
                        Icon(
                            Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            "Mon abonnement",
                            tint = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
                // Non-subscribers get a pill-shaped "Voir les formules" label, aligned to the end
                // of the column.
                if (!hasSubscription) {
                    Spacer(Modifier.height(12.dp))
                    Text(
                        "Voir les formules",
                        modifier = Modifier
                            .align(Alignment.End)
                            .clip(RoundedCornerShape(50))
                            .background(BrandAccent)
                            .padding(horizontal = 16.dp, vertical = 9.dp),
                        color = Color.White,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
                // The allowance block appears only when allowanceSummary returns text, and it uses
                // that text as its first line.
                allowanceSummary(subscription)?.let {
                    Spacer(Modifier.height(10.dp))
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // The block requires subscription to be non-null whenever a summary is
                    // returned.
                    val listings = subscription!!.listings
                    // A positive included count keeps the divisor below above zero. With nothing
                    // included, the bar is skipped.
                    if (listings.included > 0) {
                        Spacer(Modifier.height(6.dp))
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(6.dp)
                                .clip(RoundedCornerShape(50))
                                .background(MaterialTheme.colorScheme.surfaceVariant, RectangleShape),
                        ) {
                            // The fill width is remaining over included, clamped to 0..1. For
                            // example, 3 of 5 left fills 0.6 of the track, and 7 of 5 left is
                            // clamped to a full bar.
                            Box(
                                Modifier
                                    .fillMaxWidth((listings.remaining.toFloat() / listings.included).coerceIn(0f, 1f))
                                    .height(6.dp)
                                    .clip(RoundedCornerShape(50))
                                    .background(MaterialTheme.colorScheme.primary, RectangleShape),
                            )
                        }
                    }
                }
            }
        }
        else -> {
            // This branch emits its texts and rows straight into the caller's layout, without a
            // container of its own.
            val costs = (payload as Costs)
            Text(
                "À quoi servent les points ?",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                "Chercher un logement, contacter les annonceurs et garder des favoris est gratuit. Les points servent à publier vos annonces.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The free first listing row is listed only when hasSubscription is false.
            if (!hasSubscription) {
                CostRow(
                    Icons.Filled.CardGiftcard,
                    title = "Première annonce offerte",
                    detail = "30 jours en ligne, sans points",
                    cost = "Offert",
                    good = true,
                )
            }
            // Point amounts come from costs and are formatted by formatPoints, so the row labels
            // never carry a fixed price.
            CostRow(
                Icons.Filled.Add,
                title = "Publier une annonce",
                detail = "En ligne pendant 30 jours",
                cost = formatPoints(costs.publish30),
            )
            // The 90-day row takes its price from costs.publish90.
            CostRow(
                Icons.Filled.DateRange,
                title = "Publier pour 90 jours",
                detail = "Trois mois en ligne, moins cher par mois",
                cost = formatPoints(costs.publish90),
            )
            CostRow(
                Icons.Filled.Star,
                title = "Mettre à la une",
                detail = "En tête des résultats pendant 7 jours",
                cost = formatPoints(costs.feature7),
            )
        }
    }
}

/** One row of the points list: what an action does, for how long, and its cost; good marks a free one. */
@Composable
fun CostRow(icon: ImageVector, title: String, detail: String, cost: String, good: Boolean = false) {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyMedium)
            Text(detail, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
        Text(
            cost,
            color = if (good) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
