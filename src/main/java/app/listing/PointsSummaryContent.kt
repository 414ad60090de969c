/*
 * Renders one points-shop offer row, with the points of the item's pack on the left and its price
 * on the right. The price gives way to a spinner while billing's purchaseInProgress is this
 * item's product.
 */
package app.listing

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.android.billingclient.api.ProductDetails

/**
 * One offer of the points shop: the points it gives, how many listings they pay for, and its price
 * (or a progress indicator while this offer is being bought).
 */
@Composable
fun PointsSummaryContent(
    pointsByProduct: Map<String, Int>,
    item: ProductDetails,
    listingCost: Int,
    billing: PointsBillingManager,
) {
    Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // A product missing from pointsByProduct shows 0 points.
        val points = pointsByProduct[item.productId] ?: 0
        // Integer division with the divisor raised to at least 1, so a zero or negative cost
        // cannot divide by zero; for example, 250 points with a cost of 100 gives 2.
        val listingCount = points / if (listingCost < 1) 1 else listingCost
        Column(Modifier.weight(1f)) {
            Text("$points points", fontWeight = FontWeight.SemiBold)
            // The plural s is added only when listingCount is above 1, so 0 and 1 stay singular.
            Text(
                "Jusqu'\u00e0 $listingCount annonce${if (listingCount > 1) "s" else ""} de 30 jours",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        if (billing.purchaseInProgress.value == item.productId) {
            CircularProgressIndicator(Modifier.padding(4.dp).size(22.dp), strokeWidth = 2.dp)
        } else {
            // The price is empty when the item has no offer.
            Text(
                item.oneTimePurchaseOfferDetails?.formattedPrice ?: "",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
