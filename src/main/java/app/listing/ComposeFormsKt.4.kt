/*
 * Compose pieces for a listing and search screen: a reusable option row with a checkbox and an
 * optional expand action, a bottom-sheet dialog for searching and toggling districts from the view
 * model's catalog, a points-purchase panel, and a card of publication prices. The dialog keeps its
 * working selection in remembered state and, when its button is pressed, calls onApply and then
 * onDismiss. The purchase panel reads the billing client's purchasesState, loadedState,
 * purchaseInProgress and messageState values on every composition and starts a purchase flow
 * through that client.
 */
package app.listing

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galmeno.yorognini.Costs
import com.galmeno.yorognini.SearchFilters
import app.search.PlaceSearchUtils.toPlaces
import app.search.PlaceSearchUtils.searchPlaces
import app.api.Place
import kotlinx.coroutines.launch

/**
 * Row of at least 48dp with two modes: with hasAction, a row click runs onClick, only the checkbox
 * toggles, and `checked` acts as the expanded flag for the arrow; without it, the whole row is
 * toggleable. An included option is drawn checked, disabled and dimmed.
 */
@Composable
private fun FilterOptionRow(
    text: String,
    selected: Boolean,
    included: Boolean,
    bold: Boolean = false,
    compact: Boolean = false,
    subtitle: String? = null,
    hasAction: Boolean = false,
    checked: Boolean = false,
    onClick: () -> Unit = {},
    onToggle: () -> Unit
) {
    // An included option always shows as checked, even when it is not selected.
    val isChecked = selected || included
    Row(
        Modifier
            .fillMaxWidth()
            .then(
                if (hasAction) {
                    // The click label follows the expanded flag: when checked is true it reads
                    // "Replier " plus the text, otherwise "Détailler " plus the text.
                    Modifier.clickable(
                        onClickLabel = (if (checked) "Replier " else "Détailler ") + text,
                        onClick = onClick
                    )
                } else {
                    // Without an action the whole row toggles the checkbox.
                    Modifier.toggleable(value = isChecked, role = Role.Checkbox, onValueChange = { onToggle() })
                }
            )
            .heightIn(min = 48.dp)
            .padding(start = if (compact) 28.dp else 8.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier.size(48.dp), contentAlignment = Alignment.Center) {
            // The checkbox gets its own handler only when the row has an action and the option is
            // not included. Otherwise it is null, so a row without an action is toggled once, by
            // the row's toggleable modifier.
            val onCheckedChange: ((Boolean) -> Unit)? =
                if (hasAction && !included) {
                    { onToggle() }
                } else {
                    null
                }
            Checkbox(checked = isChecked, onCheckedChange = onCheckedChange, enabled = !included)
        }
        Spacer(Modifier.width(4.dp))
        Column(Modifier.weight(1f)) {
            Text(
                text,
                color = if (included) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
                fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal
            )
            // A given subtitle wins over the "Déjà inclus" caption. For example, included with
            // subtitle "x" shows "x", and not included with no subtitle shows no caption.
            val caption = subtitle ?: if (included) "Déjà inclus" else null
            if (caption != null) {
                Text(
                    caption,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        if (hasAction) {
            IconButton(onClick = onClick) {
                Icon(
                    if (checked) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                    contentDescription = (if (checked) "Replier " else "Détailler ") + text
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterDialog(
    vm: SearchViewModel,
    initial: SearchFilters,
    place: Place? = null,
    onDismiss: () -> Unit,
    onApply: (SearchFilters) -> Unit
) {
    // Nothing is drawn until the view model's catalog is loaded.
    val loaded = vm.catalog ?: return
    val catalog = loaded
    // remember has no keys, so later changes to initial do not reset these values while the dialog
    // stays composed.
    var filters by remember { mutableStateOf(initial) }
    var query by remember { mutableStateOf("") }
    // The selection is seeded with the district labels of the places in initial plus the given
    // place, deduplicated. If both resolve to the same label, it appears once.
    val selectedRegions = remember {
        mutableStateOf(
            (toPlaces(initial).mapNotNull(::districtLabel) + listOfNotNull(place?.let(::districtLabel))).distinct()
        )
    }
    var regionState by remember { mutableStateOf<String?>(null) }
    // This runs whenever filters changes and clears regionState.
    LaunchedEffect(filters) {
        regionState = null
    }
    val trimmed = query.trim()
    // Matches are recomputed only when the trimmed query or the catalog changes. Queries under two
    // characters yield nothing, and results are capped at 40 places.
    val matches = remember(trimmed, catalog) {
        if (trimmed.length >= 2) searchPlaces(catalog, trimmed, 40) else emptyList()
    }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Catalog region keys are listed alphabetically, leaving out "District de Bamako".
    val districts = catalog.regions.keys.sorted().filter { it != "District de Bamako" }
    val communes = catalog.communes
    // Bring the initially given place into view once.
    LaunchedEffect(Unit) {
        // This runs once. It does nothing when no place was given or its label is not among the
        // districts, for example the excluded one.
        val label = place?.let(::districtLabel) ?: return@LaunchedEffect
        val index = districts.indexOf(label)
        if (index >= 0) listState.scrollToItem(index)
    }

    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.statusBarsPadding(),
        sheetState = sheetState
    ) {
        // Each keystroke scrolls the list back to the top, so the new results are visible from
        // their first row.
        OutlinedTextField(
            value = query,
            onValueChange = {
                query = it
                scope.launch { listState.scrollToItem(0) }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            singleLine = true
        )
        // With fill = false, the list can shrink to its content while still leaving room for the
        // button below it.
        LazyColumn(Modifier.weight(1f, fill = false), state = listState) {
            // A query of two or more characters replaces the district list with the distinct
            // district labels of the matches. Labels that districtLabel maps to null are dropped.
            val labels = if (trimmed.length >= 2) matches.mapNotNull(::districtLabel).distinct() else districts
            items(labels) { label ->
                FilterOptionRow(
                    text = label,
                    selected = label in selectedRegions.value,
                    included = false,
                    onToggle = {
                        selectedRegions.value = if (label in selectedRegions.value) {
                            // A new list is assigned rather than mutated, so the state change
                            // triggers recomposition of the rows.
                            selectedRegions.value - label
                        } else {
                            selectedRegions.value + label
                        }
                    }
                )
            }
        }
        // onApply receives the current filters before onDismiss closes the sheet.
        Button(
            onClick = {
                onApply(filters)
                onDismiss()
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Text("Appliquer")
        }
    }
}

@Composable
fun PointsPurchaseContent(
    billing: SubscriptionBillingClient,
    map: LinkedHashMap<String, Int>?,
    accountId: String?,
    balance: Int
) {
    // The cast gives null when the context is not an Activity, and that disables every offer.
    val activity = LocalContext.current as? Activity
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            "Acheter des points",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        // Liste des offres récupérée via l'état du billing client
        val purchases = billing.purchasesState.value
        // The notice appears only after loading has finished with an empty list, so it is not
        // shown while offers are still loading.
        if (purchases.isEmpty() && billing.loadedState.value) {
            Text(
                "L'achat de points n'est pas encore disponible.",
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        purchases.forEach { product ->
            val canPurchase = activity != null && accountId != null && !billing.purchaseInProgress.value.let { it != null }
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = canPurchase) {
                        // The non-null assertions rely on the clickable being enabled only when
                        // canPurchase found both values non-null.
                        billing.refreshPurchases(activity!!, accountId!!, product)
                    },
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.surfaceVariant
            ) {
                // Each offer is labelled with the product's toString output.
                Text(product.toString())
            }
        }
        // An optional status message from the billing client appears below the offers.
        billing.messageState.value?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        Text(
            "Paiement sécurisé par Google Play. Les points n'expirent pas.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Shows three prices from costs. expanded only adds a 4dp spacer after them.
 */
@Composable
fun CostsNotice(costs: Costs, expanded: Boolean, modifier: Modifier = Modifier) {
    InfoCard(modifier = modifier) {
        Text("Tarifs de publication")
        Text("30 jours : ${costs.publish30}")
        Text("90 jours : ${costs.publish90}")
        Text("Mise en avant 7 jours : ${costs.feature7}")
        if (expanded) Spacer(Modifier.height(4.dp))
    }
}
