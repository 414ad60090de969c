/*
 * Builds two Compose screens around a shared SearchViewModel: the account screen and the saved
 * search alerts screen. AccountSection asks the view model to refresh the current user when it
 * first appears, then picks a layout based on whether vm.me is null: a sign-in prompt for guests,
 * or a summary card, listings, settings and logout for signed-in users. SearchAlertsSection keeps
 * the alert list, load error, reload counter and pending deletion in remembered state.
 * vm.loadSearchAlerts writes into that state, and a deletion runs only after the user confirms it
 * in a dialog. Both screens are drawn with shared helpers such as EmptyState and SectionCard.
 */
package app.listing

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galmeno.yorognini.Costs
import com.galmeno.yorognini.Me
import com.galmeno.yorognini.SearchAlert
import kotlinx.coroutines.launch

/**
 * The object holds no state of its own; screen state lives in remembered values inside each
 * composable or in the view model.
 */
object ComposeForms {

    // Shown when the catalog has no costs yet.
    val DefaultCosts = Costs()

    val NoOpNestedScroll = ZeroInsetsLayout()

    @Composable
    fun AccountSection(vm: SearchViewModel) {
        // Copying the user into a local val lets the null check below smart-cast me to non-null
        // for the whole signed-in branch.
        val me: Me? = vm.me
        // This uses remember, not rememberSaveable, so the dialog flag survives recomposition but
        // is reset when the activity is recreated.
        val showHowItWorks = remember { mutableStateOf(false) }
        // Keyed on Unit, so the refresh runs once each time the section enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) { vm.refreshMe() }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text("Compte", style = MaterialTheme.typography.headlineMedium)
            if (me == null) {
                EmptyState(
                    "Bienvenue sur Yorognini",
                    "Connectez-vous pour publier des annonces et sauvegarder vos favoris. Votre première annonce est offerte."
                ) {
                    Button(onClick = { vm.openLogin() }) { Text("Se connecter") }
                }
                // Guests also see the costs card. It falls back to DefaultCosts when either the
                // catalog or its costs is null.
                CostsCard(vm.catalog?.costs ?: DefaultCosts, false)
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(BrandColors.PrimaryDark, RoundedCornerShape(24.dp))
                        .padding(20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val it4 = me.displayName
                    // A name that is empty or only whitespace falls back to the generic account
                    // label.
                    val current = if (it4.isBlank()) "Mon compte" else it4
                    Text(current, color = Color.White, style = MaterialTheme.typography.titleLarge)
                    val string = me.phone
                    // formatPhone is called only when a phone exists; otherwise the Text below
                    // shows an empty string.
                    val isBlank = if (string != null) formatPhone(string) else null
                    Text(
                        isBlank ?: "",
                        color = Color.White.copy(alpha = 0.85f),
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(Modifier.height(14.dp))
                    Text("Mes points", color = Color.White.copy(alpha = 0.85f))
                    // Singular for -1..1, plural otherwise.
                    val points = me.points
                    val sb = StringBuilder()
                    // Worked cases: 0 gives "0 point", -1 gives "-1 point", 1 gives "1 point", 2
                    // gives "2 points" and -5 gives "-5 points".
                    if (Math.abs(points) > 1) {
                        sb.append(points)
                        sb.append(" points")
                    } else {
                        sb.append(points)
                        sb.append(" point")
                    }
                    Text(sb.toString(), color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Bold)
                    if (me.freeListingAvailable) {
                        Text(
                            "Votre première annonce est offerte.",
                            color = BrandColors.Accent,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    Spacer(Modifier.height(14.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) on both buttons splits the row's width equally between
                        // publishing and buying points.
                        Button(
                            onClick = { vm.openPublish() },
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.White,
                                contentColor = BrandColors.Primary
                            )
                        ) {
                            Text("Publier une annonce")
                        }
                        OutlinedButton(
                            onClick = { vm.openPointsPurchase() },
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.White),
                            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.6f))
                        ) {
                            Text("Acheter des points")
                        }
                    }
                }
                // These panels appear only in the signed-in branch, because each needs the
                // non-null user or an account-bound action.
                AccountListingsPanel(vm)
                SectionCard { ProfileDetails(me, vm) }
                SectionCard { NotificationSettings(me, vm) }
                SectionCard { AccountShortcuts(vm) }
                OutlinedButton(onClick = { vm.logout() }, modifier = Modifier.fillMaxWidth()) {
                    Text("Se déconnecter")
                }
                // Only signed-in users get the help button. The dialog it opens is drawn after the
                // Column.
                TextButton(onClick = { showHowItWorks.value = true }, modifier = Modifier.fillMaxWidth()) {
                    Text("Comment ça marche ?")
                }
            }
            // The footer and the credit line sit outside the if/else, so guests and signed-in
            // users both see them.
            FooterSection()
            Text(
                "Yorognini · « yɔrɔɲini », chercher un lieu en bambara. Édité par Studio Exemple, Bamako.",
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // This is composed after the scrolling Column so the dialog is not part of the scrolled
        // content. Its close callback resets the flag.
        if (showHowItWorks.value) {
            HowItWorksDialog(vm) { showHowItWorks.value = false }
        }
    }

    /**
     * A section label indented 20dp from the start and drawn in the theme's primary color.
     */
    @Composable
    fun SectionTitle(s: String) {
        Text(
            s,
            modifier = Modifier.padding(start = 20.dp, top = 12.dp, bottom = 4.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelLarge
        )
    }

    @Composable
    fun SearchAlertsSection(vm: SearchViewModel) {
        // The scope is tied to this composable, so a deletion coroutine launched from the dialog
        // is cancelled if the screen leaves composition.
        val scope = rememberCoroutineScope()
        // null means "not loaded yet" and shows the spinner or the error. An empty list is a
        // separate state that shows the "no alerts" message.
        val alerts = remember { mutableStateOf<List<SearchAlert>?>(null) }
        val loadError = remember { mutableStateOf<String?>(null) }
        // Bumped to reload the alerts.
        val reloadKey = remember { mutableStateOf(0) }
        val pendingDelete = remember { mutableStateOf<SearchAlert?>(null) }
        // Each time reloadKey changes, any load still running is cancelled and a new one starts.
        // The view model fills alerts or loadError through the state holders passed to it.
        LaunchedEffect(reloadKey.value) { vm.loadSearchAlerts(alerts, loadError) }
        val listState = rememberLazyListState()
        Column(modifier = Modifier.fillMaxSize()) {
            ScreenTopBar("Mes alertes", listState.canScrollBackward, null) { vm.goBack() }
            // The error screen appears only while no list is held. Once alerts is non-null, any
            // leftover loadError is ignored and the list wins.
            if (alerts.value == null && loadError.value != null) {
                EmptyState("Impossible de charger", loadError.value ?: "") {
                    // Incrementing the counter changes the LaunchedEffect key, which re-runs the
                    // load.
                    TextButton(onClick = { reloadKey.value = reloadKey.value + 1 }) { Text("Réessayer") }
                }
            } else if (alerts.value == null) {
                // ColumnScope.align centres the spinner horizontally inside the full-width Column.
                CircularProgressIndicator(
                    Modifier.padding(32.dp).align(Alignment.CenterHorizontally)
                )
            } else {
                // This value is non-null here because both null cases are handled by the branches
                // above.
                val value = alerts.value!!
                if (value.isEmpty()) {
                    EmptyState(
                        "Aucune alerte",
                        "Faites une recherche (ville, type, prix...), puis touchez « Créer une alerte » : vous êtes prévenu dès qu’une nouvelle annonce correspond."
                    ) {
                        Button(onClick = { vm.openSearch() }) { Text("Faire une recherche") }
                    }
                } else {
                    LazyColumn(
                        state = listState,
                        contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A row's delete action only records the alert in pendingDelete. Nothing
                        // is removed until the dialog below is confirmed.
                        items(alerts.value.orEmpty()) { alert ->
                            SearchAlertRow(alert, vm) { pendingDelete.value = alert }
                        }
                    }
                }
            }
        }
        // Reading pendingDelete into a local lets the dialog callbacks capture a fixed non-null
        // alert, even after the state is cleared.
        val alert = pendingDelete.value
        if (alert != null) {
            // Confirming clears pendingDelete before launching the deletion, so the dialog closes
            // at once instead of waiting on the view model. deleteSearchAlert receives the alerts
            // state so it can update the shown list. Dismissing or cancelling only clears the
            // pending alert.
            AlertDialog(
                onDismissRequest = { pendingDelete.value = null },
                confirmButton = {
                    TextButton(onClick = {
                        pendingDelete.value = null
                        scope.launch { vm.deleteSearchAlert(alert, alerts) }
                    }) {
                        Text("Supprimer")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { pendingDelete.value = null }) { Text("Annuler") }
                },
                title = { Text("Supprimer l’alerte ?") },
                text = { Text("Vous ne serez plus prévenu pour cette recherche.") }
            )
        }
    }
}
