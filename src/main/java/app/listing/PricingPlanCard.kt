/*
 * Renders one subscription plan as a card with the plan label, a price or loading or unavailable
 * state, a feature checklist and a full-width purchase button. The emphasized flag switches the
 * whole card between the Pro look (badge, agency tag, "everything in Basic plus" heading, Pro
 * features, default button colors) and the Basic look (Basic features, primary-container button).
 * The caller supplies every value, including the button label. The card keeps no state and only
 * forwards taps through onClick.
 */
package app.listing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.SubscriptionText

@Composable
fun PricingPlanCard(
    emphasized: Boolean,
    selected: Boolean,
    displayPrice: String?,
    billingPeriod: String,
    planId: String,
    loading: Boolean,
    buttonLabel: String,
    onClick: () -> Unit
) {
    Column(modifier = Modifier.padding(18.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                SubscriptionText.planLabel(planId),
                style = MaterialTheme.typography.headlineSmall
            )
            if (emphasized) {
                ProBadge(18, modifier = Modifier.padding(start = 8.dp))
                // The weight takes up the leftover width, which pushes the agency tag to the right
                // edge of the row after the badge.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    "Pour les agences",
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f))
                        .padding(horizontal = 10.dp, vertical = 3.dp),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelMedium
                )
            }
        }
        // Bottom alignment, together with the 4dp bottom padding on the period text, keeps the
        // small period suffix level with the lower part of the large price.
        Row(modifier = Modifier.padding(top = 6.dp, bottom = 12.dp), verticalAlignment = Alignment.Bottom) {
            // A known price wins over loading, so the price still shows while loading is true.
            // Without a price, loading shows a spinner and anything else shows the "not yet
            // available" text.
            if (displayPrice != null) {
                Text(displayPrice, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                // Only the exact value "quarter" gives the three-month suffix. Any other
                // billingPeriod, such as "year" or an empty string, is shown as monthly.
                Text(
                    if (billingPeriod == "quarter") " / 3 mois" else " / mois",
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            } else if (loading) {
                CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
            } else {
                Text("Pas encore disponible", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        if (emphasized) {
            Text(
                "Tout Basic, et en plus :",
                modifier = Modifier.padding(vertical = 3.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        (if (emphasized) SubscriptionText.proFeatures else SubscriptionText.basicFeatures).forEach { feature ->
            Row(modifier = Modifier.padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
                // The check mark is decorative, so it has no content description and screen
                // readers rely on the feature text beside it.
                Icon(Icons.Filled.Check, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(18.dp))
                Spacer(modifier = Modifier.width(8.dp))
                Text(feature, style = MaterialTheme.typography.bodyMedium)
            }
        }
        Spacer(modifier = Modifier.height(14.dp))
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().height(50.dp),
            // only purchasable when it is not the current plan and a price is known
            enabled = !selected && displayPrice != null,
            colors = if (emphasized) {
                // The emphasized card keeps the theme's default filled colors so it stands out
                // from the tonal Basic button below.
                ButtonDefaults.buttonColors()
            } else {
                ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    contentColor = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }
        ) {
            // The card shows the caller's label exactly as given and does not change it for
            // selected or loading.
            Text(buttonLabel)
        }
    }
}
