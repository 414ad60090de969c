/*
 * Draws one of three small UI slots, chosen by an integer kind: listing badges, a button label or
 * spinner, or a results-button label. The payload type must match the kind, or the unchecked cast
 * fails with a ClassCastException. The premium flag means something different in each kind: an
 * extra badge, a busy spinner, or a fixed budget label.
 */
package app.listing

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galmeno.yorognini.Listing

// Kind 0: badges of a listing; kind 1: button label or progress; other kinds: results button label.
class PaywallSlotContent(
    private val kind: Int,
    private val payload: Any?,
    private val premium: Boolean
) {
    /**
     * Builds the badge slot for a listing.
     */
    constructor(listing: Listing, premium: Boolean) : this(0, listing, premium)

    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val listing = payload as Listing
                StatusBadge(listing.status)
                if (listing.featured) {
                    UppercaseLabel("À la une", BrandAccent, BrandSecondary)
                }
                if (premium) {
                    UppercaseLabel(
                        "Abonnement",
                        MaterialTheme.colorScheme.primaryContainer,
                        MaterialTheme.colorScheme.onPrimaryContainer
                    )
                }
            }
            1 -> {
                // In this kind, premium acts as a busy flag: true shows a small spinner in place
                // of the payload text.
                if (premium) CircularProgressIndicator(
                    Modifier.size(20.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    strokeWidth = 2.dp
                ) else Text(payload as String)
            }
            else -> {
                val label = if (!premium) {
                    // The count label works like this: null gives "Voir les annonces", 0 gives
                    // "Aucune annonce", 1 gives "Voir 1 annonce", and 3 gives "Voir 3 annonces".
                    val payload = payload as MutableState<Int?>
                    val countLabel =
                        payload.value?.let { count ->
                            if (count == 0) "Aucune annonce" else (
                                "Voir " + payload.value
                                    + " annonce" + if (payload.value!! > 1) "s" else ""
                                )
                        }
                    if (countLabel != null) countLabel else "Voir les annonces"
                } else {
                    "Vérifiez le budget"
                }
                Text(label)
            }
        }
    }
}
