/*
 * Renders a full-screen subscription paywall: a gradient header with a close button and a subtitle
 * chosen by status, then a scrolling body with plan offers, billing notices, legal text, links and
 * a restore button. Prices and the loading, pending, error and restoring flags are all read from
 * the SubscriptionBillingManager state. When that manager is null, the whole purchase and restore
 * section is left out, while the legal text and links stay. Purchases and restores go to the
 * SearchViewModel, and the only state written here is the quarterly toggle, through the
 * DurationSelector callback.
 */
package app.listing

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.SubscriptionText.subscriptionProductId
import com.galmeno.yorognini.Subscription
import kotlin.math.round

private val BrandPrimary = AppColors.brand
private val BrandSecondary = AppColors.navy
private val HeaderIconTint = ProColor

/** Why the paywall opens: ONE (to publish) has its own subtitle, PLANS (any other way in) the general pitch. */
enum class PaywallStatus { ONE, PLANS }

/**
 * The subscription is read only to decide whether the current subscription status is shown, and it
 * is passed on to each plan button.
 */
@Composable
fun PaywallContent(
    scrollState: ScrollState,
    showBackdrop: Boolean,
    onClose: () -> Unit,
    status: PaywallStatus,
    subscription: Subscription?,
    viewModel: SearchViewModel,
    billingState: SubscriptionBillingManager?,
    quarterly: MutableState<Boolean>,
    period: String,
    context: Context
) {
    // The outer Box lets the optional backdrop strip be drawn on top of the scrolling column,
    // because it is declared after the column.
    Box(Modifier.fillMaxSize()) {
        // Because navigationBarsPadding comes after verticalScroll, the padding belongs to the
        // scrolled content, so the last items can be scrolled clear of the navigation bar.
        Column(Modifier.fillMaxSize().verticalScroll(scrollState).navigationBarsPadding()) {
            Box(
                Modifier.fillMaxWidth()
                    .background(Brush.verticalGradient(listOf(BrandPrimary, BrandSecondary)))
            ) {
                IconButton(onClick = onClose, modifier = Modifier.statusBarsPadding().padding(4.dp)) {
                    Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)
                }
                Column(
                    Modifier.fillMaxWidth().statusBarsPadding().padding(24.dp, 44.dp, 24.dp, 28.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        Modifier.size(64.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.16f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Filled.Star, null, Modifier.size(36.dp), tint = HeaderIconTint)
                    }
                    Spacer(Modifier.height(12.dp))
                    Text(
                        text = "Yorognini Basic / Pro",
                        color = Color.White,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                    // Only PaywallStatus.ONE has its own subtitle; every other status gives null
                    // and falls through the elvis operator to the general pitch text.
                    val subtitle = when (status) {
                        PaywallStatus.ONE -> "Publiez vos annonces sans points avec Basic ou Pro."
                        else -> null
                    } ?: "Plusieurs biens à louer ou à vendre ? Vos annonces en ligne sans points, renouvelées tant que l'abonnement dure. Chercher reste gratuit."
                    Text(
                        subtitle,
                        Modifier.padding(top = 6.dp),
                        color = Color.White.copy(alpha = 0.92f),
                        textAlign = TextAlign.Center
                    )
                }
            }

            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // The status block appears only for a subscription that is present and reports
                // isPaid().
                if (subscription != null && subscription.isPaid) SubscriptionStatus(viewModel)

                if (billingState != null) {
                    // Reading quarterly.value here makes this composable recompose whenever
                    // DurationSelector writes a new selection.
                    val quarterlySelected = quarterly.value
                    // A missing offer gives 0 micros, which turns off the discount calculation
                    // below instead of dividing by zero.
                    val basicMonthPriceMicros =
                        billingState.findOffer(subscriptionProductId("basic", "month"))?.micros ?: 0L
                    val basicQuarterlyPriceMicros =
                        billingState.findOffer(subscriptionProductId("basic", "quarter"))?.micros ?: 0L
                    // Savings of the quarterly plan over three monthly payments, in percent
                    val quarterlyDiscount = if (
                        basicMonthPriceMicros > 0L &&
                        basicQuarterlyPriceMicros > 0L
                    ) {
                        // The discount compares one quarterly charge with three monthly charges.
                        // For example, with 1,000,000 micros a month and 2,700,000 a quarter, 1 −
                        // 2.7/3 = 0.1, which rounds to 10.
                        val discount = round((
                            1.0 - basicQuarterlyPriceMicros.toDouble() /
                                (basicMonthPriceMicros.toDouble() * 3.0)
                            ) * 100).toInt()
                        // If the quarterly price is at least three times the monthly price, the
                        // discount is zero or negative and becomes null, so no savings figure
                        // reaches DurationSelector.
                        if (discount > 0) discount else null
                    } else null

                    DurationSelector(quarterlySelected, quarterlyDiscount, { quarterly.value = it })
                    if (billingState.purchasePending)
                        NoticeCard("Un paiement est en attente : votre abonnement commencera dès que Google Play l'aura validé.")
                    // This notice needs both conditions: the product query has finished and it
                    // returned no products. This keeps it from flashing while loading.
                    if (billingState.productsLoaded && billingState.productDetails.isEmpty())
                        NoticeCard("Les abonnements ne sont pas encore disponibles sur Google Play. Réessayez bientôt.")

                    // Each plan is looked up under the product id that subscriptionProductId builds from
                    // the plan and the period passed in, and that same id is passed to startCheckout.
                    listOf("basic", "pro").forEach { plan ->
                        val productId = subscriptionProductId(plan, period)
                        // The formatted price is null when no offer matches the id, and the
                        // loading flag stays true until productsLoaded is set.
                        PlanButton(
                            plan, period,
                            billingState.findOffer(productId)?.formatted,
                            !billingState.productsLoaded,
                            subscription,
                            { viewModel.startCheckout(context, productId) }
                        )
                    }
                    // A billing error, when there is one, is shown below the plan buttons.
                    billingState.errorMessage?.let { NoticeCard(it) }
                }
                // What each plan gives, side by side.
                PlanScreenLambda(0)()

                StatusBarIcons(!showBackdrop)
                Text(
                    "Le paiement est débité sur votre compte Google Play à la confirmation de l'achat. L'abonnement se renouvelle automatiquement à la fin de chaque période (1 mois ou 3 mois), au même prix, sauf si vous l'annulez au moins 24 heures avant la fin de la période en cours. Vous pouvez l'annuler à tout moment dans Google Play (Profil > Paiements et abonnements > Abonnements) : il reste actif jusqu'à la fin de la période payée. Vos annonces restent en ligne jusqu'à leur date ; les points déjà achetés restent sur votre compte.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TextButton(onClick = { LinkClickAction(context, 0)() }) { Text("Conditions d'utilisation") }
                    Text("·", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    TextButton(onClick = { LinkClickAction(context, 3)() }) { Text("Confidentialité") }
                }

                // While a restore is running, the button is disabled and its label changes, so a
                // second restore cannot be started from here.
                if (billingState != null) {
                    TextButton(
                        onClick = viewModel::restorePurchases,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !billingState.restoreInProgress
                    ) {
                        Text(if (billingState.restoreInProgress) "Restauration en cours…" else "Restaurer mes achats")
                    }
                }
                Spacer(Modifier.height(8.dp))
            }
        }

        // The box has no content, so its height comes only from the status-bar inset padding: it
        // paints an opaque strip behind the status bar, over the scrolled content.
        if (showBackdrop)
            Box(
                Modifier.fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .background(MaterialTheme.colorScheme.background)
            )
    }
}
