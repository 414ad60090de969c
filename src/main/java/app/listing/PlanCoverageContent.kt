/*
 * Renders one of two messages chosen by `kind`. When `kind` is 0, it shows the plan coverage for a
 * listing under a subscription. Any other `kind` gives a phone-number hint for a region.
 * `subscription` and `text` are untyped and cast according to `kind`, so passing the wrong types
 * for a `kind` throws `ClassCastException`. In both branches `extended` switches the wording.
 */
package app.listing

import app.api.SubscriptionText
import com.galmeno.yorognini.Listing
import com.galmeno.yorognini.Subscription
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

internal class PlanCoverageContent(
    private val kind: Int,
    private val subscription: Any?,
    private val text: Any?,
    private val extended: Boolean
) {
    @Composable
    operator fun invoke() {
        if (kind == 0) {
            val subscription = subscription as Subscription
            val listing = text as Listing
            Row {
                Text(
                    "Inclus dans votre abonnement ${SubscriptionText.planLabel(subscription.plan)}",
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.SemiBold
                )
                // Only the plan value "pro" adds the badge next to the plan label.
                if (subscription.plan == "pro") ProBadge(16)
            }
            Text(
                "Aucun point utilisé. L'annonce est en ligne ${if (extended) "et ses jours sont prolongés" else "tout de suite"}, pour 30 jours renouvelés tant que l'abonnement dure.",
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            val remaining = subscription.listings.remaining
            // The free-places line is hidden only when the listing is already covered by the plan
            // and its days are being extended.
            if (!listing.coveredByPlan || !extended) {
                // The plural "s" is added only when `remaining` exceeds 1, so 0 and 1 read
                // singular; for example, 2 of 5 gives "2 places sur 5 encore libres".
                Text(
                    "${remaining} place${if (remaining > 1) "s" else ""} sur ${subscription.listings.included} encore libre${if (remaining > 1) "s" else ""} dans votre formule.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        } else {
            // Here `extended` means the number is invalid, and `subscription` must then be a
            // `CountryEntry`; otherwise a non-null `text` replaces the default hint.
            val message = if (extended) {
                "Ce numéro n'est pas valide pour ${(subscription as CountryEntry).name}."
            } else {
                (text as String?) ?: "Touchez le drapeau pour changer de pays."
            }
            Text(message)
        }
    }
}
